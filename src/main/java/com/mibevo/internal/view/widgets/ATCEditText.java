package com.mibevo.internal.view.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.mibevo.internal.utilities.FontNames;

/**
 * EditText drawn with the app's asset fonts (exo_regular.otf unless setFont picks another).
 */
public class ATCEditText extends AppCompatEditText {

    /**
     * Every constructor calls init, so the font is applied however the field is created.
     */
    public ATCEditText(Context context) {
        super(context);
        init();
    }

    public ATCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ATCEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // isInEditMode is true in the layout editor; there the default typeface is kept.
        if (!isInEditMode()) {
            setFont(FontNames.EXO_REGULAR);
        }
    }

    /**
     * @param fontName a font file name from FontNames, e.g. "exo_medium.otf"
     */
    public void setFont(String fontName) {
        // Keeps the current style (e.g. android:textStyle="bold"), drawn synthetically if the font has none.
        setTypeface(ATCTextView.getTypeface(getContext(), fontName), getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }
}
