/*
 * Takes the attendance screen's user actions (first load, forced refresh, month change, opening a
 * report's calendar entry).
 */
package com.pelnenix.android.easycoach.crm.ui.member.attendance;

import com.pelnenix.android.easycoach.data.SummaryReport;

import org.joda.time.LocalDate;

public interface MemberAttendancePresenter {

    void loadData();

    void refresh();

    void onMonthSelected(LocalDate month);

    void openCalendarEntry(SummaryReport summaryReport);

}
