/*
 * Coaches screen for a group workout that reuses the managers screen: the presenter is built from
 * the parent GroupWorkoutFragment's workout and model, and the picker is the coaches variant.
 */
package com.pelnenix.android.easycoach.calendar.ui.managers;

import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.pickers.CalendarEntryManagersPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.GroupWorkoutCoachesPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class GroupWorkoutCoachesFragment extends CalendarEntryManagersFragment {

    @Override
    protected CalendarEntryManagerPresenter createPresenter() {
        GroupWorkoutFragment parent = (GroupWorkoutFragment) getParentFragment();
        return new CalendarEntryManagerPresenterImpl<>(this, parent.getWorkout(), parent.getModel());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.WORKOUT_COACHES.toEvent();
    }

    @Override
    protected CalendarEntryManagersPickerDialogFragment getCalendarEntryManagersPickerDialogFragment() {
        return new GroupWorkoutCoachesPickerDialogFragment();
    }

}
