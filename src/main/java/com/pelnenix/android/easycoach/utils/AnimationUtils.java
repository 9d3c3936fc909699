package com.pelnenix.android.easycoach.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

// Unified animations
public class AnimationUtils {
    /**
     * Shared duration in ms for every pulse animator. Keyframe times below are fractions of it:
     * 0.2 is about 109 ms, 0.275 about 150 ms and 0.69 about 375 ms.
     */
    public static final int PULSE_ANIMATOR_DURATION = 544;

    /**
     * Applies pulse effect to the given view so it scales to the first factor,
     * then to the second factor and then back to its default size.
     *
     * @param view To be animated.
     * @param factorFirst Scale at the first key frame.
     * @param factorSecond Scale at the second key frame.
     * @return ObjectAnimator configured to animate pulse effect on given view.
     */
    public static ObjectAnimator pulse(View view, float factorFirst, float factorSecond) {
        // Key frames
        Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        // The view reaches factorFirst at about 150 ms and factorSecond at about 375 ms.
        Keyframe kf1 = Keyframe.ofFloat(.275f, factorFirst);
        Keyframe kf2 = Keyframe.ofFloat(.69f, factorSecond);
        // Ending at scale 1 returns the view to its natural size whatever factors are passed.
        Keyframe kf3 = Keyframe.ofFloat(1, 1f);

        // Animation
        PropertyValuesHolder pvhX =
                PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2, kf3);
        PropertyValuesHolder pvhY =
                PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2, kf3);
        // Both axes use the same keyframes, so scaling stays uniform. "scaleX" and "scaleY" are
        // resolved to the View's scale setters by name.
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        pulse.setDuration(PULSE_ANIMATOR_DURATION);

        return pulse;
    }

    /**
     * Applies pulse-decrease effect to the given view.
     * The view is smaller and then returns back to its default size.
     *
     * @param view To be animated.
     * @param decreaseFactor Contraction factor.
     * @return ObjectAnimator configured to animate pulse-decrease effect on given view.
     */
    public static ObjectAnimator pulseDecrease(View view, float decreaseFactor) {
        // Key frames
        Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        // Reaches decreaseFactor at 20% (about 109 ms), then takes the remaining 435 ms to return
        // to 1. The factor's value alone decides whether the view shrinks or grows.
        Keyframe kf1 = Keyframe.ofFloat(.2f, decreaseFactor);
        Keyframe kf2 = Keyframe.ofFloat(1, 1f);

        // Animation
        PropertyValuesHolder pvhX =
                PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2);
        PropertyValuesHolder pvhY =
                PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2);
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        pulse.setDuration(PULSE_ANIMATOR_DURATION);

        return pulse;
    }

    /**
     * Applies pulse-increase effect to the given view. The view is shortly
     * bigger and then return back to its default size.
     *
     * @param view To be animated.
     * @param increaseFactor Expansion factor.
     * @return ObjectAnimator configured to animate pulse-increase effect on given view.
     */
    public static ObjectAnimator pulseIncrease(View view, float increaseFactor) {
        // Keyframes
        Keyframe kf0 = Keyframe.ofFloat(0f, 1f);
        // Builds the same curve as pulseDecrease. Only the caller's factor makes this an
        // expansion.
        Keyframe kf1 = Keyframe.ofFloat(.2f, increaseFactor);
        Keyframe kf2 = Keyframe.ofFloat(1, 1f);

        // Animation
        PropertyValuesHolder pvhX =
                PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2);
        PropertyValuesHolder pvhY =
                PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2);
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY);
        pulse.setDuration(PULSE_ANIMATOR_DURATION);

        return pulse;
    }
}
