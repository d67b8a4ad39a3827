/*
 * Loads the country list for a picker from a Base64 string resource that holds JSON, and sorts it
 * by name, with this class serving as its own comparator. getAllCountries decodes the resource
 * through readEncodedJsonString as UTF-8. It turns each array element into a Country with its
 * name, dial code and code. Any exception, such as a missing key or malformed JSON, is logged and
 * makes the method return null instead of a list.
 */
package com.mibevo.internal.utilities;

import android.content.Context;
import android.util.Base64;

import com.mibevo.internal.R;
import com.mibevo.internal.logging.Logger;
import com.sithagi.countrycodepicker.Country;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultipleCountriesFragmentUtils implements Comparator<Country> {

    public List<Country> getAllCountries(Context context) {
        List<Country> countryList = new ArrayList<>();


        try {

            List<Country> countries = new ArrayList<>();

            String jsonStr = readEncodedJsonString(context);
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String dialCode = jsonObject.getString("dial_code");
                String code = jsonObject.getString("code");
                Country country = new Country();
                country.setCode(code);
                country.setName(name);
                country.setDialCode(dialCode);
                countries.add(country);
            }
            Collections.sort(countries, this);

            return countries;
        } catch (Exception e) {
            Logger.error("", e.getMessage());
            return null;
        }
    }


    private static String readEncodedJsonString(Context context) throws UnsupportedEncodingException {
        String base64 = context.getResources().getString(R.string.countries_code);
        byte[] text = Base64.decode(base64, Base64.DEFAULT);

        return new String(text, "UTF-8");
    }


    @Override
    public int compare(Country p1, Country p2) {
        // Uses plain String.compareTo, so order follows UTF-16 code units and case matters. For
        // example, "Zambia" sorts before "algeria" because uppercase letters have lower codes.
        return p1.getName().compareTo(p2.getName());
    }
}
