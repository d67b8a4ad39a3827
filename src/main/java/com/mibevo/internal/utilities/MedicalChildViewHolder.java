/*
 * Fills one expandable child row with a medical entry's details and sends taps out through a
 * CallPhoneListener. The constructor looks up the row's views once. Each bind then hides and
 * empties every field and turns on only those the entry has values for, so a reused row never
 * shows the previous entry's data. Tapping the address text or icon asks the listener to open a
 * map. Each phone number gets its own generated text view, and tapping it asks the listener to
 * call that number.
 */
package com.mibevo.internal.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.mibevo.internal.R;
import com.mibevo.internal.model.MedicalContent;
import com.mibevo.internal.view.widgets.ATCTextView;

public class MedicalChildViewHolder extends ChildViewHolder {


    ATCTextView tv_type;
    ATCTextView tv_address;
    LinearLayout ly_phoner_numbers;
    ATCTextView tv_schedual;
    ATCTextView tv_city;
    public ImageView ivType;
    public ImageView ivAddress;
    public ImageView ivShedual;
    /**
     * Overwritten by each createPhoneTextView call, so after bind it holds the entry's last phone
     * number.
     */
    private String numberCall;
    /**
     * Receives every call and map request. It is invoked directly on each tap, so it has to be
     * non-null by the time a tap happens.
     */
    CallPhoneListener mListener;


    Context mContext;

    /**
     * The context is kept for building phone text views at bind time and for reading their
     * dimension and drawable resources.
     */
    public MedicalChildViewHolder(View itemView, Context context, CallPhoneListener listener) {
        super(itemView);
        mContext = context;
        mListener = listener;
        tv_type = (ATCTextView) itemView.findViewById(R.id.tv_type);
        tv_address = (ATCTextView) itemView.findViewById(R.id.tv_address);
        ly_phoner_numbers = (LinearLayout) itemView.findViewById(R.id.ly_phoner_numbers);
        tv_schedual = (ATCTextView) itemView.findViewById(R.id.tv_schedual);
        tv_city = (ATCTextView) itemView.findViewById(R.id.tv_city);
        ivType = (ImageView) itemView.findViewById(R.id.iv_type);
        ivAddress = (ImageView) itemView.findViewById(R.id.iv_address);
        ivShedual = (ImageView) itemView.findViewById(R.id.iv_schedual);
    }

    public void bind(MedicalContent content) {
        // Removes the phone views added by an earlier bind. Without this, numbers would pile up
        // each time the row is rebound.
        ly_phoner_numbers.removeAllViews();
        ivType.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        ivAddress.setColorFilter(ColorUtils.getInstance().getForegroundColor());
        ivShedual.setColorFilter(ColorUtils.getInstance().getForegroundColor());

        final String address = content.getAddress();
        // Fields are hidden and cleared first, then switched to VISIBLE only when this item has
        // a value for them.
        tv_address.setVisibility(View.GONE);
        tv_address.setText("");
        tv_address.setOnClickListener(null);
        ivAddress.setVisibility(View.GONE);
        ivAddress.setOnClickListener(null);
        tv_type.setVisibility(View.GONE);
        tv_type.setText("");
        ivType.setVisibility(View.GONE);
        tv_schedual.setVisibility(View.GONE);
        tv_schedual.setText("");
        ivShedual.setVisibility(View.GONE);
        tv_city.setVisibility(View.GONE);
        tv_city.setText("");
        // A null or empty address leaves both the text and the icon hidden, and neither has a
        // click listener.
        if (address != null && !address.equals("")) {
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(address);
            ivAddress.setVisibility(View.VISIBLE);
            // The text and the icon both open the map with the same address, captured in
            // address.
            tv_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMap(address);
                }
            });
            ivAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openMap(address);
                }
            });
        }

        // Degree and city are nested objects, so each is null-checked before its name is read. The
        // name itself must then be non-empty to be shown.
        if (content.getDegree() != null) {
            String name = content.getDegree().getName();
            if (name != null && !name.equals("")) {
                tv_type.setVisibility(View.VISIBLE);
                tv_type.setText(name);
                ivType.setVisibility(View.VISIBLE);
            }
        }

        String schedule = content.getSchedule();
        if (schedule != null && !schedule.equals("")) {
            tv_schedual.setVisibility(View.VISIBLE);
            tv_schedual.setText(schedule);
            ivShedual.setVisibility(View.VISIBLE);
        }


        // Unlike the other fields, the city is shown as text alone, with no icon.
        if (content.getCity() != null) {
            String city = content.getCity().getName();
            if (city != null && !city.equals("")) {
                tv_city.setVisibility(View.VISIBLE);
                tv_city.setText(city);
            }
        }


        // The container is shown only for a non-empty list. Each number becomes one appended view
        // in list order, so two numbers give two tappable rows.
        if (content.getPhoneNumbers() != null && !content.getPhoneNumbers().isEmpty()) {
            ly_phoner_numbers.setVisibility(View.VISIBLE);
            for (int i = 0; i < content.getPhoneNumbers().size(); i++) {
                createPhoneTextView(mContext, content.getPhoneNumbers().get(i).getNumber(), i);
            }
        }



        tv_schedual.setFocusable(true);
        tv_schedual.requestFocus();
    }

    /**
     * The final numberCall parameter is captured by the click listener, so each generated view
     * calls its own number rather than the field's last value. The phone icon sits at the right
     * end, tinted with the same foreground color as the row's icons.
     */
    private void createPhoneTextView(Context context, final String numberCall, int i) {
        ATCTextView txtNumber = new ATCTextView(context);
        txtNumber.setText(numberCall);
        txtNumber.setTextColor(Color.BLACK);
        txtNumber.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        txtNumber.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        // Size is applied in raw pixels, taken from the main_dark_text dimension resource.
        txtNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.main_dark_text));
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_phone);
        drawable.setColorFilter(ColorUtils.getInstance().getForegroundColor(), PorterDuff.Mode.SRC_ATOP);
        txtNumber.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        txtNumber.setCompoundDrawablePadding(10);
        this.numberCall = numberCall;
        txtNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                makeCall(numberCall);
            }
        });
        ly_phoner_numbers.addView(txtNumber);
    }

    /**
     * makeCall and openMap only forward to the listener and do no checks of their own.
     */
    private void makeCall(String number) {
        mListener.callPhone(number);
    }

    private void openMap(String address){
        mListener.openMap(address);
    }
}
