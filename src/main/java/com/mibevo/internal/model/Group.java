/*
 * Group row with an id and a name. Its selection flag is not persisted and starts true, unlike
 * City.
 */
package com.mibevo.internal.model;

import com.j256.ormlite.field.DatabaseField;

public class Group {
    public boolean isSelected = true;
    @DatabaseField(columnName = "Id", id = true, index = true)
    public int id;
    @DatabaseField(columnName = "Name")
    public String name;
}
