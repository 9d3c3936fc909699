/*
 * Calls the ability-manager presenter makes on its screen: set the timeline's duration and parts,
 * push the elapsed seconds or the -1 sentinel each tick, replace the chart views, show the edit
 * dialog and toggle editing.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager;

import android.view.View;

import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBaseView;

import java.util.List;

public interface GroupWorkoutAbilityManagerView extends CalendarBaseObjectBaseView {
    void initTimelineDuration(int duration);

    void initTrainingParts(List<WorkoutTrainingPart> parts);

    void updateTimelineDuration(int duration, boolean workoutIsToday);

    void initAbilityViews(List<View> abilityViews);

    void showEditTrainingPartsDialog(WorkoutTimelineEditDialogFragment workoutTimelineEditDialogFragment);

    void enableFields(boolean enable);
}
