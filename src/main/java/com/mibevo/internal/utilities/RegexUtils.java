package com.mibevo.internal.utilities;

import android.util.Patterns;

/**
 * Text pattern checks.
 */
public final class RegexUtils {

    private RegexUtils() {
    }

    /**
     * True for a well formed e-mail address; false for null.
     */
    public static boolean isEmail(String text) {
        // matches() requires the whole text to match, not just a part of it.
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
