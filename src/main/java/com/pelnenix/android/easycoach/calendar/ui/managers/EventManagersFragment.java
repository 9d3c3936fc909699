/*
 * Managers screen for an event: the presenter is built from the parent EventFragment's event and
 * model, and each page load is logged as event managers.
 */
package com.pelnenix.android.easycoach.calendar.ui.managers;

import com.pelnenix.android.easycoach.calendar.ui.entry.EventFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class EventManagersFragment extends CalendarEntryManagersFragment {

    @Override
    protected CalendarEntryManagerPresenter createPresenter() {
        EventFragment parent = (EventFragment) getParentFragment();
        return new CalendarEntryManagerPresenterImpl<>(this, parent.getEvent(), parent.getModel());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.EVENT_MANAGERS.toEvent();
    }

}
