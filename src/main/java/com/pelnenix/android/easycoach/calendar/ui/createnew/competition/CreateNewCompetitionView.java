/*
 * Joins the create-new view callbacks with the competition details view, so one activity can serve
 * both the presenter and its delegate.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.competition;

import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryView;
import com.pelnenix.android.easycoach.calendar.ui.details.competition.CompetitionDetailsView;

public interface CreateNewCompetitionView extends CreateNewCalendarEntryView, CompetitionDetailsView {
}
