/*
 * Fetches the group list over the network and stores it through a database manager held only
 * weakly. getGroups flags a request as running and tags it so cancel can drop it; either callback
 * clears the flag. A response carrying groups is saved, and an SQL error or a missing manager is
 * logged instead of thrown.
 */
package com.mibevo.internal.utilities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.GroupsListResponse;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicBoolean;

public class GroupUtilities implements Response.ErrorListener, Response.Listener<GroupsListResponse> {

    private final String TAG = "GroupUtilClass";
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Once the manager is collected, get() returns null; the resulting NullPointerException is
     * caught and logged in onResponse.
     */
    WeakReference<DatabaseManager> mDatabaseManagerWeakReference;

    public GroupUtilities(DatabaseManager databaseManager) {

        mDatabaseManagerWeakReference = new WeakReference<DatabaseManager>(databaseManager);
    }

    public synchronized void getGroups() {
        isRunning.set(true);
        NetworkManager.getInstance().getGroups(this, this).setTag(TAG);
    }

    public synchronized void cancel() {

        // Requests are cancelled only while one is flagged running; after either callback the flag
        // is false and nothing is sent.
        if (isRunning.get()) {
            NetworkManager.getInstance().cancelAllRequests(TAG);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

        isRunning.set(false);
        Logger.error(TAG, "Error Response");
    }

    @Override
    public void onResponse(GroupsListResponse listResponse) {

        isRunning.set(false);

        if (listResponse != null && listResponse.groups != null && mDatabaseManagerWeakReference != null) {
            try {
                mDatabaseManagerWeakReference.get().saveGroups(listResponse.groups);
            } catch (SQLException |
                    NullPointerException e) {
                Logger.error(TAG, e.getMessage());
            }
        }
    }
}
