/*
 * Stand-in for the country picker library (com.sithagi.countrycodepicker; no registry serves it):
 * written for this project, views built in code. A dialog listing the countries of the app's string resource
 * "countries_code" (Base64 of a JSON array of {name, dial_code, code}) by name, with a search box; a tap hands
 * the country to the CountryPickerListener. The listener dismisses the dialog.
 */
package com.sithagi.countrycodepicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Dialog to pick one country.
 */
public class CountryPicker extends DialogFragment {
    private CountryPickerListener mListener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("dialogTitle", dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null)
            getDialog().setTitle(getArguments().getString("dialogTitle"));
        final ArrayAdapter<Country> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, readCountries());
        EditText search = new EditText(getActivity());
        search.setHint(android.R.string.search_go);
        search.setSingleLine();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country country = adapter.getItem(position);
                if (mListener != null)
                    mListener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode());
            }
        });
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(search);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private List<Country> readCountries() {
        int id = getResources().getIdentifier("countries_code", "string", getActivity().getPackageName());
        String json = new String(Base64.decode(getString(id), Base64.DEFAULT), Charset.forName("UTF-8"));
        List<Country> countries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Country country = new Country();
                country.setCode(object.getString("code"));
                country.setName(object.getString("name"));
                country.setDialCode(object.getString("dial_code"));
                countries.add(country);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("countries_code is not a country list", e);
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.getName().compareTo(b.getName());
            }
        });
        return countries;
    }
}
