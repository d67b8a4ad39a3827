package com.mibevo.internal.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads details of the installed app package.
 */
public final class PackageInfoHelper {

    private PackageInfoHelper() {
    }

    /**
     * Returns the app's version name, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0: no extra package data is needed for the version name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name should always be found, so this is a fallback.
            return "";
        }
    }
}
