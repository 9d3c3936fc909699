/*
 * Presenter contract for competition details, adding priority selection and activity picking to
 * the shared calendar-entry presenter operations.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.competition;

import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsPresenter;

public interface CompetitionDetailsPresenter extends CalendarEntryDetailsPresenter {
    void prioritySelected(int position);
    void pickActivity();
    void onActivitySelected(Discipline activity);
}
