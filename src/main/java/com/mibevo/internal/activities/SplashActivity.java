/*
 * Startup screen that sets the stored language code to "en" and then routes the user. Routing runs
 * in a task posted to the main thread: a logged-in user gets the saved token loaded into
 * NetworkManager and goes to WelcomeFacadeActivity, anyone else goes to LoginActivity. In both
 * cases the splash finishes itself.
 */
package com.mibevo.internal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.mibevo.internal.R;
import com.mibevo.internal.network.NetworkManager;
import com.mibevo.internal.utilities.ATCPrefManager;
import com.mibevo.internal.utilities.PackageInfoHelper;

public class SplashActivity extends BaseActivity {

    @Override
    public boolean checkConnectivity() {
        return false;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void attachViewsListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ATCPrefManager.setLanguageCode(this, "en");
        // Build type checks; only debug and staging builds show the version
        if ("release".equals("debug")
                || "release".equals("staging")) {
            showVersionInfo();
        }

        // Posting the routing, even with a 1 ms delay, runs it after onCreate has returned instead
        // of starting the next activity from inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isUserLoggedIn())
                    startFeedActivity();
                else
                    startLoginActivity();
            }
        }, 1L);
    }

    private void showVersionInfo() {
        Toast.makeText(this, PackageInfoHelper.getVersionName(this), Toast.LENGTH_SHORT).show();
    }


    public boolean isUserLoggedIn() {
        return ATCPrefManager.isUserLoggedIn(this);
    }

    public void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishing removes the splash, so Back from the login screen does not return here.
        finish();
    }

    public void startFeedActivity() {
        // The saved token is handed to NetworkManager before the next screen opens, so requests
        // made from there carry it.
        NetworkManager.getInstance().setToken(ATCPrefManager.getToken(this));
        Intent intent = new Intent(this, WelcomeFacadeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
