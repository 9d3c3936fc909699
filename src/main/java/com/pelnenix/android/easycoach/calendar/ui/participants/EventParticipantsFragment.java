/*
 * Participants screen for an event, taking the entry and model from its parent fragment and
 * logging its own page load.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import com.pelnenix.android.easycoach.calendar.ui.entry.EventFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

/**
 * Event participants
 */
public class EventParticipantsFragment extends CalendarEntryParticipantsFragment {

    @Override
    protected CalendarEntryParticipantPresenter createPresenter() {
        // Must be hosted in an EventFragment; any other parent fails this cast.
        EventFragment fragment = (EventFragment) getParentFragment();
        return new CalendarEntryParticipantPresenterImpl<>(this, fragment.getEvent(), fragment.getModel());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.EVENT_PARTICIPANTS.toEvent();
    }
}
