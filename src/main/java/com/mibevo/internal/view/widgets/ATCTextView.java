package com.mibevo.internal.view.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.mibevo.internal.utilities.ATCHtmlTagHandler;
import com.mibevo.internal.utilities.FontNames;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView drawn with the app's asset fonts (exo_regular.otf unless setFont picks another), with
 * the text styles used by the content screens.
 */
public class ATCTextView extends AppCompatTextView {

    /**
     * Fonts already loaded from the assets, by file name, shared by all the app's widgets.
     */
    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    public ATCTextView(Context context) {
        super(context);
        init();
    }

    public ATCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ATCTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            setFont(FontNames.EXO_REGULAR);
        }
    }

    /**
     * Loads a font file from the assets' fonts directory once and returns the same Typeface
     * afterwards.
     */
    static Typeface getTypeface(Context context, String fontName) {
        // The lock keeps two threads from loading the same font twice or changing the HashMap at
        // the same time.
        synchronized (sTypefaces) {
            Typeface typeface = sTypefaces.get(fontName);
            if (typeface == null) {
                // If the asset is missing, createFromAsset throws and nothing is cached for that
                // name.
                typeface = Typeface.createFromAsset(context.getAssets(), FontNames.DIRECTORY + fontName);
                // Entries are never removed, so each font stays loaded for the life of the
                // process.
                sTypefaces.put(fontName, typeface);
            }
            return typeface;
        }
    }

    /**
     * @param fontName a font file name from FontNames, e.g. "exo_medium.otf"
     */
    public void setFont(String fontName) {
        // Keeps the current style (e.g. android:textStyle="bold"), drawn synthetically if the font has none.
        setTypeface(getTypeface(getContext(), fontName), getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }

    /**
     * Shows the HTML as styled text whose links can be tapped.
     */
    public void setTextFromHtml(String html) {
        // With no image getter, img tags show a placeholder; tags fromHtml does not handle are
        // passed on to ATCHtmlTagHandler.
        setText(Html.fromHtml(html, null, new ATCHtmlTagHandler()));
        // Without LinkMovementMethod the link spans are shown but cannot be tapped.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Style of a detail line (address, phone, ...): the icon before the text, centred on it.
     */
    public void setTextStyle(int iconResId) {
        // setFont keeps the current style, so text that is already bold stays bold.
        setFont(FontNames.EXO_REGULAR);
        setGravity(Gravity.CENTER_VERTICAL);
        setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        setCompoundDrawablePadding(dpToPx(8));
        setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
    }

    /**
     * Style of a section title: bold and larger.
     */
    public void setTitleTextStyle() {
        setFont(FontNames.EXO_BOLD);
        // Sp units follow the user's font scale setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8));
    }

    /**
     * Style of rich (HTML) body text, whose links can be tapped.
     */
    public void setEnrichedTextStyle() {
        setFont(FontNames.EXO_REGULAR);
        // The text itself is not set here; setTextFromHtml does that.
        setMovementMethod(LinkMovementMethod.getInstance());
        setPadding(dpToPx(8), dpToPx(4), dpToPx(8), dpToPx(4));
    }

    private int dpToPx(int dp) {
        // The result is rounded to whole pixels, e.g. 8dp at density 1.5 gives 12px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
