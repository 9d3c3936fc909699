/*
 * Binds an OnboardingView's image, label, animation and line child views and reads its label width
 * from resources; unbind clears the view references.
 */
package com.pelnenix.android.easycoach.welcome.ui.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class OnboardingView_ViewBinding implements Unbinder {
  private OnboardingView target;

  public OnboardingView_ViewBinding(OnboardingView target) {
    // The view is its own lookup root, so its child views must already be present when this
    // constructor runs.
    this(target, target);
  }

  public OnboardingView_ViewBinding(OnboardingView target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.onboardingRowImage, "field 'mImageView'", ImageView.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.onboardingRowLabel, "field 'mLabelView'", TextView.class);
    target.mAnimationView = Utils.findRequiredViewAsType(source, R.id.onboardingRowAnimation, "field 'mAnimationView'", ImageView.class);
    target.mLineView = Utils.findRequiredView(source, R.id.onboardingRowLine, "field 'mLineView'");
    // Resolved once as a whole number of pixels for the current display; unbind leaves it set
    // because it is not a view.
    target.mLabelWidth = source.getContext().getResources().getDimensionPixelSize(R.dimen.onboarding_label_width);
  }

  @Override
  public void unbind() {
    OnboardingView target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mLabelView = null;
    target.mAnimationView = null;
    target.mLineView = null;
  }
}
