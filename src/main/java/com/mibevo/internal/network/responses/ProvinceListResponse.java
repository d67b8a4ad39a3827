/*
 * Fills a private list of provinces from the JSON "filters" array, exposed through a getter and a
 * setter.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Province;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProvinceListResponse {
    @SerializedName(value = "filters")
    private List<Province> Provinces;

    {
        // Starts empty, so the getter returns an empty list when "filters" is absent.
        Provinces = new ArrayList<>();
    }

    public List<Province> getProvinces() {
        return this.Provinces;
    }

    /**
     * Replaces the list reference, so passing null makes getProvinces return null.
     */
    public void setProvinces(List<Province> Provinces) {
        this.Provinces = Provinces;
    }
}
