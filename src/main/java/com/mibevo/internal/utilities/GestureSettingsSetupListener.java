package com.mibevo.internal.utilities;

import com.alexvasilkov.gestures.views.interfaces.GestureView;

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
    public void onSetupGestureView(GestureView gestureView);
}
