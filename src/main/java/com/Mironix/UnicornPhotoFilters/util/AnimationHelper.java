/*
 * Plays view animations through the YoYo library from one lazily created shared instance, and
 * reports whether an animation is running through the public animating flag. pulse and pulseLoop
 * attach an inner listener that sets the flag on start and clears it on end or cancel. On end
 * only, it also fires the caller's Callback with null.
 */
package com.Mironix.UnicornPhotoFilters.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Animation helper
 */
public class AnimationHelper {
    /**
     * All listeners write this one field on the shared instance. With overlapping animations, the
     * first one to end or cancel clears it while the others are still running.
     */
    public boolean animating;
    private static AnimationHelper instance;

    private AnimationHelper() { }

    public static AnimationHelper getInstance() {
        if (instance == null){
            instance = new AnimationHelper();
        }
        return instance;
    }

    public void zoomIn(View v) {
        YoYo.with(Techniques.ZoomIn)
                .duration(1000)
                .repeat(0)
                .playOn(v);
    }

    public void pulse(View v, Callback callback) {
        YoYo.with(Techniques.Pulse)
                .duration(200)
                .repeat(0)
                .withListener(new AnimatorCallback(callback))
                .playOn(v);
    }

    public void pulseLoop(View v, Callback callback) {
        // The pulse repeats without end and reverses direction each cycle. The animation never
        // finishes on its own, so the end listener and the callback do not run from a natural
        // finish.
        YoYo.with(Techniques.Pulse)
                .duration(1000)
                .repeatMode(ValueAnimator.REVERSE)
                .repeat(ValueAnimator.INFINITE)
                .withListener(new AnimatorCallback(callback))
                .playOn(v);
    }

    // animation listener
    private class AnimatorCallback implements Animator.AnimatorListener {
        private Callback callback;

        public AnimatorCallback(Callback listener) {
            this.callback = listener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            if (this.callback!=null) {
                this.callback.onResult(null);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }
    }
}
