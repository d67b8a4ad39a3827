package com.mibevo.internal.utilities.animation;

import android.view.View;

import com.e.a.i;

public class ZoomOutAnimator extends BaseAnimator {
    @Override
    protected void prepare(View target) {
        // With three values per property, alpha is already 0 at the middle step while scale passes
        // 0.1.
        getAnimatorAgent().a(
                i.a(target, "alpha", 1f, 0f, 0f),
                i.a(target, "scaleX", 1f, 0.1f, 0f),
                i.a(target, "scaleY", 1f, 0.1f, 0f));
    }
}
