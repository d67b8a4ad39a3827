package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;

/**
 * Medical unit type data model that also functions as a database table; its specializations are
 * stored in their own table.
 */
public class MedicalUnit {

    /**
     * Kept only in memory, not stored in the table or sent to the server.
     */
    public boolean isSelected = false;

    @DatabaseField(columnName = "Id", id = true, index = true)
    @SerializedName("id")
    private int id;

    @DatabaseField(columnName = "Name")
    @SerializedName("name")
    private String name;

    @SerializedName("specializations")
    private ArrayList<Specialization> specializations = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Specialization> getSpecializations() {
        return specializations;
    }
}
