/*
 * Stand-in for Crashlytics (com.crashlytics.android.core.CrashlyticsCore): log messages go nowhere.
 */
package com.crashlytics.android.core;

/**
 * Crash reporting core.
 */
public class CrashlyticsCore {
    private static final CrashlyticsCore sInstance = new CrashlyticsCore();

    public static CrashlyticsCore getInstance() {
        return sInstance;
    }

    /**
     * Drops the message; CrashlyticsCore keeps it for crash reports.
     */
    public void log(int priority, String tag, String msg) {
    }
}
