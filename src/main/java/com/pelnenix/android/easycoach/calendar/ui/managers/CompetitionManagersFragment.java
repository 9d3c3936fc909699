/*
 * Managers screen for a competition: the presenter takes the competition and model from the parent
 * fragment, which must be a CompetitionFragment, and page loads are logged as competition
 * managers.
 */
package com.pelnenix.android.easycoach.calendar.ui.managers;

import com.pelnenix.android.easycoach.calendar.ui.entry.CompetitionFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class CompetitionManagersFragment extends CalendarEntryManagersFragment {

    @Override
    protected CalendarEntryManagerPresenter createPresenter() {
        CompetitionFragment parent = (CompetitionFragment) getParentFragment();
        return new CalendarEntryManagerPresenterImpl<>(this, parent.getCompetition(), parent.getModel());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COMPETITION_MANAGERS.toEvent();
    }

}
