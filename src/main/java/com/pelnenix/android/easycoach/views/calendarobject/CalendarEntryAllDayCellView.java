/*
 * All-day variant of the entry cell: it uses its own layout and joins the title parts with " - "
 * on one line.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;

public class CalendarEntryAllDayCellView extends AbsCalendarEntryView {

    public CalendarEntryAllDayCellView(Context context) {
        super(context);
    }

    String getTitleName(CalendarEntry calendarEntry) {
        return calendarEntry.getTitleName(" - ");
    }

    int getLayoutRes() {
        return R.layout.calendar_object_view_all_day;
    }
}
