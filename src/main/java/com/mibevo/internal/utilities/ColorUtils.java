/*
 * Holds the app's seven theme colors in one eagerly created instance and moves them between
 * memory, preferences and resource defaults. Fields start at zero until getColorsFromPref or
 * resetColors fills them. saveColorsInPref writes the current values back through ATCPrefManager.
 * Getters and setters do no validation or synchronization.
 */
package com.mibevo.internal.utilities;

import android.content.Context;

import com.mibevo.internal.R;

public class ColorUtils {

    /**
     * Created at class load; the private constructor keeps it the only instance.
     */
    private static ColorUtils mInstance = new ColorUtils();
    private int mForegroundColor;
    private int mBackgroundColor;
    private int mTextForegroundColor;
    private int mTextBackgroundColor;
    private int mToolbarColor;
    private int mIconColor;
    private int mCardColor;

    public static ColorUtils getInstance() {
        return mInstance;
    }

    private ColorUtils() {}

    public int getForegroundColor() {
        return mForegroundColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public int getTextForegroundColor() {
        return mTextForegroundColor;
    }

    public int getTextBackgroundColor() {
        return mTextBackgroundColor;
    }

    public int getToolbarColor() {
        return mToolbarColor;
    }

    public int getIconColor() {
        return mIconColor;
    }

    public int getCardColor() {
        return mCardColor;
    }

    public void setForegroundColor(int foregroundColor) {
        mForegroundColor = foregroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setTextForegroundColor(int textForegroundColor) {
        mTextForegroundColor = textForegroundColor;
    }

    public void setTextBackgroundColor(int textBackgroundColor) {
        mTextBackgroundColor = textBackgroundColor;
    }

    public void setToolbarColor(int mToolbarColor) {
        this.mToolbarColor = mToolbarColor;
    }

    public void setIconColor(int mIconColor) {
        this.mIconColor = mIconColor;
    }

    public void setCardColor(int mCardColor) {
        this.mCardColor = mCardColor;
    }

    /**
     * Reads through getInstance(), which is this same object given the private constructor, so it
     * saves whatever the setters last stored.
     */
    public void saveColorsInPref(Context context) {
        ATCPrefManager.setForegroundColor(context, ColorUtils.getInstance().getForegroundColor());
        ATCPrefManager.setBackgroundColor(context, ColorUtils.getInstance().getBackgroundColor());
        ATCPrefManager.setTextBackgroundColor(context, ColorUtils.getInstance().getTextBackgroundColor());
        ATCPrefManager.setTextForegroundColor(context, ColorUtils.getInstance().getTextForegroundColor());
        ATCPrefManager.setToolbarColor(context, ColorUtils.getInstance().getToolbarColor());
        ATCPrefManager.setIconColor(context, ColorUtils.getInstance().getIconColor());
        ATCPrefManager.setCardColor(context, ColorUtils.getInstance().getCardColor());
}

    /**
     * Replaces all seven fields with values from ATCPrefManager, taking whatever the store returns
     * for a key as is.
     */
    public void getColorsFromPref(Context context) {
        this.setForegroundColor(ATCPrefManager.getForegroundColor(context));
        this.setBackgroundColor(ATCPrefManager.getBackgroundColor(context));
        this.setTextForegroundColor(ATCPrefManager.getTextForegroundColor(context));
        this.setTextBackgroundColor(ATCPrefManager.getTextBackgroundColor(context));
        this.setToolbarColor(ATCPrefManager.getToolbarColor(context));
        this.setIconColor(ATCPrefManager.getIconColor(context));
        this.setCardColor(ATCPrefManager.getCardColor(context));
    }

    /**
     * Restores resource defaults in memory only; nothing is written to preferences until
     * saveColorsInPref runs. Both text colors come from the same resource, button_light_text.
     */
    public void resetColors(Context context) {
        this.setForegroundColor(context.getResources().getColor(R.color.foreground_color));
        this.setBackgroundColor(context.getResources().getColor(R.color.background_color));
        this.setTextBackgroundColor(context.getResources().getColor(R.color.button_light_text));
        this.setTextForegroundColor(context.getResources().getColor(R.color.button_light_text));
        this.setToolbarColor(context.getResources().getColor(R.color.toolbar_color));
        this.setIconColor(context.getResources().getColor(R.color.icon_color));
        this.setCardColor(context.getResources().getColor(R.color.card_color));
    }
}
