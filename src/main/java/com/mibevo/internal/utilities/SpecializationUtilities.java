/*
 * Downloads the specialization list and replaces the stored one, following the province download's
 * pattern. getSpecializations sets isRunning and sends the request with this object as both
 * listeners, and either callback clears the flag, so cancel only acts on an outstanding request.
 * It reuses ProvinceUtilities.ProvinceUtilitiesListener, whose hideProgressDialog is called after
 * a network error, a successful save or a failed save.
 */
package com.mibevo.internal.utilities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.SpecialisationListResponse;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

public class SpecializationUtilities implements Response.ErrorListener , Response.Listener<SpecialisationListResponse> {

    private final String TAG = "SpecializationUtilities";
    private Boolean isRunning = false;

    WeakReference<DatabaseManager> mDatabaseManagerWeakReference;
    ProvinceUtilities.ProvinceUtilitiesListener mListener;

    public SpecializationUtilities(DatabaseManager databaseHelper, ProvinceUtilities.ProvinceUtilitiesListener listener) {
        mDatabaseManagerWeakReference = new WeakReference<>(databaseHelper);
        this.mListener  = listener;
    }

    /**
     * Request a new specialization Fetch Request.
     */
    public synchronized void getSpecializations() {
        isRunning = true;
        NetworkManager.getInstance()
                .getSpecializations(this, this)
                .setTag(TAG);
    }

    /**
     * cancelAllRequests drops every request tagged "SpecializationUtilities", not only this
     * instance's request.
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
    public void onResponse(SpecialisationListResponse response) {
        isRunning = false;
        if(response!=null && response.getSpecializations()!=null && mDatabaseManagerWeakReference !=null){
            try {
                // Deleting before saving leaves only the downloaded specializations in the table
                // after a successful run.
                mDatabaseManagerWeakReference.get().deleteSpecialization();
                mDatabaseManagerWeakReference.get().saveSpecialization(response.getSpecializations());
                mListener.hideProgressDialog();
            } catch (SQLException e) {
                e.printStackTrace();
                Logger.error(TAG, e.getMessage());
                mListener.hideProgressDialog();
            }
        }
    }
}
