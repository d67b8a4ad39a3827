/*
 * Downloads app settings, applies their four colors through ColorUtils and saves the colors to
 * preferences. When the settings are missing it falls back to ColorUtils defaults. The authorize
 * message and country filter are stored in preferences only when settings exist. A single shared
 * instance holds the listener, and the static mSettingModel holds the latest settings.
 */
package com.mibevo.internal.utilities;

import android.content.Context;
import android.graphics.Color;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.Setting;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.SettingResponse;

public class OnlineSettingData {
    public final String TAG = getClass().getSimpleName();
    public static Setting mSettingModel;
    private static OnlineSettingData mInstance = new OnlineSettingData();
    private SettingListener listener;

    /**
     * Resets mSettingModel to an empty Setting on each call before returning the shared instance.
     */
    public static OnlineSettingData
    getInstance() {

        mSettingModel = new Setting();
        return mInstance;
    }

    public interface SettingListener {
        void success(SettingResponse settingResponse);

        void failure(VolleyError error);
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    public void getSetting(final Context context) {
        NetworkManager.getInstance().getSetting(new Response.Listener<SettingResponse>() {
            @Override
            public void onResponse(SettingResponse response) {
                // May be null; parseSettings then applies default colors instead of server ones.
                mSettingModel = response.settings;
                parseSettings(context, mSettingModel);
                if (mSettingModel != null) {
                    ATCPrefManager.setAuthMsg(context, mSettingModel.authorizeMessage);
                    ATCPrefManager.setCountriesFilter(context, mSettingModel.countryFilter);
                }
                // Called even when the settings were null.
                if (listener != null) {
                    listener.success(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors with no response, status 0 or status 200 change nothing; any other
                // status, for example 500, resets colors to defaults and saves them. The listener
                // gets no call on any error, and this request carries no tag.
                try {
                    if (error == null || error.networkResponse == null
                            || error.networkResponse.statusCode == 0) {
                    } else if (error.networkResponse.statusCode == 200) {
                    }
                    else {
                        getDefaultColors(context);
                        saveColorsInPref(context);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Colors are saved to preferences on both branches, whether they came from the settings or
     * from defaults.
     */
    private void parseSettings(Context context, Setting settingModel) {
        if (null != settingModel) {
            initializeColors(settingModel);
        } else {
            getDefaultColors(context);

        }
        saveColorsInPref(context);
    }

    private void saveColorsInPref(Context context) {
        ColorUtils.getInstance().saveColorsInPref(context);
    }

    private void getDefaultColors(Context context) {
        ColorUtils.getInstance().resetColors(context);
    }

    /**
     * Each color is parsed in its own try block. A null or malformed value such as "#12345" leaves
     * that color unchanged while the other three still apply. Color.parseColor accepts #RRGGBB,
     * #AARRGGBB and some color names.
     */
    private void initializeColors(Setting settingModel) {

        // Check if we have any change in background color
        try {

            ColorUtils.getInstance().setBackgroundColor(Color.parseColor(settingModel.getBackgroundColor()));

        } catch (Exception e) {
            Logger.error("Color parse exception", e.getMessage());
        }

        // Check if we have any change in forground color
        try {
            ColorUtils.getInstance().setForegroundColor(Color.parseColor(settingModel.getForegroundColor()));

        } catch (Exception e) {
            Logger.error("Color parse exception", e.getMessage());
        }
        // Check if we have any change in text background color
        try {
            ColorUtils.getInstance().setTextBackgroundColor(Color.parseColor(settingModel.getTextBackgroundColor()));

        } catch (Exception e) {
            Logger.error("Color parse exception", e.getMessage());
        }
        // Check if we have any change in text foreground color
        try {
            ColorUtils.getInstance().setTextForegroundColor(Color.parseColor(settingModel.getTextForegroundColor()));

        } catch (Exception e) {
            Logger.error("Color parse exception", e.getMessage());
        }

    }

}
