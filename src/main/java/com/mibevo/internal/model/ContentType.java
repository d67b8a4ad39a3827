/*
 * Database-only content type row. The name field is stored in column ContentName and the type
 * field in column ContentType.
 */
package com.mibevo.internal.model;

import com.j256.ormlite.field.DatabaseField;

public class ContentType {
    @DatabaseField(columnName = "Id", id = true, index = true, unique = true, canBeNull = false)
    public int id;

    @DatabaseField(columnName = "ContentName")
    public String name;

    @DatabaseField(columnName = "ContentType")
    public String type;

}
