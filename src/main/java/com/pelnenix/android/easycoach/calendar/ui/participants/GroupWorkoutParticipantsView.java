package com.pelnenix.android.easycoach.calendar.ui.participants;

import com.pelnenix.android.easycoach.pickers.AttendanceIntensityPickerDialogFragment;

/**
 * View calls for adding a group workout to participants' diaries.
 */
public interface GroupWorkoutParticipantsView extends CalendarEntryParticipantsView {
	void showNoParticipantsDiariesToAddToMessage();

	void showAddToDiariesDialog(AttendanceIntensityPickerDialogFragment pickerFragment);
}
