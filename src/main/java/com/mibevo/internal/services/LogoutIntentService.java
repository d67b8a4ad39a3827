/*
 * Logs the user out on a background worker thread. startActionLogout queues an intent carrying
 * ACTION_LOGOUT and onHandleIntent dispatches it. handleActionLogout then notifies the server,
 * clears preferences, the database, the ADAL token cache and local files, and opens LoginActivity
 * in a fresh task. The ORMLite helper is acquired lazily at most once per service instance and
 * released in onDestroy.
 */
package com.mibevo.internal.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.R;
import com.mibevo.internal.activities.LoginActivity;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ormlite.DatabaseManager;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.FileUtils;
import com.mibevo.internal.utilities.NetworkStateHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.microsoft.aad.adal.AuthenticationContext;

import java.sql.SQLException;

/**
 * Clears the current user information and resets
 * the login process
 */
public class LogoutIntentService extends IntentService {

    private static final String ACTION_LOGOUT = "com.mibevo.internal.action.logout";
    private static final String TAG = "LogoutIntentService";

    private DatabaseManager mDatabaseManager;

    public LogoutIntentService() {
        super("LogoutIntentService");
    }

    /**
     * dropDataBase calls this several times, but only the first call acquires a helper from
     * OpenHelperManager.
     */
    private DatabaseManager getDatabaseManager() {
        if (mDatabaseManager == null) {
            mDatabaseManager = OpenHelperManager.getHelper(getApplicationContext(),
                    DatabaseManager.class);
        }
        return mDatabaseManager;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is released only if it was acquired, which keeps the helper's reference count
        // balanced.
        if (mDatabaseManager != null) {
            OpenHelperManager.releaseHelper();
        }
        mDatabaseManager = null;
    }

    /**
     * Starts this service to log the current user out. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionLogout(Context context) {
        Intent intent = new Intent(context, LogoutIntentService.class);
        intent.setAction(ACTION_LOGOUT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // A null intent, or one with any other action, is ignored.
            if (ACTION_LOGOUT.equals(action)) {
                handleActionLogout();
            }
        }
    }

    /**
     * Deletes all locally stored data on user logout
     * Trigger the login flow
     */
    private void handleActionLogout() {
        // If no user is logged in, nothing is cleared and the login screen is not launched.
        if (ATCPrefManager.isUserLoggedIn(this)) {
            // Toggle notification receiving
            ATCPrefManager.toggleShouldReceive(this);

            // Remove the device token from the server
            NetworkManager.getInstance().logout(
                    getString(R.string.device_type),
                    ATCPrefManager.getRegId(getApplicationContext()),
                    NetworkStateHelper.getWifiMac(this),
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object response) {
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });

            // Clear shared preferences
            ATCPrefManager.clearPref(getApplicationContext());

            // Delete local DB
            dropDataBase();

            //Clear tokens
            AuthenticationContext authContext = new AuthenticationContext(
                    this,
                    "https://login.microsoftonline.com/common", true);
            // This empties every cached token in the ADAL cache, so the next sign-in must
            // authenticate again.
            authContext.getCache().removeAll();

            // Delete local files
            FileUtils fileUtils = new FileUtils();
            // A NullPointerException during file deletion is only logged, so the login screen is
            // still launched.
            try {
                fileUtils.deleteFiles(FileUtils.MAIN_DIRECTORY);
                fileUtils.deleteFile(getApplication().getCacheDir());
            } catch (NullPointerException e) {
                Logger.error(TAG, e.getMessage());
            }

            // Launch log in activity
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK is needed to start an activity from a Service context. CLEAR_TASK removes
            // the existing activities, so Back cannot return to logged-in screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Clears the pending post and recreates an empty database
     */
    private void dropDataBase() {
        // The pending post is cleared before the drop, so it is reset even if the drop below
        // fails.
        ATCPrefManager.setPendingPost(getBaseContext(), "");
        try {
            // Dropping and then calling onCreate leaves an empty schema in place. An SQLException
            // is logged and not rethrown.
            getDatabaseManager().dropDatabase(getDatabaseManager().getConnectionSource());
            getDatabaseManager().onCreate(getDatabaseManager().getWritableDatabase(),
                    getDatabaseManager().getConnectionSource());
        } catch (SQLException e) {
            Logger.error(TAG, "Drop DB Exception " + e.toString());
        }
    }
}
