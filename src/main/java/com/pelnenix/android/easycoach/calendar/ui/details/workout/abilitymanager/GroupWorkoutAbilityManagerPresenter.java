/*
 * Contract the ability-manager screen calls to show a group workout's timeline and training parts,
 * run its live timer, and open the parts editor.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager;

import android.content.Context;

import com.pelnenix.android.easycoach.views.WorkoutTimelineView;

public interface GroupWorkoutAbilityManagerPresenter {
    void presentData();

    void loadData(Context context);

    void startTimelineRunnable();

    void stopTimelineRunnable();

    void handleDurationChange(WorkoutTimelineView timeline);

    void showEditTrainingPartsDialog();
}
