/*
 * Attendee record stored through ORMLite and filled from JSON. The id is a string primary key, and
 * every field except photoLocalPath maps to a JSON key.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class Attendee {

    /**
     * A String primary key, indexed, with no unique or canBeNull settings beyond what id implies.
     */
    @DatabaseField(columnName = "Id", id = true, index = true)
    @SerializedName("id")
    public String id;

    @DatabaseField(columnName = "Name")
    @SerializedName("name")
    public String name;

    @DatabaseField(columnName = "Company")
    @SerializedName("company")
    public String company;

    @DatabaseField(columnName = "Position")
    @SerializedName("position")
    public String position;

    @DatabaseField(columnName = "AccountType")
    @SerializedName("account_type")
    public String accountType;

    @DatabaseField(columnName = "Photo")
    @SerializedName("photo")
    public String photo;

    /**
     * Stored as a column but given no SerializedName, so Gson does not fill it from the photo key.
     * Only a JSON key spelled photoLocalPath would set it.
     */
    @DatabaseField(columnName = "PhotoLocalPath")
    public String photoLocalPath;

    @DatabaseField(columnName = "OrganizerId")
    @SerializedName("organizer_id")
    public String organizerId;

    @DatabaseField(columnName = "ActivationStatus")
    @SerializedName("activation_status")
    public String activationStatus;
}
