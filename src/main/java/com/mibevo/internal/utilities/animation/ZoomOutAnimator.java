/*
 * Zooms a view out in parallel: alpha reaches zero by the midpoint and stays there, while both
 * scales pass 0.1 at the midpoint and reach zero at the end.
 */
package com.mibevo.internal.utilities.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomOutAnimator extends BaseAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 1f, 0f, 0f),
                ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.1f, 0f),
                ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.1f, 0f));
    }
}
