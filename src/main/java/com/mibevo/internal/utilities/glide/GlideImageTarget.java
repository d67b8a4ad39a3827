package com.mibevo.internal.utilities.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

class GlideImageTarget extends BitmapImageViewTarget {

    /**
     * Loads finishing within 150 ms of onLoadStarted skip the fade. For example, 90 ms shows the
     * image directly, while 200 ms animates it.
     */
    private static final long NO_ANIMATION_INTERVAL = 150;

    /**
     * 0 means no load start has been recorded since the last display or clear.
     */
    private long startTime = 0;

    GlideImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Uptime is not affected by wall-clock changes, so the elapsed time cannot go negative
        // from clock adjustments.
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        long now = SystemClock.uptimeMillis();
        long timeElapsed = now - startTime;
        if (startTime == 0 || timeElapsed < NO_ANIMATION_INTERVAL) {
            // No load start was recorded, or it loaded really fast,
            // so disable the animation.
            startTime = 0;
            glideAnimation = null;
        }
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        // No resource will be shown, so make sure we don't think we will
        // animate.
        startTime = 0;
    }
}
