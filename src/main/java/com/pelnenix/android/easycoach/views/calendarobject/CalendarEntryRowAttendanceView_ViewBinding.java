/*
 * Extends the row binding with three required attendance views: a count TextView, a marked label
 * and a mark view. The super call first binds the row's time, divider and date views and
 * everything below them. A layout for this view must therefore satisfy every level of the chain.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryRowAttendanceView_ViewBinding extends CalendarEntryRowView_ViewBinding {
  private CalendarEntryRowAttendanceView target;

  public CalendarEntryRowAttendanceView_ViewBinding(CalendarEntryRowAttendanceView target) {
    this(target, target);
  }

  public CalendarEntryRowAttendanceView_ViewBinding(CalendarEntryRowAttendanceView target,
      View source) {
    super(target, source);

    this.target = target;

    target.mAttendanceCountView = Utils.findRequiredViewAsType(source, R.id.calendarObjectAttendanceInfo, "field 'mAttendanceCountView'", TextView.class);
    // Bound as a plain View, so the label and the mark may be any view type.
    target.mAttendanceMarkedLabelView = Utils.findRequiredView(source, R.id.calendarObjectAttendanceMarked, "field 'mAttendanceMarkedLabelView'");
    target.mAttendanceMarkView = Utils.findRequiredView(source, R.id.calendarObjectAttendanceMark, "field 'mAttendanceMarkView'");
  }

  @Override
  public void unbind() {
    CalendarEntryRowAttendanceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAttendanceCountView = null;
    target.mAttendanceMarkedLabelView = null;
    target.mAttendanceMarkView = null;

    // Passes on to the row binding, which clears its own fields and calls up the chain to the name
    // view.
    super.unbind();
  }
}
