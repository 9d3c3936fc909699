/*
 * Competition invitees screen. It builds the shared presenter from the competition and model of
 * its parent CompetitionFragment, and logs the competition invitees page load.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import com.pelnenix.android.easycoach.calendar.ui.entry.CompetitionFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class CompetitionInviteesFragment extends CalendarEntryInviteesFragment {

    @Override
    protected CalendarEntryInviteePresenter createPresenter() {
        // The parent fragment is cast directly, so hosting this fragment elsewhere throws
        // ClassCastException.
        CompetitionFragment fragment = (CompetitionFragment) getParentFragment();
        return new CalendarEntryInviteePresenterImpl<>(this, fragment.getCompetition(),
                fragment.getModel(), getActivity().getSupportFragmentManager());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.COMPETITION_INVITEES.toEvent();
    }

}
