/*
 * Shows a list of countries, where each row has the country's name, a flag image found by resource
 * name, and a checkbox that writes its state straight back into the Country object. The checkbox
 * in each row carries the Country it currently shows as its tag. That lets the one click listener
 * set when the row is inflated serve whichever country the recycled row is later bound to.
 * Selection state lives only in the Country objects of the shared list, which getCountries returns
 * and selectAll sets to selected.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.mibevo.internal.R;
import com.mibevo.internal.view.widgets.ATCTextView;
import com.sithagi.countrycodepicker.Country;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;

public class MultipleCountriesAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Country> countries;

    public MultipleCountriesAdapter(Context context, List<Country> listCountries) {
        this.context = context;
        this.countries = listCountries;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Country getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot be used to tell rows apart.
        return 0;
    }

    // Looks up a drawable id by its resource name via reflection; -1 if missing
    private int getResId(String drawableName) {
        int resId;
        try {
            Class res = R.drawable.class;
            // The name must match a static field of the generated drawable class exactly; for
            // example, "flag_fr" resolves to R.drawable.flag_fr. getInt(null) works because the
            // field is static.
            Field field = res.getField(drawableName);
            resId = field.getInt(null);
        } catch (Exception e) {
            Log.e("CountryCodePicker", "Failure to get drawable id.", e);
            resId = -1;
        }
        return resId;
    }

    public View getView(final int position, View view, ViewGroup parent) {
        Cell cell;
        if (view == null) {
            cell = new Cell();
            view = inflater.inflate(R.layout.multiple_countries_row, parent, false);
            cell.textView = (ATCTextView) view.findViewById(R.id.row_title);
            cell.imageView = (ImageView) view.findViewById(R.id.row_icon);
            cell.checkBox = (CheckBox) view.findViewById(R.id.checkbox_is_selected);
            view.setTag(cell);

            // The listener is attached once per inflated row. It reads the Country from the
            // checkbox tag at click time rather than capturing a position, so it still acts on the
            // right country after the row is recycled.
            cell.checkBox.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    Country country = (Country) checkBox.getTag();
                    country.setSelected(checkBox.isChecked());
                }
            });
        } else {
            cell = (Cell) view.getTag();
        }

        cell.textView.setText(countries.get(position).getName());
        // setChecked does not fire an OnClickListener, so binding a row never changes the
        // Country's selection.
        cell.checkBox.setChecked(countries.get(position).isSelected());
        // This runs on every bind so the tag matches the country now shown; the click listener
        // relies on it.
        cell.checkBox.setTag(countries.get(position));
        try {
            // The code is lowercased with the English locale, so the name is the same on every
            // device; for example, "TR" always gives "flag_tr". A null name or code throws
            // NullPointerException, which is caught below and leaves the image as it was.
            String drawableName = "flag_" + countries.get(position).getCode().toLowerCase(Locale.ENGLISH);
            cell.imageView.setImageResource(getResId(drawableName));
        } catch (Resources.NotFoundException e) {
            Log.e("Country List Adapter", "Resource Not Found ");
        } catch (NullPointerException e) {
            Log.e("Country List Adapter", "NPE");
        }
        return view;
    }

    static class Cell {
        public ATCTextView textView;
        public ImageView imageView;
        public CheckBox checkBox;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /**
     * Only the Country objects change. Rows already on screen keep their checkbox state until they
     * are bound again.
     */
    public void selectAll() {
        for (Country country : countries) {
            country.setSelected(true);
        }
    }
}
