/*
 * Event presenter contract; it adds nothing to the calendar entry presenter.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.event;

import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsPresenter;

public interface EventDetailsPresenter extends CalendarEntryDetailsPresenter {
}
