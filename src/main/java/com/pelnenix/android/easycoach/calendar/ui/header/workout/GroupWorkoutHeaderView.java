/*
 * View contract for group workout headers: the shared header view plus an icon.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.workout;

import com.pelnenix.android.easycoach.calendar.ui.header.CalendarEntryHeaderView;

public interface GroupWorkoutHeaderView extends CalendarEntryHeaderView {
	void initIcon(int workoutIconRes);
}
