/*
 * Animates a TextView's text size toward a fixed pixel target, reading the starting size only when
 * start() runs, so each call begins from whatever size the view has at that moment.
 */
package com.pelnenix.android.easycoach.animations;

import android.animation.ValueAnimator;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Changes a TextView's text size from its size at start to a target size in pixels.
 */
public class TextSizeAnimator {

    private final TextView mView;
    private final int mDurationMillis;
    private final int mTargetTextSizePx;

    public TextSizeAnimator(TextView view, int durationMillis, int targetTextSizePx) {
        mView = view;
        mDurationMillis = durationMillis;
        mTargetTextSizePx = targetTextSizePx;
    }

    public void start() {
        // getTextSize() is in pixels, like the target, so the range needs no conversion, e.g. from
        // 42.0 px to 56 px.
        ValueAnimator animator = ValueAnimator.ofFloat(mView.getTextSize(), mTargetTextSizePx);
        animator.setDuration(mDurationMillis);
        // Sets the size in COMPLEX_UNIT_PX because the animated values are already pixels; the
        // default sp unit would scale them a second time.
        animator.addUpdateListener(animation ->
                mView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) animation.getAnimatedValue()));
        animator.start();
    }
}
