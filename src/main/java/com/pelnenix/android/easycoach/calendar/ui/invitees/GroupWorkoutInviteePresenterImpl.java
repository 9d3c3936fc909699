/*
 * Presenter for group workout invitees. It takes a GroupWorkoutModel and otherwise keeps all of
 * CalendarEntryInviteePresenterImpl's behaviour, changing only the default invitee status hook.
 */
package com.pelnenix.android.easycoach.calendar.ui.invitees;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;

public class GroupWorkoutInviteePresenterImpl extends CalendarEntryInviteePresenterImpl<GroupWorkout> {

    public GroupWorkoutInviteePresenterImpl(CalendarEntryInviteesView view,
                                            GroupWorkout calendarEntry,
                                            GroupWorkoutModel model,
                                            FragmentManager fragmentManager) {
        super(view, calendarEntry, model, fragmentManager);
    }

    /**
     * Returns DEFAULT on every call, independent of the workout or its invitees, wherever the base
     * presenter asks for the default status.
     */
    @Override
    protected CalendarEntryInvitee.InviteeStatus getDefaultInviteeStatus() {
        return CalendarEntryInvitee.InviteeStatus.DEFAULT;
    }
}
