/*
 * Binds the generic calendar entry presenter to Event and narrows its view type, so event code
 * gets an EventDetailsView back without casting.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.event;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.model.EventModel;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsPresenterImpl;

public class EventDetailsPresenterImpl extends CalendarEntryDetailsPresenterImpl<Event> implements EventDetailsPresenter {

    public EventDetailsPresenterImpl(EventDetailsView view, Event event, EventModel model, FragmentManager fragmentManager) {
        super(view, event, model);
    }

    @Override
    protected EventDetailsView getView() {
        // The cast holds because the constructor accepts only an EventDetailsView.
        return (EventDetailsView) super.getView();
    }

}
