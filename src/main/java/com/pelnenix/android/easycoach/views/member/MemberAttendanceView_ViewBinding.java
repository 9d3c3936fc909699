/*
 * Builds on the attendance binding for MemberAttendanceView by looking up the six status icons a
 * second time. At that point the parent constructor has already bound them and attached their
 * listeners. unbind nulls these six fields, then runs the parent unbind, which clears its thirteen
 * fields and removes the eight listeners.
 */
package com.pelnenix.android.easycoach.views.member;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberAttendanceView_ViewBinding extends AbsAttendanceMemberView_ViewBinding {
  private MemberAttendanceView target;

  @UiThread
  public MemberAttendanceView_ViewBinding(MemberAttendanceView target) {
    this(target, target);
  }

  @UiThread
  public MemberAttendanceView_ViewBinding(MemberAttendanceView target, View source) {
    super(target, source);

    this.target = target;

    // The parent constructor already found these ids under the same source, so these lookups
    // return the same views and cannot fail here. No listener is added a second time.
    target.mPresentView = Utils.findRequiredView(source, R.id.presentViewIcon, "field 'mPresentView'");
    target.mExcusedView = Utils.findRequiredView(source, R.id.excusedAbsenceViewIcon, "field 'mExcusedView'");
    target.mUnexcusedView = Utils.findRequiredView(source, R.id.unexcusedAbsenceViewIcon, "field 'mUnexcusedView'");
    target.mCommentView = Utils.findRequiredView(source, R.id.commentViewIcon, "field 'mCommentView'");
    target.mLateView = Utils.findRequiredView(source, R.id.lateViewIcon, "field 'mLateView'");
    target.mSicknessView = Utils.findRequiredView(source, R.id.sicknessViewIcon, "field 'mSicknessView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberAttendanceView target = this.target;
    // This class keeps its own target reference, so this check and the parent's run independently;
    // a first unbind passes both.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPresentView = null;
    target.mExcusedView = null;
    target.mUnexcusedView = null;
    target.mCommentView = null;
    target.mLateView = null;
    target.mSicknessView = null;

    super.unbind();
  }
}
