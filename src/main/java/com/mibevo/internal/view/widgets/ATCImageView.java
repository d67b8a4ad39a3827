/*
 * Image widget with the three standard view constructors, each passing its arguments straight to
 * the parent, adding nothing of its own.
 */
package com.mibevo.internal.view.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The app's ImageView; behaves as the support library's AppCompatImageView.
 */
public class ATCImageView extends AppCompatImageView {

    public ATCImageView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor with the XML attributes.
     */
    public ATCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
