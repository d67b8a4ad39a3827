package com.mibevo.internal.utilities;

import com.alexvasilkov.gestures.views.a.b_2;

/**
 * This listener is called when Image Slider view pager is created
 * then gesture settings can be setup. Example - setting double tap
 * to zoom.
 *
 */
public interface GestureSettingsSetupListener {
    /**
     * Called with the gesture view so the caller can adjust its gesture settings before use.
     */
    public void onSetupGestureView(b_2 gestureView);
}
