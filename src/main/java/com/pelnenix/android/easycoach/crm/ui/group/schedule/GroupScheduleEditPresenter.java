/*
 * Actions the schedule edit fragments forward to their presenter: loading a schedule by club,
 * group and schedule id or week, picking dates, adding and editing calendar rows, saving, deleting
 * and cancelling.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;

public interface GroupScheduleEditPresenter {
    void loadData(long clubId, long groupId, long scheduleId, String selectedWeek);

    void setScheduleEditCallback(GroupScheduleEditCallback callback);

    void saveSchedule();

    void cancel();

    void pickFromDate();

    void pickTillDate();

    void showCalendarEditView(PeriodCalendar calendar);

    void deleteSchedule();

    void cancelUpload();

    void addPeriodCalendarRow(int dayOfWeek);

    void presentData();
}
