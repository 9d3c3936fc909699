/*
 * Marker view contract for the availability calendar; it adds nothing to CalendarView.
 */
package com.pelnenix.android.easycoach.calendar.ui.availability;

import com.pelnenix.android.easycoach.calendar.ui.main.CalendarView;

public interface CalendarAvailabilityView extends CalendarView {
}
