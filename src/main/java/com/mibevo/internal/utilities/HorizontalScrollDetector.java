/*
 * Gesture listener that claims scrolls which are mostly horizontal and turns each confirmed single
 * tap into a call on an optional ImageSliderClickListener, given by constructor or setter.
 */
package com.mibevo.internal.utilities;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Detects right to left and left to right swipe.
 *
 */
public class HorizontalScrollDetector extends GestureDetector.SimpleOnGestureListener {

    private ImageSliderClickListener mImageSliderClickListener;

    public HorizontalScrollDetector() {

    }

    public HorizontalScrollDetector(ImageSliderClickListener imageSliderClickListener) {

        this.mImageSliderClickListener = imageSliderClickListener;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Example: distanceX -12 and distanceY 5 give 12 > 5, so the scroll is claimed; equal
        // magnitudes are not.
        return Math.abs(distanceX) > Math.abs(distanceY);
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (mImageSliderClickListener != null) {
            mImageSliderClickListener.onItemClick();
        }
        // The tap counts as handled even when no listener is set.
        return true;
    }

    public void setmImageSliderClickListener(ImageSliderClickListener imageSliderClickListener) {
        this.mImageSliderClickListener = imageSliderClickListener;
    }
}
