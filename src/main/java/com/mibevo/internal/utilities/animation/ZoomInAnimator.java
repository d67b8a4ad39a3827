package com.mibevo.internal.utilities.animation;

import android.view.View;

import com.e.a.i;

public class ZoomInAnimator extends BaseAnimator {
    @Override
    protected void prepare(View target) {
        // Scale goes from 0.45 to 1 and alpha from 0 to 1, so the view grows while fading in.
        getAnimatorAgent().a(i.a(target, "scaleX", 0.45f, 1f),
                i.a(target, "scaleY", 0.45f, 1f),
                i.a(target, "alpha", 0f, 1f));
    }
}
