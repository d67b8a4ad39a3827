/*
 * Stand-in for Crashlytics (com.crashlytics.android.Crashlytics): reports nowhere.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * The Crashlytics kit.
 */
public class Crashlytics extends Kit {
}
