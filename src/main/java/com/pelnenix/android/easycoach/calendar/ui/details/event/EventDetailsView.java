/*
 * Event view contract, identical to the calendar entry details view.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.event;

import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsView;

public interface EventDetailsView extends CalendarEntryDetailsView {
}
