/*
 * Looks up the month picker, the fixed-header attendance table and the progress view in the
 * fragment's inflated layout and stores them in the fragment's fields, and unbind clears them
 * again. The constructor needs a layout that contains all three ids, and unbind may be called only
 * once per instance.
 */
package com.pelnenix.android.easycoach.crm.ui.group.attendance;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.pickers.MonthPicker;

public class GroupAttendanceFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled; unbind sets this to null, which is how a repeated call
   * is detected.
   */
  private GroupAttendanceFragment target;

  public GroupAttendanceFragment_ViewBinding(GroupAttendanceFragment target, View source) {
    this.target = target;

    target.mMonthPicker = Utils.findRequiredViewAsType(source, R.id.groupAttendanceMonthPicker, "field 'mMonthPicker'", MonthPicker.class);
    target.mAttendanceTable = Utils.findRequiredViewAsType(source, R.id.groupAttendanceTable, "field 'mAttendanceTable'", TableFixHeaders.class);
    target.mProgressView = Utils.findRequiredView(source, R.id.groupAttendanceProgressBar, "field 'mProgressView'");
  }

  @Override
  public void unbind() {
    GroupAttendanceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMonthPicker = null;
    target.mAttendanceTable = null;
    target.mProgressView = null;
  }
}
