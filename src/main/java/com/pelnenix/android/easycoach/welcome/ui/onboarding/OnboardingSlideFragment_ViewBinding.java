/*
 * Binds OnboardingSlideFragment's item container, title and subtitle views from its layout root;
 * unbind nulls them so the fragment holds no views afterwards.
 */
package com.pelnenix.android.easycoach.welcome.ui.onboarding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class OnboardingSlideFragment_ViewBinding implements Unbinder {
  private OnboardingSlideFragment target;

  public OnboardingSlideFragment_ViewBinding(OnboardingSlideFragment target, View source) {
    this.target = target;

    // The item container must be a LinearLayout and both text views must be TextViews, or the
    // lookup throws an exception naming the field.
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.onboardingSlideItemContainer, "field 'mItemContainer'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.onboardingSlideTitle, "field 'mTitleView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.onboardingSlideSubtitle, "field 'mSubtitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingSlideFragment target = this.target;
    // A repeated unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemContainer = null;
    target.mTitleView = null;
    target.mSubtitleView = null;
  }
}
