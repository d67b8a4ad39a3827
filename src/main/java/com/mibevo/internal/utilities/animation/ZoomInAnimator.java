/*
 * Zooms a view in by scaling both axes from 45% to full size while fading it from transparent to
 * opaque, all in parallel.
 */
package com.mibevo.internal.utilities.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomInAnimator extends BaseAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.45f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.45f, 1f),
                ObjectAnimator.ofFloat(target, "alpha", 0f, 1f));
    }
}
