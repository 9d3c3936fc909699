/*
 * Rendering contract the presenter drives: it sets dates and titles, hands over loaded entries,
 * toggles progress and the filter indicator, opens entry views and shows or hides either date
 * picker.
 */
package com.pelnenix.android.easycoach.calendar.ui.main;

import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.library.data.Time;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public interface CalendarView {
    void initCalendarDates(LocalDate startDate, int numDays, String date);

    /**
     * The presenter passes true when more than 7 days are shown.
     */
    void initCalendar(List<CalendarBaseObject> calendarObjects, boolean scrollable);

    void initDateRange(String title);

    void scrollToCurrentTime(Time currentTime);

    void showProgress();

    void hideProgress();

    void showCompetitionView(Competition competition);

    void showEventView(Event event);

    void showGroupWorkoutView(GroupWorkout groupWorkout);

    /**
     * Inline picker; selectedDate is the presenter's current start date.
     */
    void showDatePicker(OnDateSelectedListener listener, Date selectedDate);

    void showDatePicker(DatePickerDialog dpd);

    void hideDatePicker(boolean animate);

    void showHasFilters(boolean hasFilters);

    void showNetworkUnavailableMessage();
}
