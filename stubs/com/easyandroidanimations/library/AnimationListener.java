/*
 * Replacement for the easyandroidanimations library (served only outside the registries reached
 * here): told when an animation has ended.
 */
package com.easyandroidanimations.library;

public interface AnimationListener {

    void onAnimationEnd(Animation animation);
}
