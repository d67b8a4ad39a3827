/*
 * Downloads the list of medical units, replaces the locally saved units with it, then asks the
 * listener to hide its progress dialog. getMedicalUnit starts the tagged request, and either
 * callback clears the running flag. cancel acts only while that flag is set. The DatabaseManager
 * passed at construction is held through a weak reference.
 */
package com.mibevo.internal.utilities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.MedicalUnitListResponse;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

public class MedicalUnitUtilities implements Response.ErrorListener, Response.Listener<MedicalUnitListResponse> {

    private Boolean isRunning = false;
    private final String TAG = "MedicalUnitUtilities";
    WeakReference<DatabaseManager> mDatabaseManagerWeakReference;
    ProvinceUtilities.ProvinceUtilitiesListener mListener;

    public MedicalUnitUtilities(DatabaseManager manager,ProvinceUtilities.ProvinceUtilitiesListener listener) {
        mDatabaseManagerWeakReference = new WeakReference<DatabaseManager>(manager);
        mListener = listener;
    }

    public synchronized void getMedicalUnit() {
        isRunning = true;
        NetworkManager.getInstance().getMedicalUnit(this, this).setTag(TAG);
    }

    public synchronized void cancel() {
        if (isRunning)
            NetworkManager.getInstance().cancelAllRequests(TAG);

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        isRunning = false;
        Logger.error(TAG, error.getMessage());
        mListener.hideProgressDialog();
    }

    @Override
    public void onResponse(MedicalUnitListResponse response) {
        isRunning = false;
        // When the response or its unit list is null, nothing is saved and hideProgressDialog is
        // not called.
        if (response != null && response.getMedicalUnits() != null && mDatabaseManagerWeakReference != null) {
            try {
                // Existing units are deleted before the new list is saved, so the table ends up
                // holding just the downloaded units. If either step fails, the error is logged and
                // the dialog is still hidden.
                mDatabaseManagerWeakReference.get().deleteMedicalUnit();
                mDatabaseManagerWeakReference.get().saveMedicalUnit(response.getMedicalUnits());
                mListener.hideProgressDialog();
            } catch (SQLException e) {
                e.printStackTrace();
                Logger.error(TAG, e.getMessage());
                mListener.hideProgressDialog();
            }
        }
    }
}
