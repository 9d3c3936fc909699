/*
 * View contract for event headers, identical to the shared header view.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.event;

import com.pelnenix.android.easycoach.calendar.ui.header.CalendarEntryHeaderView;

public interface EventHeaderView extends CalendarEntryHeaderView {

}
