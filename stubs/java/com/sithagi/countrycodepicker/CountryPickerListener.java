/*
 * Stand-in for the country picker library (com.sithagi.countrycodepicker; no registry serves it).
 */
package com.sithagi.countrycodepicker;

/**
 * Told which country the user picked.
 */
public interface CountryPickerListener {

    void onSelectCountry(String name, String code, String dialCode);
}
