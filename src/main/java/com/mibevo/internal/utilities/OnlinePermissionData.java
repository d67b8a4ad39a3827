/*
 * Fetches activity-feed permissions from the server and keeps the latest list in mPermissions. On
 * success it hands the whole response to a listener; on failure it passes the Volley error. The
 * request is tagged with the class name so it can be cancelled by that tag.
 */
package com.mibevo.internal.utilities;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mibevo.internal.logging.Logger;
import com.mibevo.internal.model.ActivityFeedsPermissions;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.network.responses.ActivityFeedsPermissionsResponse;

import java.util.ArrayList;

public class OnlinePermissionData {
    public final String TAG = getClass().getSimpleName();
    /**
     * Starts as an empty list and is replaced, not merged, by each successful response.
     */
    public ArrayList<ActivityFeedsPermissions> mPermissions = new ArrayList<>();
    private ActivityPermissionListener listener;

    public interface ActivityPermissionListener {
        void success(ActivityFeedsPermissionsResponse activityFeedsPermissionsResponse);

        void failure(VolleyError error);
    }

    public void setListener(ActivityPermissionListener listener) {
        this.listener = listener;
    }


    public void getActivityFeedsPermissions(final Context context) {
        NetworkManager.getInstance().getActivityFeedsPermissions(new Response.Listener<ActivityFeedsPermissionsResponse>() {
            @Override
            public void onResponse(ActivityFeedsPermissionsResponse response) {
                // Set before the listener runs, so the listener can already read mPermissions.
                mPermissions = response.activityFeedsPermissions;
                if (listener != null) {
                    listener.success(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Every error, a missing response included, reaches the listener.
                    if (listener != null) {
                        listener.failure(error);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }
        }).setTag(TAG);
    }

}
