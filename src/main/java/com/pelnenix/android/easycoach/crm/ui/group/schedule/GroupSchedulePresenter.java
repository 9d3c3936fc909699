/*
 * Contract the schedule fragment drives: loading and presenting period calendars, and starting the
 * add, edit and manage actions.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;

import java.util.List;

public interface GroupSchedulePresenter {

    void loadData(boolean reDraw);

    void presentData(List<GroupPeriodCalendar> data);

    void addGroupSchedule();

    void editSchedule(GroupPeriodCalendar groupSchedule);

    void manageSchedules();

}
