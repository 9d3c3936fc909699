/*
 * Presenter for the new-event screen: it seeds the shared create-entry presenter with a blank
 * Event for the club and returns the generic Delegate for Event entries.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.event;

import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.EventModel;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryView;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsPresenterImpl;

import org.joda.time.DateTime;

public class CreateNewEventPresenterImpl extends CreateNewCalendarEntryPresenterImpl<Event>
        implements CreateNewEventPresenter {

    public CreateNewEventPresenterImpl(CreateNewCalendarEntryView view, long clubId, String dateTime,
            EventModel eventModel) {
        // A null dateTime leaves the Event's start null. A non-null string must be in a format
        // DateTime.parse accepts, or construction throws.
        super(view, new Event(clubId, (dateTime == null) ? null : DateTime.parse(dateTime)), eventModel);
    }

    @Override
    protected CalendarEntryDetailsPresenterImpl<Event> createDelegate(CreateNewCalendarEntryView view, Event calendarEntry, CalendarEntryModel<Event> calendarEntryModel) {
        return new Delegate<>(view, calendarEntry, calendarEntryModel);
    }
}
