/*
 * Shows calendar entries as a list and opens an attendance dialog for the tapped entry. A tap goes
 * to the presenter, which checks that attendance can be set today. It then calls back
 * showEventView, showCompetitionView or showGroupWorkoutView, or showAttendanceInFutureError. Each
 * show method builds a participants view whose data load ends by opening the dialog. The shared
 * mLoadingMarkAttendanceDialog flag is set before that load and cleared when the dialog opens or
 * after a later participants reload; while it is set, taps are ignored.
 */
package com.pelnenix.android.easycoach.calendar.ui.attendance;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModelImpl;
import com.pelnenix.android.easycoach.calendar.model.EventModelImpl;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModelImpl;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarFragment;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarListAdapter;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarPresenterImpl;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContentFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryRowAttendanceView;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryRowView;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

import org.joda.time.LocalDate;

public class CalendarAttendanceFragment extends CalendarFragment implements CalendarAttendanceView {

    /**
     * Set from the start of a participants load until the dialog opens or the list is reloaded;
     * onItemClick ignores taps while it is true, so a second tap cannot start another dialog load.
     */
    private boolean mLoadingMarkAttendanceDialog;

    /**
     * Stores the club id in the arguments bundle under the key club_id.
     */
    public static CalendarAttendanceFragment newInstance(long clubId) {
        CalendarAttendanceFragment calendarShowMarkAttendanceFragment = new CalendarAttendanceFragment();

        Bundle args = new Bundle();
        args.putLong("club_id", clubId);

        calendarShowMarkAttendanceFragment.setArguments(args);

        return calendarShowMarkAttendanceFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the base setup, passes the saved state, this fragment and the screen's title
        // string to the shared content-fragment delegate.
        EasyCoachBaseContentFragment.EasyCoachBaseContentFragmentDelegate.onCreate(savedInstanceState, this, R.string.fragment_home_mark_attendance);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EasyCoachBaseContentFragment.EasyCoachBaseContentFragmentDelegate.onViewCreated(view, savedInstanceState, this, R.string.fragment_home_mark_attendance);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CALENDAR_ATTENDANCE.toEvent();
    }

    @Override
    protected CalendarListAdapter createCalendarListAdapter(Context context, List<CalendarBaseObject> objects) {
        return new CalendarAttendanceListAdapter(context, objects);
    }

    @Override
    protected CalendarPresenterImpl createPresenter(FragmentManager childFragmentManager, boolean showOnlyListView) {
        // Uses the attendance presenter, which limits the date range, refuses entries not yet open
        // to attendance and sends opened entries back to the show methods below.
        return new CalendarAttendancePresenterImpl(this, childFragmentManager, showOnlyListView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap is dropped while a dialog load is still in progress.
        if (!mLoadingMarkAttendanceDialog) {
            getPresenter().openCalendarEntry((CalendarBaseObject) parent.getItemAtPosition(position));
        }
    }

    @Override
    public void showEventView(Event event) {
        showMarkAttendanceDialog(event, new EventModelImpl());
    }

    @Override
    public void showCompetitionView(Competition competition) {
            showMarkAttendanceDialog(competition, new CompetitionModelImpl());
    }

    @Override
    public void showGroupWorkoutView(GroupWorkout groupWorkout) {
        // Set before the load so further taps are blocked; the Runnable clears it once the dialog
        // has opened.
        mLoadingMarkAttendanceDialog = true;

        new CalendarAttendanceGroupWorkoutParticipantsView(groupWorkout, new GroupWorkoutModelImpl(), getFragmentManager()) {

            @Override
            public void showNoParticipantsDiariesToAddToMessage() {
                Toaster.showLong(getActivity(), R.string.fragment_calendar_entry_participants_cannot_add_to_diaries);
            }

            @Override
            void onParticipantsLoaded(List<MemberInfo> participants) {
                // Called on participant loads after the first, so the list is refreshed to show
                // the newly marked attendance.
                reloadAfterAttendanceMarked();
            }
        }.showMarkAttendanceDialog(new Runnable() {
            @Override
            public void run() {
                mLoadingMarkAttendanceDialog = false;
            }
        });
    }

    @Override
    public void showAttendanceInFutureError() {
        AlertDialogBuilder.newInstance(
                getContext(),
                R.string.fragment_calendar_attendance_future_error_title,
                R.string.fragment_calendar_attendance_future_error_msg,
                R.string.close
        ).show();
    }

    /**
     * Shared by events and competitions; the type parameter ties the entry to a model of the same
     * type, and the anonymous participants view supplies the reload callback.
     */
    private <T extends CalendarEntry> void showMarkAttendanceDialog(T calendarEntry, CalendarEntryModel<T> model) {
        mLoadingMarkAttendanceDialog = true;

        new CalendarAttendanceParticipantsView<T>(calendarEntry, model, getFragmentManager()) {
            @Override
            void onParticipantsLoaded(List<MemberInfo> participants) {
                reloadAfterAttendanceMarked();
            }
        }.showMarkAttendanceDialog(new Runnable() {
            @Override
            public void run() {
                mLoadingMarkAttendanceDialog = false;
            }
        });
    }

    private void reloadAfterAttendanceMarked() {
        // Refreshes the list through the base fragment, then clears the flag so taps are accepted
        // again.
        updateData(true);
        mLoadingMarkAttendanceDialog = false;
    }

    @Override
    protected boolean showOnlyListView() {
        // Keeps this screen to the list view only.
        return true;
    }

    private static class CalendarAttendanceListAdapter extends CalendarListAdapter {

        /**
         * Captured once in the constructor, so every row is compared against the same date even if
         * the day changes while the list is shown.
         */
        private LocalDate mToday;

        public CalendarAttendanceListAdapter(Context context, List<CalendarBaseObject> objects) {
            super(context, objects);
            mToday = LocalDate.now();
        }

        @Override
        public CalendarEntryRowView createView(Context context) {
            return new CalendarEntryRowAttendanceView(context);
        }

        /**
         * The cast holds because createView only makes CalendarEntryRowAttendanceView rows; the
         * stored date is passed along with each entry.
         */
        @Override
        public void bindData(CalendarBaseObject calendarBaseObject, CalendarEntryRowView view) {
            ((CalendarEntryRowAttendanceView)view).setCalendarObject(calendarBaseObject, mToday);
        }
    }
}
