/*
 * Fills a private list of medical units from the JSON "filters" array, exposed through a getter
 * and a setter.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.MedicalUnit;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MedicalUnitListResponse {
    @SerializedName(value = "filters")
    private List<MedicalUnit> MedicalUnits;

    {
        // The empty default means an absent "filters" key gives an empty list.
        MedicalUnits = new ArrayList<>();
    }

    public List<MedicalUnit> getMedicalUnits() {
        return this.MedicalUnits;
    }

    /**
     * Replaces the list reference itself, so passing null makes the getter return null.
     */
    public void setMedicalUnits(List<MedicalUnit> MedicalUnits) {
        this.MedicalUnits = MedicalUnits;
    }
}
