/*
 * Shows the club calendar as a list in which each row shows availability, and sends a tapped entry
 * to an invitees screen instead of the normal entry screen. The fragment hands the
 * CalendarFragment base its own row adapter and a presenter subclass. A list tap passes the tapped
 * object to the presenter's openCalendarEntry. The three show callbacks post a bus event that
 * carries the entry and the invitees fragment class for events, competitions or group workouts.
 */
package com.pelnenix.android.easycoach.calendar.ui.availability;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.ui.invitees.CompetitionInviteesFragment;
import com.pelnenix.android.easycoach.calendar.ui.invitees.EventInviteesFragment;
import com.pelnenix.android.easycoach.calendar.ui.invitees.GroupWorkoutInviteesFragment;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarFragment;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarListAdapter;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarPresenterImpl;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContentFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryRowAvailabilityView;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryRowView;

import java.util.List;

import org.joda.time.LocalDate;

public class CalendarAvailabilityFragment extends CalendarFragment implements CalendarAvailabilityView {

    /**
     * Stores the club id in the fragment arguments under the "club_id" key, so any code that reads
     * it back must use the same key.
     */
    public static CalendarAvailabilityFragment newInstance(long clubId) {
        CalendarAvailabilityFragment fragment = new CalendarAvailabilityFragment();
        Bundle args = new Bundle();
        args.putLong("club_id", clubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the shared content-fragment setup after the base CalendarFragment onCreate has
        // finished, passing the check-availability string resource; onViewCreated below follows
        // the same order.
        EasyCoachBaseContentFragment.EasyCoachBaseContentFragmentDelegate.onCreate(savedInstanceState, this, R.string.fragment_home_check_availability);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EasyCoachBaseContentFragment.EasyCoachBaseContentFragmentDelegate.onViewCreated(view, savedInstanceState, this, R.string.fragment_home_check_availability);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CALENDAR_AVAILABILITY.toEvent();
    }

    @Override
    protected boolean showOnlyListView() {
        return true;
    }

    @Override
    protected CalendarListAdapter createCalendarListAdapter(Context context, List<CalendarBaseObject> objects) {
        return new CalendarAvailabilityListAdapter(context, objects);
    }

    @Override
    protected CalendarPresenterImpl createPresenter(FragmentManager fragmentManager, boolean listViewOnly) {
        return new CalendarAvailabilityPresenterImpl(this, fragmentManager, listViewOnly);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped item through the AdapterView, whose items are CalendarBaseObject
        // instances from the list adapter, and lets the presenter decide which show callback
        // applies.
        getPresenter().openCalendarEntry((CalendarBaseObject) parent.getItemAtPosition(position));
    }

    @Override
    public void showEventView(Event event) {
        // Posts on the bus rather than opening a screen directly; the receiver gets the event
        // together with EventInviteesFragment as the screen to open.
        bus().post(new BusEvents.BusEventCalendarEventSelected(event, EventInviteesFragment.class));
    }

    @Override
    public void showCompetitionView(Competition competition) {
        bus().post(new BusEvents.BusEventCompetitionSelected(competition, CompetitionInviteesFragment.class));
    }

    @Override
    public void showGroupWorkoutView(GroupWorkout groupWorkout) {
        bus().post(new BusEvents.BusEventGroupWorkoutSelected(groupWorkout, GroupWorkoutInviteesFragment.class));
    }

    /**
     * Row adapter that binds every calendar object into a CalendarEntryRowAvailabilityView
     * together with a fixed "today" date.
     */
    private static class CalendarAvailabilityListAdapter extends CalendarListAdapter {

        /**
         * Captured once when the adapter is built, so all rows compare against the same date, even
         * if the day changes while this adapter is in use.
         */
        private LocalDate mToday = LocalDate.now();

        public CalendarAvailabilityListAdapter(Context context, List<CalendarBaseObject> calendarObjects) {
            super(context, calendarObjects);
        }

        @Override
        public CalendarEntryRowView createView(Context context) {
            return new CalendarEntryRowAvailabilityView(context);
        }

        @Override
        public void bindData(CalendarBaseObject calendarBaseObject, CalendarEntryRowView view) {
            // The cast holds as long as the views passed here were created by createView above,
            // which always builds CalendarEntryRowAvailabilityView.
            CalendarEntryRowAvailabilityView entryRowView = (CalendarEntryRowAvailabilityView) view;
            entryRowView.setCalendarObject(calendarBaseObject, mToday);
        }
    }
}
