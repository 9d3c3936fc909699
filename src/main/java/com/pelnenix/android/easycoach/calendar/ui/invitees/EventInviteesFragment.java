/*
 * Event invitees screen. It builds the shared presenter from the event and model of its parent
 * EventFragment, and logs the event invitees page load.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import com.pelnenix.android.easycoach.calendar.ui.entry.EventFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class EventInviteesFragment extends CalendarEntryInviteesFragment {

    @Override
    protected CalendarEntryInviteePresenter createPresenter() {
        // The direct cast requires an EventFragment parent. Any other parent throws
        // ClassCastException.
        EventFragment fragment = (EventFragment) getParentFragment();
        return new CalendarEntryInviteePresenterImpl<>(this, fragment.getEvent(),
                fragment.getModel(), getActivity().getSupportFragmentManager());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.EVENT_INVITEES.toEvent();
    }

}
