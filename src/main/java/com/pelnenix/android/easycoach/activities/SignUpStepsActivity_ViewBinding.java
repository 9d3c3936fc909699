/*
 * Binds the sign-up activity's view pager into its field and clears it on unbind, which throws if
 * called a second time because target is nulled after the first call.
 */
package com.pelnenix.android.easycoach.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.DisabledViewPager;

public class SignUpStepsActivity_ViewBinding implements Unbinder {
  private SignUpStepsActivity target;

  public SignUpStepsActivity_ViewBinding(SignUpStepsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignUpStepsActivity_ViewBinding(SignUpStepsActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or its view is not a DisabledViewPager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.signupViewPager, "field 'mViewPager'", DisabledViewPager.class);
  }

  @Override
  public void unbind() {
    SignUpStepsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
