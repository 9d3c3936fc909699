/*
 * Presenter type for event headers; it adds nothing to the shared header contract.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.event;

import com.pelnenix.android.easycoach.calendar.ui.header.CalendarEntryHeaderPresenter;

public interface EventHeaderPresenter extends CalendarEntryHeaderPresenter {
}
