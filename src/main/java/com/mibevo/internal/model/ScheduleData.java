/*
 * Holds one user's week as seven day strings plus the user id, mapped both to a database table
 * through the field annotations and to JSON through the serialized names. The class has no
 * setters, so values enter only through those two mappings. The getters hand the strings back
 * unparsed, so each caller does its own date parsing and empty checks.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * A user's weekly schedule, one "yyyy-MM-dd HH:mm:ss" value per day (empty or null = no entry),
 * stored in the database under the user id.
 */
public class ScheduleData {

    /**
     * Being the id column makes the user id the table's primary key, so the table holds at most
     * one row per user.
     */
    @DatabaseField(columnName = "user_id", id = true)
    @SerializedName("user_id")
    private String userId;

    @DatabaseField(columnName = "saturday")
    @SerializedName("saturday")
    private String saturday;

    @DatabaseField(columnName = "sunday")
    @SerializedName("sunday")
    private String sunday;

    @DatabaseField(columnName = "monday")
    @SerializedName("monday")
    private String monday;

    @DatabaseField(columnName = "tuesday")
    @SerializedName("tuesday")
    private String tuesday;

    @DatabaseField(columnName = "wednesday")
    @SerializedName("wednesday")
    private String wednesday;

    @DatabaseField(columnName = "thursday")
    @SerializedName("thursday")
    private String thursday;

    @DatabaseField(columnName = "friday")
    @SerializedName("friday")
    private String friday;

    public String getSaturday() {
        return saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public String getMonday() {
        return monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public String getFriday() {
        return friday;
    }
}
