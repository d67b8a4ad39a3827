/*
 * Base for animators that share one AnimatorSet. Subclasses fill the set in prepare() when
 * setTarget() is called, and start() applies the stored duration, 1000 ms by default, to the whole
 * set before starting it. setTarget must therefore come before animate, or the set has nothing to
 * play.
 */
package com.mibevo.internal.utilities.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

public abstract class BaseAnimator {
    public static final long DEFAULT_DURATION = 1000 * 1;
    private long mDuration = DEFAULT_DURATION;
    AnimatorSet mAnimationSet = new AnimatorSet();

    public void cancel() {
        mAnimationSet.cancel();
    }

    public void animate() {
        start();
    }

    protected abstract void prepare(View target);

    public void start() {
        mAnimationSet.setDuration(mDuration);
        mAnimationSet.start();
    }

    public BaseAnimator setDuration(long duration) {
        this.mDuration = duration;
        return this;
    }

    public BaseAnimator setTarget(View target) {
        prepare(target);
        return this;
    }

    public AnimatorSet getAnimatorAgent() {
        return mAnimationSet;
    }

}
