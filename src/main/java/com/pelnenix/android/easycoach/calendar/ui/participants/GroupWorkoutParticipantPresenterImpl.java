/*
 * Presenter for a group workout's participants screen, built on the generic calendar-entry
 * participant presenter. It fills in a default attendance intensity before saving, decides when
 * attendance checking starts visible, and controls adding the workout to participants' diaries.
 * Adding to diaries goes through an attendance-intensity picker that the view shows. The picker's
 * callback writes the chosen intensity to the shared workout, saves it and logs an analytics
 * event.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipant;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.data.Intensity;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;
import com.pelnenix.android.easycoach.pickers.AttendanceIntensityPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;

import java.util.List;

public class GroupWorkoutParticipantPresenterImpl extends CalendarEntryParticipantPresenterImpl<GroupWorkout> implements GroupWorkoutParticipantPresenter {
	public GroupWorkoutParticipantPresenterImpl(GroupWorkoutParticipantsView view, GroupWorkout calendarEntry, GroupWorkoutModel model) {
		super(view, calendarEntry, model);
	}

	@Override
	protected void saveBaseObject() {
		// -1 means no attendance intensity has been chosen yet
		if(getCalendarEntry().getAttendanceIntensity() == GroupWorkout.Attendance.NOT_SET) {
			// The entry is saved with the default intensity's value, so it is never stored with
			// the unset marker.
			getCalendarEntry().setAttendanceIntensity(Intensity.getDefault().value);
		}
		super.saveBaseObject();
	}

	@Override
	protected boolean isAttendanceCheckingInitiallyVisible() {
		// Shown from the start if attendance was already marked or the workout has at least one
		// participant.
		return getCalendarEntry().hasAttendanceMarked() || !getCalendarEntry().getParticipants().isEmpty();
	}

	@Override
	protected void onAttendanceMarked(int attendanceIntensity, int effort) {
		// The picker is requested only when the marked intensity is below the planned effort: for
		// example, intensity 2 with effort 3 gives true. Intensity 3 with effort 3 gives false,
		// and because forceShow is false nothing is shown.
		boolean addOnlyToParticipatedIfAttended = attendanceIntensity < effort;
		addToParticipantsDiaries(false, addOnlyToParticipatedIfAttended);
	}

	@Override
	public void addToParticipantsDiaries(boolean forceShow, boolean onlyAddParticipated) {
		// The empty-participants message applies only to the forced, menu-driven path; the
		// automatic path does not check it.
		if(forceShow && getCalendarEntry().getParticipants().isEmpty()) {
			getView().showNoParticipantsDiariesToAddToMessage();
			return;
		}

		// With both flags false the method does nothing.
		if(forceShow || onlyAddParticipated) {
			AttendanceIntensityPickerDialogFragment pickerFragment = AttendanceIntensityPickerDialogFragment.newInstance(
					getCalendarEntry().hasAttendanceMarked() ? getCalendarEntry().getAttendanceIntensity() : getCalendarEntry().getEffort());
			pickerFragment.setOnIntensitySetListener(attendanceIntensity -> {
				// Picking the value that is already stored neither saves nor logs.
				if(getCalendarEntry().getAttendanceIntensity() != attendanceIntensity) {
					getCalendarEntry().setAttendanceIntensity(attendanceIntensity);
					saveBaseObject();
					logAnalyticsEvent(attendanceIntensity, getCalendarEntry().getParticipants());
				}
			});
			getView().showAddToDiariesDialog(pickerFragment);
		}
	}

	private void logAnalyticsEvent(int attendanceIntensity, List<CalendarEntryParticipant> participants) {
		LogEvent logEvent = new LogEvent(LogEvent.EventL.WORKOUT_ADDED_TO_ATHLETES_DIARIES)
				.param("intensity", Integer.valueOf(attendanceIntensity));
		// The participant count is added only when a list is present; the intensity is always
		// logged.
		if(participants != null) {
			logEvent.param("participants", Integer.valueOf(participants.size()));
		}
		LogUtils.onEvent(logEvent);
	}

	@Override
	protected GroupWorkoutParticipantsView getView() {
		return (GroupWorkoutParticipantsView) super.getView();
	}
}
