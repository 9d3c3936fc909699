/*
 * Binds the list-row calendar entry: required time and divider views, plus three optional date
 * TextViews, over the background and name views from the parent chain. It is also the base for the
 * attendance and availability row bindings.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryRowView_ViewBinding extends AbsCalendarEntryView_ViewBinding {
  private CalendarEntryRowView target;

  public CalendarEntryRowView_ViewBinding(CalendarEntryRowView target) {
    this(target, target);
  }

  public CalendarEntryRowView_ViewBinding(CalendarEntryRowView target, View source) {
    super(target, source);

    this.target = target;

    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.calendarObjectTime, "field 'mTimeView'", TextView.class);
    // The divider is required, unlike the date views below.
    target.mListDividerView = Utils.findRequiredView(source, R.id.calendarObjectListDivider, "field 'mListDividerView'");
    // Optional lookups leave the field null when the id is absent, so view code must null-check
    // the date, day-of-month and day-of-week fields. A view with the id but of another type still
    // throws.
    target.mDateView = Utils.findOptionalViewAsType(source, R.id.calendarObjectDate, "field 'mDateView'", TextView.class);
    target.mDayOfMonthView = Utils.findOptionalViewAsType(source, R.id.calendarObjectDayOfMonth, "field 'mDayOfMonthView'", TextView.class);
    target.mDayOfWeekView = Utils.findOptionalViewAsType(source, R.id.calendarObjectDayOfWeek, "field 'mDayOfWeekView'", TextView.class);
  }

  @Override
  public void unbind() {
    CalendarEntryRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeView = null;
    target.mListDividerView = null;
    target.mDateView = null;
    target.mDayOfMonthView = null;
    target.mDayOfWeekView = null;

    super.unbind();
  }
}
