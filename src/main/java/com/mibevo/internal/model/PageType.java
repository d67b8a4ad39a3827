/*
 * Describes a stored menu page type with an id that ORMLite generates. Each field name is used as
 * its column name.
 */
package com.mibevo.internal.model;

import com.j256.ormlite.field.DatabaseField;

public class PageType {
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String type;

    @DatabaseField
    public String name;

    @DatabaseField
    public int icon;

    @DatabaseField
    public int order;

    @DatabaseField
    public int parent_id;

    @DatabaseField
    public String action;

    @DatabaseField
    public int active;

    PageType() {

    }

    /**
     * Leaves order at 0, action null and id for ORMLite to assign on insert.
     */
    public PageType(String type, String name, int icon, int parent_id, int active) {
        this.type = type;
        this.name = name;
        this.icon = icon;
        this.parent_id = parent_id;
        this.active = active;
    }
}
