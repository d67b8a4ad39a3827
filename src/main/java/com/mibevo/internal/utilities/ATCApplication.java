package com.mibevo.internal.utilities;

import io.fabric.sdk.android.Fabric;

import android.support.multidex.MultiDexApplication;

import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.Crashlytics;
import com.mibevo.internal.R;
import com.mibevo.internal.network.NetworkManager;

/**
 * Application instance used to initialise the application
 */
public class ATCApplication extends MultiDexApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts first so failures in the later setup are captured.
        Fabric.with(this, new Crashlytics());
        // Builds the NetworkManager singleton with the application context, so later getInstance()
        // calls need no context.
        NetworkManager.getInstance(this);
        // Gives Glide its own view tag id, leaving setTag free for the app's own use.
        ViewTarget.setTagId(R.id.glide_tag);
        // The theme colours of the last settings sync, for the screens shown before (or without) the next one.
        ColorUtils.getInstance().getColorsFromPref(this);
    }
}
