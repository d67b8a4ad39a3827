/*
 * Database-only language row with an id, code and name, and no JSON mapping.
 */
package com.mibevo.internal.model;

import com.j256.ormlite.field.DatabaseField;

public class ContentLanguage {
    @DatabaseField(columnName = "Id", id = true, index = true, unique = true, canBeNull = false)
    public int id;
    @DatabaseField(columnName = "Code")
    public String code;
    @DatabaseField(columnName = "Name")
    public String name;
}
