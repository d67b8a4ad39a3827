/*
 * Downloads the province list and replaces the local copy in the database. getProvinces sends the
 * request with this object as both the success and the error listener. It sets isRunning, and
 * either callback clears it, so cancel only reaches NetworkManager while a request is outstanding.
 * The database is held through a weak reference, and the listener's hideProgressDialog is called
 * after a network error, a completed save or a failed save.
 */
package com.mibevo.internal.utilities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.ProvinceListResponse;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

/**
 * Utility to download Provinces.
 *
 */
public class ProvinceUtilities implements Response.ErrorListener, Response.Listener<ProvinceListResponse> {

    private final String TAG = "ProvinceUtilities";
    private Boolean isRunning = false;

    WeakReference<DatabaseManager> mDatabaseManagerWeakReference;
    ProvinceUtilitiesListener mListener;

    public ProvinceUtilities(DatabaseManager databaseHelper, ProvinceUtilitiesListener listener) {
        mDatabaseManagerWeakReference = new WeakReference<>(databaseHelper);
        this.mListener  = listener;
    }

    /**
     * Request a new province Fetch Request.
     */
    public synchronized void getProvinces() {
        isRunning = true;
        NetworkManager.getInstance()
                .getProvince(this, this)
                .setTag(TAG);
    }

    /**
     * Cancels by tag, so every request tagged "ProvinceUtilities" is dropped, not only the one
     * from this instance.
     */
    public synchronized void cancel(){
        if(isRunning) {
            NetworkManager.getInstance().cancelAllRequests(TAG);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        isRunning = false;
        Logger.error(TAG, error.getMessage());
        mListener.hideProgressDialog();
    }

    @Override
    public void onResponse(ProvinceListResponse response) {
        isRunning = false;
        if(response!=null && response.getProvinces()!=null && mDatabaseManagerWeakReference !=null){
            try {
                // Provinces and cities are both cleared before saving, so after a successful run
                // the province table holds only the downloaded list and no city rows remain.
                mDatabaseManagerWeakReference.get().deleteProvince();
                mDatabaseManagerWeakReference.get().deleteCity();
                mDatabaseManagerWeakReference.get().saveProvince(response.getProvinces());
                mListener.hideProgressDialog();
            } catch (SQLException e) {
                e.printStackTrace();
                Logger.error(TAG, e.getMessage());
                mListener.hideProgressDialog();
            }
        }
    }

    public interface ProvinceUtilitiesListener {
        void hideProgressDialog();
    }
}
