/*
 * Adds a required birthday date text view to the member binding for MemberBirthdayView. It has no
 * click handlers, so unbind only nulls that field before the member unbind clears the icon, name
 * and letter.
 */
package com.pelnenix.android.easycoach.views.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberBirthdayView_ViewBinding extends AbsMemberView_ViewBinding {
  private MemberBirthdayView target;

  @UiThread
  public MemberBirthdayView_ViewBinding(MemberBirthdayView target) {
    this(target, target);
  }

  @UiThread
  public MemberBirthdayView_ViewBinding(MemberBirthdayView target, View source) {
    super(target, source);

    this.target = target;

    // Throws if memberViewBirthdayDate is missing or is not a TextView, whereas the inherited
    // views are optional.
    target.mBirthdayDateView = Utils.findRequiredViewAsType(source, R.id.memberViewBirthdayDate, "field 'mBirthdayDateView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberBirthdayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBirthdayDateView = null;

    super.unbind();
  }
}
