/*
 * Looks up the three count TextViews of OnboardingNumbersFragment, for coaches, athletes and
 * workouts, and stores them in the fragment; unbind sets them back to null.
 */
package com.pelnenix.android.easycoach.welcome.ui.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class OnboardingNumbersFragment_ViewBinding implements Unbinder {
  private OnboardingNumbersFragment target;

  public OnboardingNumbersFragment_ViewBinding(OnboardingNumbersFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent or the view is not a TextView,
    // so all three must exist in the layout.
    target.mCoachesCount = Utils.findRequiredViewAsType(source, R.id.onboardingCoachesCount, "field 'mCoachesCount'", TextView.class);
    target.mAthletesCount = Utils.findRequiredViewAsType(source, R.id.onboardingAthletesCount, "field 'mAthletesCount'", TextView.class);
    target.mWorkoutsCount = Utils.findRequiredViewAsType(source, R.id.onboardingWorkoutsCount, "field 'mWorkoutsCount'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingNumbersFragment target = this.target;
    // Only the first unbind passes this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoachesCount = null;
    target.mAthletesCount = null;
    target.mWorkoutsCount = null;
  }
}
