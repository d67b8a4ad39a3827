package com.mibevo.internal.model;

import com.google.gson.a.c_2;
import com.j256.ormlite.field.DatabaseField;

/**
 * isSelected is UI state only and is never persisted.
 */
public class City {
    public boolean isSelected = false;

    /**
     * Shared column name so queries can filter cities by province without repeating the string.
     */
    public static final String PROVINCE_ID = "ProvinceID";

    @DatabaseField (columnName = "Id", id = true, index = true)
    @c_2(a = "id")
    private Integer id;

    @DatabaseField (columnName = "name")
    @c_2(a = "name")
    private String name;

    @DatabaseField (columnName = PROVINCE_ID)
    @c_2(a = "province_id")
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
