/*
 * Callback for placing a phone call or opening a map, each given a string.
 */
package com.mibevo.internal.utilities;

public interface CallPhoneListener {
    public void callPhone(String number);

    public void openMap(String number);
}
