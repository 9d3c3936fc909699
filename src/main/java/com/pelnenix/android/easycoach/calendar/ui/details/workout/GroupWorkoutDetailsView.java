/*
 * View contract for workout details: besides the calendar entry rows, it takes preformatted
 * duration, distance and effort strings, the discipline to show, and a location picker request
 * scoped to a club and group.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout;

import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.ui.details.CalendarEntryDetailsView;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;

public interface GroupWorkoutDetailsView extends CalendarEntryDetailsView {
    void initDuration(final String duration);
    void initDistance(final String distance);
    void initActivity(final Discipline discipline);
    void initEffort(final String effort);
    void showLocationPicker(long clubId, long groupId, ClubLocation location, boolean isStaff);
}
