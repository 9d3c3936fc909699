/*
 * Animator listener that puts its view on a hardware layer while an animation runs, and gives the
 * view back its earlier layer type when the animation ends.
 */
package com.pelnenix.android.easycoach.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Enables a hardware layer on the target view while the animation runs.
 */
public class LayerEnablingAnimatorListener extends AnimatorListenerAdapter {

    private final View mTargetView;
    /**
     * Layer type the view had before the animation started.
     */
    private int mLayerType;

    public LayerEnablingAnimatorListener(View targetView) {
        mTargetView = targetView;
    }

    public View getTargetView() {
        return mTargetView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Saved before it is overridden, so onAnimationEnd can restore whatever the view used
        // before, such as a software layer or none.
        mLayerType = mTargetView.getLayerType();
        mTargetView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mTargetView.setLayerType(mLayerType, null);
    }
}
