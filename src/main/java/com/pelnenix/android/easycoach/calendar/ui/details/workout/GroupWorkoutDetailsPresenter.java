/*
 * Adds workout-specific actions (duration, distance, activity and effort pickers, setting the
 * start time, and a free-text location) to the calendar entry presenter contract.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout;

import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsPresenter;

import org.joda.time.DateTime;

public interface GroupWorkoutDetailsPresenter extends CalendarEntryDetailsPresenter {
    void pickDuration();
    void pickDistance();
    void pickActivity();
    void pickEffort();
    void setStartTime(DateTime time);
    void selectSimpleLocation(String location);
}
