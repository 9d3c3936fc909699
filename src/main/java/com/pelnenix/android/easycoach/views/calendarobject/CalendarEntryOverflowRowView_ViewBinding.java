/*
 * Binds the overflow-row calendar entry: a required time TextView on top of the background, stripe
 * and name views from the parent bindings.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryOverflowRowView_ViewBinding extends AbsCalendarEntryView_ViewBinding {
  private CalendarEntryOverflowRowView target;

  public CalendarEntryOverflowRowView_ViewBinding(CalendarEntryOverflowRowView target) {
    this(target, target);
  }

  public CalendarEntryOverflowRowView_ViewBinding(CalendarEntryOverflowRowView target,
      View source) {
    super(target, source);

    this.target = target;

    // Same id as in the cell and row bindings, so a layout for any of the three needs a TextView
    // with it.
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.calendarObjectTime, "field 'mTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarEntryOverflowRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Own field is cleared before super.unbind handles the inherited ones.
    target.mTimeView = null;

    super.unbind();
  }
}
