/*
 * Marker type for calendar entry header presenters; adds no methods.
 */
package com.pelnenix.android.easycoach.calendar.ui.header;

public interface CalendarEntryHeaderPresenter extends CalendarBaseObjectHeaderPresenter {
}
