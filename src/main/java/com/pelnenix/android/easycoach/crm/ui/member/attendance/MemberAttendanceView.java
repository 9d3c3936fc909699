/*
 * Contract the attendance presenter drives: hand over one month's attendance for rendering, or
 * report an unknown error, no network, or missing information for the month starting at the given
 * date.
 */
package com.pelnenix.android.easycoach.crm.ui.member.attendance;

import com.pelnenix.android.easycoach.crm.data.MemberMonthAttendance;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

import org.joda.time.LocalDate;

public interface MemberAttendanceView extends MemberBaseView, MvpProgressView{
    void initAttendanceReport(MemberMonthAttendance monthAttendance);

    void showUnknownErrorMessage();

    void showNetworkUnavailableMessage();

    void showMissingInformationMessage(LocalDate monthStart);
}
