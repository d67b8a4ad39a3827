package com.mibevo.internal.model;

import com.google.gson.a.c_2;
import com.j256.ormlite.field.DatabaseField;

/**
 * Attendee row keyed by a string id rather than an int.
 */
public class Attendee {

    @DatabaseField(columnName = "Id", id = true, index = true)
    @c_2(a = "id")
    public String id;

    @DatabaseField(columnName = "Name")
    @c_2(a = "name")
    public String name;

    @DatabaseField(columnName = "Company")
    @c_2(a = "company")
    public String company;

    @DatabaseField(columnName = "Position")
    @c_2(a = "position")
    public String position;

    @DatabaseField(columnName = "AccountType")
    @c_2(a = "account_type")
    public String accountType;

    @DatabaseField(columnName = "Photo")
    @c_2(a = "photo")
    public String photo;

    /**
     * Local-only column with no JSON name, so a fresh server copy leaves it null.
     */
    @DatabaseField(columnName = "PhotoLocalPath")
    public String photoLocalPath;

    @DatabaseField(columnName = "OrganizerId")
    @c_2(a = "organizer_id")
    public String organizerId;

    @DatabaseField(columnName = "ActivationStatus")
    @c_2(a = "activation_status")
    public String activationStatus;
}
