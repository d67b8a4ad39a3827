/*
 * Gson target whose private list is filled from the JSON "units" array and is read or replaced
 * through getMedicalData and setMedicalData.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.MedicalData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MedicalDataListResponse {
    @SerializedName("units") private ArrayList<MedicalData> units;

    {
        // Empty by default, so the getter returns an empty list when "units" is absent.
        units = new ArrayList<>();
    }

    /**
     * Returns the field's own list rather than a copy, so edits through it change this object.
     */
    public List<MedicalData> getMedicalData() {
        return this.units;
    }

    public void setMedicalData(ArrayList<MedicalData> units) {
        this.units = units;
    }
}
