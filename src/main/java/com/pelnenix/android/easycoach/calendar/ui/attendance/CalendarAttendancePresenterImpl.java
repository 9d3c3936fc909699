/*
 * Adapts the calendar presenter for marking attendance. The list starts one day earlier, covers 30
 * days, requests participant counts and saves no calendar state. Opening an entry first asks the
 * entry whether attendance can be set today. If it can, the view gets the entry; otherwise the
 * view shows the future-attendance error.
 */
package com.pelnenix.android.easycoach.calendar.ui.attendance;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.CompetitionModelImpl;
import com.pelnenix.android.easycoach.calendar.model.EventModelImpl;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarPresenterImpl;

import org.joda.time.LocalDate;

public class CalendarAttendancePresenterImpl extends CalendarPresenterImpl implements CalendarAttendancePresenter {

    public CalendarAttendancePresenterImpl(CalendarAttendanceView view, FragmentManager fragmentManager, boolean showOnlyListView) {
        super(view, fragmentManager, showOnlyListView);
    }

    @Override
    protected LocalDate createCalendarStartDate() {
        // Whatever start date the base presenter picks, the list begins one day before it; if the
        // base date is today, yesterday's entries stay reachable.
        return super.createCalendarStartDate().minusDays(1);
    }

    @Override
    protected void saveCalendarState() {
        //DO NOT SAVE STATE
    }

    @Override
    protected void openEventView(Event event) {
        if (canShowAttendersPicker(event)) {
            //Reload event from the model
            event = new EventModelImpl().loadById(event.getId());

            // The view receives the object loaded by id, not the list item; group workouts below
            // are passed on without this reload.
            getView().showEventView(event);
        } else {
            getView().showAttendanceInFutureError();
        }
    }

    @Override
    protected void openCompetitionView(Competition competition) {
        if (canShowAttendersPicker(competition)) {
            //Reload competition from the model
            competition = new CompetitionModelImpl().loadById(competition.getId());

            getView().showCompetitionView(competition);
        } else {
            getView().showAttendanceInFutureError();
        }
    }

    @Override
    protected void openGroupWorkoutView(GroupWorkout groupWorkout) {
        if (canShowAttendersPicker(groupWorkout)) {
            getView().showGroupWorkoutView(groupWorkout);
        } else {
            getView().showAttendanceInFutureError();
        }
    }

    private boolean canShowAttendersPicker(CalendarEntry calendarEntry) {
        // Today's date is taken on each call, so the check follows the device date at the moment
        // of the tap.
        return calendarEntry.isSettingAttendancePossible(LocalDate.now());
    }

    @Override
    public CalendarAttendanceView getView() {
        // The cast holds because the constructor only accepts a CalendarAttendanceView.
        return (CalendarAttendanceView)super.getView();
    }

    @Override
    protected int loadCalendarNumberOfDays() {
        //Show only 30 days for attendance
        return 30;
    }

    @Override
    protected boolean loadEntriesWithParticipantsCount() {
        return true;
    }
}
