/*
 * Adds the required time TextView to the entry binding for the cell-style calendar entry; every
 * other field comes from AbsCalendarEntryView_ViewBinding.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryCellView_ViewBinding extends AbsCalendarEntryView_ViewBinding {
  private CalendarEntryCellView target;

  public CalendarEntryCellView_ViewBinding(CalendarEntryCellView target) {
    this(target, target);
  }

  public CalendarEntryCellView_ViewBinding(CalendarEntryCellView target, View source) {
    // Parent lookups run first, so a missing background or name view throws before the time view
    // is looked up.
    super(target, source);

    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.calendarObjectTime, "field 'mTimeView'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarEntryCellView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;

    // The parent clears the background, stripe and name references after this class's field.
    super.unbind();
  }
}
