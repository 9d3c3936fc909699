package com.pelnenix.android.easycoach.animations;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * Fades a view's background from one colour to another. The background is replaced by a plain
 * colour on every frame.
 */
public class BackgroundColorAnimation {

    private final ValueAnimator mAnimator;

    public BackgroundColorAnimation(final View view, @ColorInt int fromColor, @ColorInt int toColor, int durationMillis) {
        mAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(animation -> view.setBackgroundColor((Integer) animation.getAnimatedValue()));
    }

    public void start() {
        mAnimator.start();
    }
}
