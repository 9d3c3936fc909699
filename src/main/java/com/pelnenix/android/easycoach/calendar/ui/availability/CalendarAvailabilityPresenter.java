/*
 * Marker presenter contract for the availability calendar; it adds nothing to CalendarPresenter.
 */
package com.pelnenix.android.easycoach.calendar.ui.availability;

import com.pelnenix.android.easycoach.calendar.ui.main.CalendarPresenter;

public interface CalendarAvailabilityPresenter extends CalendarPresenter {
}
