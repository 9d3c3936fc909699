/*
 * Wires the attendance report button of a GroupAttendanceReportView to the view's
 * handleProfileButtonClick method. This sits on top of the name view, colour and string set by
 * SimpleGroupView_ViewBinding. unbind removes the listener and then hands over to the parent
 * unbind.
 */
package com.pelnenix.android.easycoach.views.group;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupAttendanceReportView_ViewBinding extends SimpleGroupView_ViewBinding {
  private GroupAttendanceReportView target;

  private View attendanceReportClickView;

  @UiThread
  public GroupAttendanceReportView_ViewBinding(GroupAttendanceReportView target) {
    this(target, target);
  }

  @UiThread
  public GroupAttendanceReportView_ViewBinding(final GroupAttendanceReportView target, View source) {
    // The parent bindings run first, so mNameView and the resources are set before the button
    // lookup.
    super(target, source);

    this.target = target;

    View view;
    // The button is kept only for its listener; no field on the target receives it.
    view = Utils.findRequiredView(source, R.id.groupViewAttendanceReportButton, "method 'handleProfileButtonClick'");
    attendanceReportClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleProfileButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A repeated unbind throws here, before the parent's own check is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    attendanceReportClickView.setOnClickListener(null);
    attendanceReportClickView = null;

    super.unbind();
  }
}
