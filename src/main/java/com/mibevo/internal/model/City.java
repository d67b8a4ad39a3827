/*
 * City row stored through ORMLite and parsed from JSON. Each city carries its province id and a
 * selection flag that is not persisted.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class City {
    /**
     * Has no DatabaseField, so every city loaded from the database or JSON starts unselected.
     */
    public boolean isSelected = false;

    /**
     * The column name is kept as a constant so queries by province can use the same string as the
     * mapping below.
     */
    public static final String PROVINCE_ID = "ProvinceID";

    /**
     * An Integer rather than an int, so it stays null until JSON, the database or setId supplies
     * it.
     */
    @DatabaseField (columnName = "Id", id = true, index = true)
    @SerializedName("id")
    private Integer id;

    @DatabaseField (columnName = "name")
    @SerializedName("name")
    private String name;

    @DatabaseField (columnName = PROVINCE_ID)
    @SerializedName("province_id")
    public int provinceID;

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
