/*
 * Binds the attendance report fragment's expandable members list from its inflated layout and
 * clears that field on unbind. A missing list id fails the lookup, and a second unbind throws.
 */
package com.pelnenix.android.easycoach.reports.attendance.ui;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AttendanceReportFragment_ViewBinding implements Unbinder {
  private AttendanceReportFragment target;

  public AttendanceReportFragment_ViewBinding(AttendanceReportFragment target, View source) {
    this.target = target;

    target.mMembersList = Utils.findRequiredViewAsType(source, R.id.attendanceReportMembersList, "field 'mMembersList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    AttendanceReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field is cleared, so any later unbind call hits the check above.
    this.target = null;

    target.mMembersList = null;
  }
}
