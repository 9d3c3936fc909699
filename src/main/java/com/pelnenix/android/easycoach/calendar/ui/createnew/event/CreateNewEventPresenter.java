/*
 * Event-specific name for the shared create-entry presenter contract, adding no methods of its
 * own.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.event;

import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryPresenter;

public interface CreateNewEventPresenter extends CreateNewCalendarEntryPresenter {
}
