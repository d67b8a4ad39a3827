/*
 * Fluent entry point for view animations: with() picks a technique and builds a composer holding a
 * fresh animator, and duration() optionally replaces the 1000 ms default. playOn() binds the
 * target, which builds the animations, and only then applies the duration and starts.
 */
package com.mibevo.internal.utilities.animation;

import android.view.View;

public class AnimationHelper {

    public static AnimationComposer with(Techniques techniques){
        return new AnimationComposer(techniques);
    }

    public static final class AnimationComposer{

        private BaseAnimator animator;
        private static final long DURATION = 1000;
        private long duration = DURATION;

        private AnimationComposer(Techniques techniques){
            animator = techniques.getAnimator();
        }

        public final AnimationComposer duration(long duration){
            this.duration = duration;
            return this;
        }

        public final void playOn(View target){
            animator.setTarget(target);
            animator.setDuration(duration);
            animator.animate();
        }
    }
}
