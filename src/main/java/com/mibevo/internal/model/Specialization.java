/*
 * A specialization that Gson fills from id, name and medical_unit_type_id. ORMLite stores it in
 * the columns Id, Name and MedicalUnitID, with Id as the indexed key.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * Medical Specialization data model that also functions as a database table
 */
public class Specialization {
    /**
     * The same constant names the column in the annotation below. Because it is public, other code
     * can name this column without repeating the literal.
     */
    public static final String MEDICAL_UNIT_ID = "MedicalUnitID";

    public boolean isSelected = false;

    /**
     * Declared as Integer rather than int, so it stays null until Gson, ORMLite or setId assigns
     * it.
     */
    @DatabaseField(columnName = "Id", id = true, index = true)
    @SerializedName("id")
    private Integer id;

    @DatabaseField(columnName = "Name")
    @SerializedName("name")
    private String name;

    @DatabaseField(columnName = MEDICAL_UNIT_ID)
    @SerializedName("medical_unit_type_id")
    private String medicalUnitId;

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

    public String getMedicalUnitId() {
        return medicalUnitId;
    }

    public void setMedicalUnitId(String medicalUnitId) {
        this.medicalUnitId = medicalUnitId;
    }
}
