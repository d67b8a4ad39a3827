/*
 * Sends one medical data search with the JSON body given at construction and passes the parsed
 * result to a callback. getMedicalData records the listener, marks the request as running and tags
 * it with TAG so cancel can target it. Either response callback clears the running flag.
 */
package com.mibevo.internal.utilities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.MedicalDataListResponse;

public class MedicalDataUtilities implements Response.ErrorListener, Response.Listener<MedicalDataListResponse> {

    private Boolean isRunning = false;
    private final String TAG = "MedicalDataUtilities";
    OnMedicalSearchSuccess mLisenter;
    String mBody;

    public MedicalDataUtilities(String json) {
        mBody = json;
    }

    /**
     * Each call replaces the stored listener, so only the latest listener receives a result.
     */
    public synchronized void getMedicalData(OnMedicalSearchSuccess  lisenter) {
        isRunning = true;
        mLisenter = lisenter;
        NetworkManager.getInstance().searchMedicalDataByFilter(mBody, this, this).setTag(TAG);
    }

    public synchronized void cancel() {
        if (isRunning)
            NetworkManager.getInstance().cancelAllRequests(TAG);
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        isRunning = false;
        Logger.error(TAG, error.getMessage());
    }

    @Override
    public void onResponse(MedicalDataListResponse response) {
        isRunning = false;
        // Only a response with non-null medical data reaches the listener. Errors are logged and
        // the listener is not told about them.
        if (response != null && response.getMedicalData() != null && mLisenter != null) {
            mLisenter.OnSuccess(response);
        }
    }

    public interface OnMedicalSearchSuccess{
        void OnSuccess(MedicalDataListResponse response);
    }
}
