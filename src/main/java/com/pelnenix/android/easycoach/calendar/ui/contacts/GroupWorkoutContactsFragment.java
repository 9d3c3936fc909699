/*
 * Supplies the contacts tab inside a group workout screen. It builds its presenter from the parent
 * fragment's workout and model, and logs page loads under the workout-contacts key.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class GroupWorkoutContactsFragment extends CalendarEntryContactsFragment {

    @Override
    protected CalendarEntryContactsPresenter createPresenter() {
        // The cast requires this fragment to be hosted as a child of a GroupWorkoutFragment.
        GroupWorkoutFragment groupWorkoutFragment = (GroupWorkoutFragment) getParentFragment();
        return new CalendarEntryContactsPresenterImpl<>(this, groupWorkoutFragment.getWorkout(), groupWorkoutFragment.getModel());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.WORKOUT_CONTACTS.toEvent();
    }
}
