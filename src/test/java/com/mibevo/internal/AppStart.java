package com.mibevo.internal;

import android.content.Intent;

import com.mibevo.internal.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its host does here (README: the start command): the backend stand-in on
 * 127.0.0.1, then SplashActivity with ATCApplication, letting the app run on by itself. Prints the
 * screen it reached. Not part of the test suite (its name matches no test pattern).
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + backend.apiUrl());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric only records the screen that SplashActivity starts, so that screen is built
        // here to carry the app one step further.
        Intent next = nextStartedActivity();
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), next).setup();
        System.out.println("Screen reached: " + next.getComponent().getShortClassName());
    }
}
