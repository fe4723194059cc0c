/*
 * Replacement for the easyandroidanimations library (served only outside the registries reached
 * here): shakes a view sideways the given number of times over the given duration, then calls
 * its listener back.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimation extends Animation {

    private final View view;
    private int numOfShakes = 2;
    private long duration = 300;
    private AnimationListener listener;

    public ShakeAnimation(View view) {
        this.view = view;
    }

    public ShakeAnimation setNumOfShakes(int numOfShakes) {
        this.numOfShakes = numOfShakes;
        return this;
    }

    public ShakeAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ShakeAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        float distance = 10 * view.getResources().getDisplayMetrics().density;
        // Each shake goes right, then left; the view ends where it started.
        float[] offsets = new float[numOfShakes * 2 + 2];
        for (int i = 1; i <= numOfShakes * 2; i++) {
            offsets[i] = i % 2 == 1 ? distance : -distance;
        }
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, offsets);
        shake.setDuration(duration);
        shake.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onAnimationEnd(ShakeAnimation.this);
                }
            }
        });
        shake.start();
    }
}
