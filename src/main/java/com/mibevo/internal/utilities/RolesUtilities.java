/*
 * Downloads the role list and saves it to a database held through a weak reference. getRoles marks
 * the job as running and sends the request with this object as both listeners. Either callback
 * clears the flag, so cancel only cancels tagged requests while one is outstanding. No caller is
 * notified, and failures are only logged.
 */
package com.mibevo.internal.utilities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.RolesListResponse;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Utility to download Roles.
 *
 */
public class RolesUtilities implements Response.ErrorListener, Response.Listener<RolesListResponse> {
    private final String TAG = "RolesUtilClass";
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    WeakReference<DatabaseManager> mDatabaseManagerWeakReference;

    public RolesUtilities(DatabaseManager databaseHelper) {
        mDatabaseManagerWeakReference = new WeakReference<>(databaseHelper);
    }

    /**
     * Request a new Roles Fetch Request.
     */
    public synchronized void getRoles() {
        isRunning.set(true);
        NetworkManager.getInstance()
                .getRoles(this, this)
                .setTag(TAG);
    }

    public synchronized void cancel(){
        if(isRunning.get()) {
            NetworkManager.getInstance().cancelAllRequests(TAG);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        isRunning.set(false);
        Logger.error(TAG, "Error Response");
    }

    @Override
    public void onResponse(RolesListResponse response) {
        isRunning.set(false);
        if (response != null && response.roles != null && mDatabaseManagerWeakReference != null) {
            try {
                // Roles are saved without first deleting existing rows, unlike the province and
                // specialization downloads.
                mDatabaseManagerWeakReference.get().saveRoles(response.roles);
            } catch (SQLException | NullPointerException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    }
}
