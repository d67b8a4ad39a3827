/*
 * A role identified only by its display name. Gson reads it from display_name, ORMLite stores it
 * in the indexed DisplayName id column, and equals and hashCode compare just that name.
 */
package com.mibevo.internal.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

/**
 * Role data model, that also functions as a database table
 */
public class Role {
    @DatabaseField(id = true, columnName = "DisplayName", index = true)
    @SerializedName("display_name")
    public String name;

    public boolean isSelected = true;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Role role = (Role) o;

        return name.equals(role.name);

    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
