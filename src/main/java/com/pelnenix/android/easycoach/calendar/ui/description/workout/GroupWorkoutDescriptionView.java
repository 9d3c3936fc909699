/*
 * Callbacks the workout description presenter drives: filling the editor and title, toggling paste
 * options, copying text, confirming a discard, warning about oversized images, closing, and
 * listing the group's earlier workouts.
 */
package com.pelnenix.android.easycoach.calendar.ui.description.workout;

import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBaseView;
import com.pelnenix.android.library.data.DateRange;

import java.util.List;

import org.joda.time.LocalDate;

public interface GroupWorkoutDescriptionView extends CalendarBaseObjectBaseView {
    void initDescription(String description);
    void showBigImgMessage();
    void showConfirmationDialog();
    void close();
    void showPasteOptions(boolean show);

    void copyToClipboard(String descriptionToCopy);

    /**
     * Receives the group's other workouts from the 30 days before this one.
     */
    void initPreviousWorkouts(List<GroupWorkout> allGwo, DateRange previousDateRange, String name);

    void initTitle(LocalDate startDate, String startTimeString, String activityName);
}
