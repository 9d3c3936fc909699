/*
 * Participants screen for a competition, taking the entry and model from its parent fragment and
 * logging its own page load.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import com.pelnenix.android.easycoach.calendar.ui.entry.CompetitionFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

/**
 * Competition participants
 */
public class CompetitionParticipantsFragment extends CalendarEntryParticipantsFragment {

    @Override
    protected CalendarEntryParticipantPresenter createPresenter() {
        // Must be hosted in a CompetitionFragment; any other parent fails this cast.
        CompetitionFragment fragment = (CompetitionFragment) getParentFragment();
        return new CalendarEntryParticipantPresenterImpl<>(this, fragment.getCompetition(), fragment.getModel());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COMPETITION_PARTICIPANTS.toEvent();
    }
}
