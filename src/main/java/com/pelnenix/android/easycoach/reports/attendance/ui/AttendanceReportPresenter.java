/*
 * Actions the attendance report screen forwards to its presenter: loading a club's groups, opening
 * member or group reports, and search changes.
 */
package com.pelnenix.android.easycoach.reports.attendance.ui;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;

public interface AttendanceReportPresenter {

    void loadData(long clubId);

    void showMemberAttendanceReport(Group group, Member member);

    void showGroupAttendanceReport(Group group);

    void onSearchQueryChanged(String searchQuery);

    void openSearch();

    void cancelSearch();

}
