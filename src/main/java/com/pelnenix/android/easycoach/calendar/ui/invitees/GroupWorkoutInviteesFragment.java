/*
 * Group workout invitees screen. Unlike the event and competition screens, it uses
 * GroupWorkoutInviteePresenterImpl built from its parent GroupWorkoutFragment's workout and model.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class GroupWorkoutInviteesFragment extends CalendarEntryInviteesFragment {

    @Override
    protected CalendarEntryInviteePresenter createPresenter() {
        // The parent must be a GroupWorkoutFragment. Any other parent fails this cast with
        // ClassCastException.
        GroupWorkoutFragment fragment = (GroupWorkoutFragment) getParentFragment();
        return new GroupWorkoutInviteePresenterImpl(this, fragment.getWorkout(),
                fragment.getModel(), getActivity().getSupportFragmentManager());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.WORKOUT_INVITEES.toEvent();
    }

}
