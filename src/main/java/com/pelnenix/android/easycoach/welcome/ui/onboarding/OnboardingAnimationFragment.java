package com.pelnenix.android.easycoach.welcome.ui.onboarding;

/**
 * Fragment that implements this interface will be called to run the animations.
 */
public interface OnboardingAnimationFragment
{
    /**
     * Runs the animation of its views
     */
    void animate();
}
