/*
 * Contact entry read from JSON as an id and a name.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;

public class ContactUsItem {
    @SerializedName("id")
    public String id;

    /**
     * Prints only the id, and name is left out.
     */
    @Override
    public String toString() {
        return "Id: " + this.id;
    }

    @SerializedName("name")
    public String name;
}
