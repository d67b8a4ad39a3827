/*
 * Supplies a spinner with plain strings and builds a new TextView for each request instead of
 * inflating layouts. The closed view and the dropdown rows both use 25 px padding, 15 sp text and
 * the font loaded once in the constructor. The closed view adds a down arrow on its right and
 * takes the theme's foreground color, while dropdown rows are black.
 */
package com.mibevo.internal.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.mibevo.internal.R;
import com.mibevo.internal.utilities.ColorUtils;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements  SpinnerAdapter {
    private ArrayList<String> list;
    private final Context context;
    private Typeface boldTypeface;

    public CustomSpinnerAdapter(Context context, ArrayList<String> list) {
        this.list = list;
        this.context = context;
        // Loaded once from assets and shared by every view this adapter creates.
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/exo_medium.otf");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the strings carry none.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setPadding(25, 25, 25, 25);
        text.setTextSize(15);
        text.setGravity(Gravity.START);
        text.setTypeface(boldTypeface);
        text.setText(list.get(position));
        text.setTextColor(Color.BLACK);
        return text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.START);
        text.setPadding(25, 25, 25, 25);
        text.setTextSize(15);
        text.setTypeface(boldTypeface);
        // The arguments run left, top, right, bottom, so the arrow sits to the right of the text.
        text.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_down,0);
        text.setText(list.get(position));
        text.setTextColor(ColorUtils.getInstance().getTextForegroundColor());
        return text;
    }
}
