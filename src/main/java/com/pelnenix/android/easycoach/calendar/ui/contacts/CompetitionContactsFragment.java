/*
 * Contacts screen for a competition, whose presenter is built from the competition and model of
 * the hosting CompetitionFragment.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import com.pelnenix.android.easycoach.calendar.ui.entry.CompetitionFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class CompetitionContactsFragment extends CalendarEntryContactsFragment {

    @Override
    protected CalendarEntryContactsPresenter createPresenter() {
        // Casts getParentFragment, so this fragment must be hosted by a CompetitionFragment before
        // its onCreate runs.
        CompetitionFragment parent = (CompetitionFragment) getParentFragment();
        return new CalendarEntryContactsPresenterImpl<>(this, parent.getCompetition(), parent.getModel());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COMPETITION_CONTACTS.toEvent();
    }
}
