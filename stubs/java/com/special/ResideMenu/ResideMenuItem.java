/*
 * Stand-in for ResideMenu (com.special.ResideMenu.ResideMenuItem): one menu row, icon and title, built in code.
 */
package com.special.ResideMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable row of a ResideMenu.
 */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, String title) {
        super(context);
        setOrientation(HORIZONTAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(2 * pad, pad, 2 * pad, pad);
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        int size = 2 * pad;
        addView(iconView, new LayoutParams(size, size));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setPadding(pad, 0, 0, 0);
        addView(titleView);
    }
}
