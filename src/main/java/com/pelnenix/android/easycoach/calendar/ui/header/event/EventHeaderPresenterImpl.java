/*
 * Adapts the shared calendar-entry header presenter to events. It passes the view, event and model
 * to the base class, narrows getView and getBaseObject to event types by casting, and supplies the
 * label shown for the delete menu entry.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.event;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.model.EventModel;
import com.pelnenix.android.easycoach.calendar.ui.header.CalendarEntryHeaderPresenterImpl;

public class EventHeaderPresenterImpl extends CalendarEntryHeaderPresenterImpl implements EventHeaderPresenter {

	public EventHeaderPresenterImpl(EventHeaderView view, Event event, EventModel model) {
		super(view, event, model);
	}

	@Override
	public EventHeaderView getView() {
		// The constructor accepts only an EventHeaderView, which is what this narrowing cast
		// relies on.
		return (EventHeaderView) super.getView();
	}

	@Override
	public Event getBaseObject() {
		return (Event) super.getBaseObject();
	}

	@Override
	protected int getDeleteMenuLabelRes() {
		return R.string.menu_delete_event;
	}
}
