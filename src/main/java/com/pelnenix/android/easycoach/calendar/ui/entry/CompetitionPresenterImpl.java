/*
 * Resolves the Competition in a static helper before the parent constructor runs, since the parent
 * needs the entry. An id of 0 creates a new competition for the club, with the date time parsed by
 * Joda DateTime when it is given. Any other id loads the stored competition and sets whether the
 * user may edit it.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModel;

import org.joda.time.DateTime;

public class CompetitionPresenterImpl extends CalendarEntryPresenterImpl {

    public CompetitionPresenterImpl(CalendarEntryView view, CompetitionModel model, long competitionId, long clubId, String dateTime) {
        super(view, model, loadOrCreate(model, competitionId, clubId, dateTime));
    }

    private static Competition loadOrCreate(CompetitionModel model, long competitionId, long clubId, String dateTime) {
        Competition competition;
        if (competitionId == 0) {
            competition = model.createNew(clubId, dateTime == null ? null : new DateTime(dateTime));
        } else {
            competition = model.loadById(competitionId);
            competition.setUserCanEdit(model.userHasRights(competition));
        }

        return competition;
    }
}
