package com.mibevo.internal.utilities;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.model.Setting;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.SettingResponse;

/**
 * Helper class for Fetching and Setting AppSettings
 * <p>
 *     Note: use getInstance() to get the shared Instance of this class.
 * </p>
 *
 */

public class Settingservice {
    public final String TAG = getClass().getSimpleName();
    /**
     * Eagerly created single shared instance.
     */
    private static Settingservice mInstance = new Settingservice();

    public static Setting mSettingModel;

    private HelperListener listener;

    /**
     * Use this method or get Instance of Setting Service
     * @return the Single Instance of Setting Service
     */
    public static Settingservice getInstance() {
        // Every getInstance() call resets the shared model to an empty Setting, even one that was
        // already fetched.
        mSettingModel = new Setting();
        return mInstance;
    }

    /**
     * To know the status of [getSetting] call you have to set an Listener
     * to get the information.
     * @param listener the Listener that will handle callback
     */
    public void setListener(HelperListener listener) {
        this.listener = listener;
    }

    /**
     * Call this method to get [mSettingModel] in background.
     * @param context the context of Caller Class
     */
    public void getSetting(final Context context) {
        NetworkManager.getInstance()
                .getSetting(new Response.Listener<SettingResponse>() {
                    @Override
                    public void onResponse(SettingResponse response) {
                        // The model is stored even when no listener is set. The toast and callback
                        // only run when one is set.
                        mSettingModel = response.settings;
                        if(listener!= null){
                            Toast.makeText(context, "success", Toast.LENGTH_LONG).show();
                            listener.success(response);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(listener!=null) {
                            listener.failure(error);
                        }
                    }
                });

    }

    /**
     * the Helper Listener interface for callback
     */
    public interface HelperListener{
        void success(SettingResponse response);
        void failure(VolleyError error);
    }
}
