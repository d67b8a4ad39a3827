package com.mibevo.internal.logging;

import android.util.Log;

/**
 * Static logging facade over android.util.Log used across the app, one method per level, each
 * taking a tag and a message.
 */
public final class Logger {

    /**
     * No instances; only the static methods are used.
     */
    private Logger() {
    }

    /**
     * Messages go straight to Log, with no level filtering.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
