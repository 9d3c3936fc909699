/*
 * Adds a required checkbox to the member binding for MemberCheckableView. Unlike
 * GroupCheckableView_ViewBinding, it attaches no click listener, so unbind only nulls mCheckBox
 * before the member unbind.
 */
package com.pelnenix.android.easycoach.views.member;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberCheckableView_ViewBinding extends AbsMemberView_ViewBinding {
  private MemberCheckableView target;

  @UiThread
  public MemberCheckableView_ViewBinding(MemberCheckableView target) {
    this(target, target);
  }

  @UiThread
  public MemberCheckableView_ViewBinding(MemberCheckableView target, View source) {
    super(target, source);

    this.target = target;

    // Throws if memberViewCheckBox is missing or is not a CheckBox.
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.memberViewCheckBox, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCheckableView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;

    super.unbind();
  }
}
