package com.mibevo.internal.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.core.CrashlyticsCore;
import com.mibevo.internal.activities.BaseActivity;
import com.mibevo.internal.model.ormlite.DatabaseManager;

/**
 * Base fragment with helpers for the hosting activity; the host must be a BaseActivity or the cast
 * fails.
 */
public abstract class BaseFragment extends Fragment {
    public final String TAG = getClass().getSimpleName();

    /**
     * Gets the value of the {@link com.mibevo.internal.model.ormlite.DatabaseManager}
     */

    public DatabaseManager getDatabaseManager() {
        return getBaseActivity().getDatabaseManager();
    }

    /**
     * Gets the instance of {@link BaseActivity}
     *
     * @return The base activity from which the fragment is attached
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * Check for connectivity
     */

    public boolean checkConnectivity() {
        // A fragment that is not attached has a null activity. The resulting NullPointerException
        // is logged and the method reports no connectivity.
        try {
            return getBaseActivity().checkConnectivity();
        } catch (NullPointerException e) {
            CrashlyticsCore.getInstance().log(Log.VERBOSE, TAG, "BaseActivity Is Null ");
        }
        return false;
    }

    @Override
    abstract public void onLowMemory();

    /**
     * This method does view initialization. It can be as simple as finding the
     * views by their respective ids or initiating custom views out of them.
     *
     * @param parentView The fragment view
     */
    abstract public void initViews(View parentView);

    /**
     * This method does UI listener attachment
     */
    abstract public void attachListeners();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onLowMemory is also run on destroy, so subclasses can release resources in one place.
        onLowMemory();
    }
}
