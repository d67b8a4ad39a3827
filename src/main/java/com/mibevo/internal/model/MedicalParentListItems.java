package com.mibevo.internal.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

/**
 * Parent row of the medical network result list: the shown name, specialization and type, with
 * the result itself as its only child.
 */
public class MedicalParentListItems implements ParentListItem {

    private String name;
    private String specialize;
    private String type;
    /**
     * Tracks the row's current state for drawing; the adapter keeps it up to date.
     */
    private boolean expanded;
    /**
     * The one-result child list. getChildItemList returns null until setChildList is called.
     */
    private List<MedicalContent> childList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecialize() {
        return specialize;
    }

    public void setSpecialize(String specialize) {
        this.specialize = specialize;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * The list is kept as given, not copied.
     */
    public void setChildList(List<MedicalContent> childList) {
        this.childList = childList;
    }

    @Override
    public List<?> getChildItemList() {
        // Read by the expandable list adapter to build the child rows.
        return childList;
    }

    /**
     * Rows always start collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
