package com.mibevo.internal.utilities;

import android.content.res.Resources;

/**
 * Screen measurement helpers that need no Context (they use the system display metrics).
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static float convertDpToPx(float dp) {
        // E.g. at density 2.0, 8dp becomes 16px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
