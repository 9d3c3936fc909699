/*
 * Specializes the attendance participants view for group workouts. The superclass constructor
 * calls createPresenter, so the override here installs the group workout presenter from the start.
 * That presenter can ask this view to show the add-to-diaries picker on the same fragment manager
 * used for the attendance dialog.
 */
package com.pelnenix.android.easycoach.calendar.ui.attendance;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.participants.GroupWorkoutParticipantPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.participants.GroupWorkoutParticipantsView;
import com.pelnenix.android.easycoach.pickers.AttendanceIntensityPickerDialogFragment;

public abstract class CalendarAttendanceGroupWorkoutParticipantsView extends CalendarAttendanceParticipantsView<GroupWorkout> implements GroupWorkoutParticipantsView {

    public CalendarAttendanceGroupWorkoutParticipantsView(GroupWorkout groupWorkout, GroupWorkoutModel model, FragmentManager fragmentManager) {
        super(groupWorkout, model, fragmentManager);
    }

    @Override
    CalendarEntryParticipantPresenterImpl<GroupWorkout> createPresenter(GroupWorkout calendarEntry, CalendarEntryModel<GroupWorkout> model) {
        // The cast holds because the constructor accepts only a GroupWorkoutModel and passes it to
        // the superclass, which hands it straight back here.
        return new GroupWorkoutParticipantPresenterImpl(this, calendarEntry, (GroupWorkoutModel)model);
    }

    @Override
    public void showAddToDiariesDialog(AttendanceIntensityPickerDialogFragment attendanceIntensityDialogFragment) {
        attendanceIntensityDialogFragment.show(getFragmentManager());
    }
}
