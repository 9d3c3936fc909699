/*
 * Turns the fragment's arguments into the Event that the base presenter works on, either a freshly
 * created event or a stored one with its edit right set.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.model.EventModel;

import org.joda.time.DateTime;

public class EventPresenterImpl extends CalendarEntryPresenterImpl {

	public EventPresenterImpl(CalendarEntryView view, EventModel model, long id, long clubId, String dateTime) {
		super(view, model, loadOrCreate(model, id, clubId, dateTime));
	}

	/**
	 * Static because it runs inside the super call, before the instance exists; id 0 creates a new
	 * event, and any other id loads one.
	 */
	private static Event loadOrCreate(EventModel model, long id, long clubId, String dateTime) {
		Event event;
		if (id == 0) {
			DateTime dateTimeObj = dateTime == null ? null : new DateTime(dateTime);
			event = model.createNew(clubId, dateTimeObj);
		} else {
			event = model.loadById(id);
			event.setUserCanEdit(model.userHasRights(event));
		}

		return event;
	}
}
