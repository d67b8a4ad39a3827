/*
 * Stand-in for the country picker library (kept under its shrunk package com.f.a; no registry serves it).
 */
package com.f.a;

/**
 * Told which country the user picked.
 */
public interface CountryPickerListener {

    void onSelectCountry(String name, String code, String dialCode);
}
