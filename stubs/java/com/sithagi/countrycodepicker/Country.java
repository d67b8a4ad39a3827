/*
 * Stand-in for the country picker library (com.sithagi.countrycodepicker; no registry serves it):
 * one country, with a selected flag for multi-choice lists.
 */
package com.sithagi.countrycodepicker;

/**
 * A country: ISO code, name and dialling code.
 */
public class Country {
    private String code;
    private String name;
    private String dialCode;
    private boolean selected;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The name; the picker's list shows and filters by it. */
    @Override
    public String toString() {
        return name;
    }
}
