/*
 * Presenter type for group workout headers; it adds nothing to the shared contract.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.workout;

import com.pelnenix.android.easycoach.calendar.ui.header.CalendarEntryHeaderPresenter;

public interface GroupWorkoutHeaderPresenter extends CalendarEntryHeaderPresenter {

}
