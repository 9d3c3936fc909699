/*
 * View contract for competition details; on top of the shared calendar-entry view, it shows
 * priority and activity and opens the activity picker.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.competition;

import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsView;

public interface CompetitionDetailsView extends CalendarEntryDetailsView {
    void initPriority(int priority);
    void initActivity(Discipline activity);
    void removeActivity();
    void showActivityPicker();
}
