package com.mibevo.internal.utilities;

import android.os.Environment;

/**
 * A class to determine the availability of the external storage medium.
 */
public class DiskHelper {

    /**
     * Checks if SdCard is mounted.
     *
     * @return {@code true} if SdCard is mounted
     */
    public boolean isSdCardMounted() {
        // True only in the fully mounted state; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
