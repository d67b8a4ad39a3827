package com.mibevo.internal.utilities.animation;

import android.view.View;

import com.e.a.c_2;

public abstract class BaseAnimator {
    public static final long DEFAULT_DURATION = 1000 * 1;
    private long mDuration = DEFAULT_DURATION;
    c_2 mAnimationSet = new c_2();

    public void cancel() {
        mAnimationSet.b();
    }

    public void animate() {
        start();
    }

    protected abstract void prepare(View target);

    public void start() {
        mAnimationSet.b(mDuration);
        mAnimationSet.a();
    }

    public BaseAnimator setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }

    /**
     * Subclasses register their animations in prepare. Call this before start, and only once per
     * target, since each call adds more.
     */
    public BaseAnimator setTarget(View target) {
        prepare(target);
        return this;
    }

    public c_2 getAnimatorAgent() {
        return mAnimationSet;
    }

}
