/*
 * Actions the attendance screen forwards to its presenter: month choice, loading, refreshing,
 * opening a calendar entry.
 */
package com.pelnenix.android.easycoach.crm.ui.group.attendance;

import org.joda.time.LocalDate;

public interface GroupAttendancePresenter {
    void onMonthSelected(LocalDate month);
    void loadData();
    void refresh();
    void openCalendarEntry(String type, long eventId);
}
