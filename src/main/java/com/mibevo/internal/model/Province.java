package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

/**
 * Province data model that also functions as a database table; its cities are stored in their own
 * table.
 */
public class Province {

    /**
     * Kept only in memory, not stored in the table or sent to the server.
     */
    public boolean isSelected = false;

    /**
     * The server id is the primary key, so one row is kept per province id.
     */
    @DatabaseField(columnName = "Id", id = true, index = true)
    @SerializedName("id")
    private int id;

    @DatabaseField(columnName = "Name")
    @SerializedName("name")
    private String name;

    /**
     * Not a database column, so a province loaded from the table has null cities.
     */
    @SerializedName("cities")
    private ArrayList<City> cities;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<City> getCities() {
        return cities;
    }
}
