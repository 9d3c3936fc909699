/*
 * Binds OnboardingFragment's ViewPager and its step-indicator container from the given root view,
 * and clears both fields again on unbind.
 */
package com.pelnenix.android.easycoach.welcome.ui.onboarding;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class OnboardingFragment_ViewBinding implements Unbinder {
  private OnboardingFragment target;

  public OnboardingFragment_ViewBinding(OnboardingFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException naming the quoted
    // field.
    target.mOnboardingViewPager = Utils.findRequiredViewAsType(source, R.id.onboardingViewPager, "field 'mOnboardingViewPager'", ViewPager.class);
    target.mOnboardingStepIndicator = Utils.findRequiredViewAsType(source, R.id.onboardingSlideIndicator, "field 'mOnboardingStepIndicator'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    OnboardingFragment target = this.target;
    // Guards against unbinding twice, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOnboardingViewPager = null;
    target.mOnboardingStepIndicator = null;
  }
}
