/*
 * Event model contract adding creation of a new event for a club from a DateTime.
 */
package com.pelnenix.android.easycoach.calendar.model;

import com.pelnenix.android.easycoach.calendar.data.Event;

import org.joda.time.DateTime;

public interface EventModel extends CalendarEntryModel<Event> {

    public Event createNew(long clubId, DateTime from);
}
