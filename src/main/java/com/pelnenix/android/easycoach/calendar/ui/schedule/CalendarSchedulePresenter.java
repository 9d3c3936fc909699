/*
 * Contract for loading a calendar schedule's groups and switching the group whose schedule is
 * shown.
 */
package com.pelnenix.android.easycoach.calendar.ui.schedule;

import com.pelnenix.android.easycoach.crm.data.Group;

public interface CalendarSchedulePresenter {
    void loadData(long clubId, long singleGroupId);
    void presentData();
    void showGroupSchedule(Group group);
}
