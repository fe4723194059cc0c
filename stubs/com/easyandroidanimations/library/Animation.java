/*
 * Replacement for the easyandroidanimations library (served only outside the registries reached
 * here): the base type of its animations.
 */
package com.easyandroidanimations.library;

public abstract class Animation {

    public abstract void animate();
}
