/*
 * Event-specific view contract that adds nothing to the shared create-entry view.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.event;

import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryView;

public interface CreateNewEventView extends CreateNewCalendarEntryView {
}
