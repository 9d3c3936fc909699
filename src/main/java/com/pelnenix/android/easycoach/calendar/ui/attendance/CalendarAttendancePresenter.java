/*
 * Presenter type for the attendance calendar; it adds nothing to the calendar presenter.
 */
package com.pelnenix.android.easycoach.calendar.ui.attendance;

import com.pelnenix.android.easycoach.calendar.ui.main.CalendarPresenter;

public interface CalendarAttendancePresenter extends CalendarPresenter {
}
