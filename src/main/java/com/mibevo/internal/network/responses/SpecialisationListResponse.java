/*
 * Fills a private list of specializations from the JSON "filters" array, exposed through a getter
 * and a setter.
 */
package com.mibevo.internal.network.responses;

import com.mibevo.internal.model.Specialization;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpecialisationListResponse {
    @SerializedName(value = "filters")
    private List<Specialization> Specializations;

    {
        // The empty default means an absent "filters" key leaves an empty list rather than null.
        Specializations = new ArrayList<>();
    }

    /**
     * Returns the field's own list rather than a copy, so edits through it change this object.
     */
    public List<Specialization> getSpecializations() {
        return this.Specializations;
    }

    /**
     * Replaces the list reference, so passing null makes the getter return null.
     */
    public void setSpecializations(List<Specialization> Specializations) {
        this.Specializations = Specializations;
    }
}
