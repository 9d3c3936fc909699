/*
 * Defines the callbacks the attendance presenter uses to show a month's report, progress, or one
 * of three messages: no network, unknown error, or missing report.
 */
package com.pelnenix.android.easycoach.crm.ui.group.attendance;

import com.pelnenix.android.easycoach.crm.data.GroupMonthAttendance;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

import org.joda.time.LocalDate;

public interface GroupAttendanceView extends GroupBaseView, MvpProgressView {
    void initAttendanceReport(GroupMonthAttendance attendance);

    void showNetworkUnavailableMessage();
    void showUnknownErrorMessage();
    /**
     * Receives the month whose report was missing or had no participants.
     */
    void showMissingInformationMessage(LocalDate month);
}
