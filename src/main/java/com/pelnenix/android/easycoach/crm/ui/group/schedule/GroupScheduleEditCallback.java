/*
 * Receives the outcome of editing a group's schedule: cancelled, saved or removed, each with the
 * affected GroupPeriodCalendar.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;

public interface GroupScheduleEditCallback {

	void onGroupScheduleEditCancelled(GroupPeriodCalendar groupPeriodCalendar);

	void onGroupScheduleSaved(GroupPeriodCalendar groupPeriodCalendar);

	void onGroupScheduleRemoved(GroupPeriodCalendar groupPeriodCalendar);
}
