/*
 * Injects the attendance fragment's month picker, report list and progress view from a root view
 * into the fragment's fields, and clears them again in unbind. The constructor must run before the
 * fragment reads those fields. unbind may be called only once.
 */
package com.pelnenix.android.easycoach.crm.ui.member.attendance;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.pickers.MonthPicker;

public class MemberAttendanceFragment_ViewBinding implements Unbinder {
  private MemberAttendanceFragment target;

  public MemberAttendanceFragment_ViewBinding(MemberAttendanceFragment target, View source) {
    this.target = target;

    // The lookups fail with an exception if an id is missing from the source view or, for the
    // typed lookups, is of another class; the quoted field name appears in that error.
    target.mMonthPicker = Utils.findRequiredViewAsType(source, R.id.memberAttendanceMonthPicker, "field 'mMonthPicker'", MonthPicker.class);
    target.mAttendanceList = Utils.findRequiredViewAsType(source, R.id.memberAttendanceReportList, "field 'mAttendanceList'", ListView.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.memberAttendanceProgressBar, "field 'mProgressView'");
  }

  @Override
  public void unbind() {
    MemberAttendanceFragment target = this.target;
    // Clearing target first means a second unbind finds null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonthPicker = null;
    target.mAttendanceList = null;
    target.mProgressView = null;
  }
}
