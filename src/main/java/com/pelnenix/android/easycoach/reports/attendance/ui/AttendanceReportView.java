/*
 * Callbacks the presenter makes on the attendance report screen: showing loaded groups, opening
 * member or group reports or the not-premium tutorial, and changing the member list's search mode
 * and filter.
 */
package com.pelnenix.android.easycoach.reports.attendance.ui;

import android.widget.Filter;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;

import java.util.List;

public interface AttendanceReportView {

    void initGroups(List<Group> groups);

    /**
     * searchModeActive tells the view to hide the global search before it navigates.
     */
    void showMemberAttendanceReportView(Member member, boolean searchModeActive);

    void showGroupAttendanceReportView(Group group, boolean searchModeActive);

    void showGroupNotPremiumTutorial();

    void toggleAdapterSearchMode(boolean searchModeActive);

    void removeMembersListFilter(Filter.FilterListener listener);

    void filterMembersList(String searchQuery);

}
