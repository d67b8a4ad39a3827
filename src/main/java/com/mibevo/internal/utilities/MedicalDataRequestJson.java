/*
 * Holds six string values: unit name, province, specialization, city, unit type and page. Each has
 * a getter and setter that store and return the value unchanged.
 */
package com.mibevo.internal.utilities;

public class MedicalDataRequestJson {

    private String unit_name;
    private String province;
    private String specialization;
    private String city;
    private String unit_type;
    private String page;

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * These accessors use camel-case names while the field they touch keeps its underscore name,
     * unit_type. The page is kept as text, not as a number.
     */
    public String getUnitType() {
        return unit_type;
    }

    public void setUnitType(String unitType) {
        this.unit_type = unitType;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
