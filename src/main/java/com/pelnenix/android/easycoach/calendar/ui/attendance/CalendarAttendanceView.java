/*
 * Calendar view that can also show the error for entries not yet open to attendance.
 */
package com.pelnenix.android.easycoach.calendar.ui.attendance;

import com.pelnenix.android.easycoach.calendar.ui.main.CalendarView;

public interface CalendarAttendanceView extends CalendarView {

    void showAttendanceInFutureError();
}
