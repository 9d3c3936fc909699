/*
 * Callbacks the description view sends to its presenter: loading and presenting data, copying,
 * cancelling, choosing a paste option, saving the edited text, and setting whether the coach
 * description is being edited.
 */
package com.pelnenix.android.easycoach.calendar.ui.description.workout;

import android.content.Context;

import com.pelnenix.android.easycoach.calendar.data.PasteDescriptionOptions;

public interface GroupWorkoutDescriptionPresenter {

	void loadData();

	void presentData();

	void onDescriptionCopied(String description);

	void onCancelRequested(String description);

	void onPasteOptionSelected(PasteDescriptionOptions option, String description);

	void saveDescription(String text, String type, String workoutId, String workoutStart, Context context);

	void isCoachDescription(boolean isCoach);
}
