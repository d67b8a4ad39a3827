/*
 * Reports whether the device has a connected network, and builds a device identifier for login
 * from the Wi-Fi hardware address. getWifiMac first checks the Wi-Fi state permission and then
 * asks WifiManager. When that gives the fixed MARSH_CONST value, it reads the wlan0 interface
 * directly. A path that yields nothing usable falls back to getId, which returns MARSH_CONST
 * joined to a fresh random UUID.
 */
package com.mibevo.internal.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.mibevo.internal.logging.Logger;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class NetworkStateHelper {
    public static final String TAG = "NW State Helper";
    public static final String MARSH_CONST = "02:00:00:00:00:00";


    /**
     * True only when an active network exists and reports itself connected; no active network
     * gives false.
     */
    public static boolean canConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Static synchronized, so concurrent callers take turns on the class lock. Without the
     * permission, or when the address is empty or at most four characters long, the result is a
     * random id that changes on every call.
     */
    public static synchronized String getWifiMac(Context context) {
        String macAdd;
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            macAdd = getId();
        }
        else {
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            macAdd = wifiInf.getMacAddress();
            if (MARSH_CONST.equalsIgnoreCase(macAdd)) {
                macAdd = getWifiMacMarshmallow();
            }
            else {
                if (TextUtils.isEmpty(macAdd) || macAdd.length() <= 4)
                    macAdd = getId();
            }
        }

        return macAdd;
    }

    /**
     * Takes the first interface named wlan0 (case ignored) and formats its bytes as
     * colon-separated lowercase hex without zero padding, so bytes 0x0A, 0x1B give "a:1b". A null
     * address, no wlan0 interface or any exception returns getId(); an empty byte array returns
     * "".
     */
    private static String getWifiMacMarshmallow() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return getId();
                }

                StringBuilder macAddress = new StringBuilder();
                for (byte b : macBytes) {
                    macAddress.append(Integer.toHexString(b & 0xFF) + ":");
                }

                // Drops the colon appended after the last byte.
                if (macAddress.length() > 0) {
                    macAddress.deleteCharAt(macAddress.length() - 1);
                }
                return macAddress.toString();
            }
        }
        catch (Exception ex) {
            Logger.error(TAG, ex.getMessage());
        }
        return getId();
    }

    /**
     * Result shape: MARSH_CONST, a colon, then a 36-character random UUID.
     */
    private static String getId() {
        return MARSH_CONST + ':' + UUID.randomUUID().toString();
    }
}
