/*
 * Supplies the contacts tab inside an event screen. It builds its presenter from the parent
 * fragment's event and model, and logs page loads under the event-contacts key.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import com.pelnenix.android.easycoach.calendar.ui.entry.EventFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class EventContactsFragment extends CalendarEntryContactsFragment {

    @Override
    protected CalendarEntryContactsPresenter createPresenter() {
        // The cast requires this fragment to be hosted as a child of an EventFragment.
        EventFragment eventFragment = (EventFragment) getParentFragment();
        return new CalendarEntryContactsPresenterImpl<>(this, eventFragment.getEvent(), eventFragment.getModel());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.EVENT_CONTACTS.toEvent();
    }
}
