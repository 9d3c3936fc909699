/*
 * View side of the calendar schedule screen, filled by the presenter with the group list, the
 * selected group's schedule, or an empty state.
 */
package com.pelnenix.android.easycoach.calendar.ui.schedule;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModel;

import java.util.List;

public interface CalendarScheduleView {
    void initGroups(List<Group> memberClubGroups, Group activeGroup);
    void showGroupSchedule(Group group, GroupModel groupModel);

    void showNoGroupsEmptyView();
}
