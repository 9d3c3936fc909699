/*
 * Calendar entry for a plain event, tagged with the type string "events", that adds no fields. The
 * full constructor forwards every shared value to CalendarEntry. The short one starts a new entry
 * at a given time with a localized default name, and the overrides supply the event color and
 * calendar icon.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Res;

import org.joda.time.DateTime;

public class Event extends CalendarEntry {


    public Event(long id, long serverId, int syncStatus, long calendarId, String name, String startDate, String startTime, String endDate, String endTime, boolean allDay, boolean repeats, String location, String description, String notes, String color) {
        super(id, serverId, syncStatus, calendarId, "events", name, startDate, startTime, endDate, endTime, allDay, repeats, location, description, notes, color);
    }

    public Event() {}

    public Event(long syncDb, DateTime dateTime) {
        super(syncDb, "events", Res.string(R.string.fragment_event_details_new_event_name), dateTime);
    }

    @Override
    public int getDefaultColorRes() {
        return R.color.calendar_event;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_calendar_dark;
    }
}
