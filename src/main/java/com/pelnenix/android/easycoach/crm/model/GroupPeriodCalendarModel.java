/*
 * Declares how a group's period calendars are loaded for a date range, built new or copied onto a
 * given date, and sent to the server. In the implementation, deleting a schedule goes through the
 * same upload.
 */
package com.pelnenix.android.easycoach.crm.model;

import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.library.data.DateRange;

import java.util.List;

import org.joda.time.LocalDate;

public interface GroupPeriodCalendarModel extends CrmBaseModel<GroupPeriodCalendar> {
    List<GroupPeriodCalendar> loadForGroup(long groupId, DateRange dateRange);

    GroupPeriodCalendar createSchedule(long clubId, long groupId, LocalDate scheduleDate);

    PeriodCalendar createPeriodCalendar(LocalDate date);

    PeriodCalendar createPeriodCalendarFromCopy(PeriodCalendar copyFrom, LocalDate date);

    boolean uploadSchedule(long clubId, long groupId, GroupPeriodCalendar schedule);

    boolean deleteSchedule(long clubId, long groupId, GroupPeriodCalendar schedule);
}
