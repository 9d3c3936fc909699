/*
 * Adjusts the base calendar presenter for the availability list: entries load together with
 * invitee counts, calendar state is never saved, a 30-day range is loaded, and the view is
 * returned with its availability type.
 */
package com.pelnenix.android.easycoach.calendar.ui.availability;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.calendar.ui.main.CalendarPresenterImpl;

public class CalendarAvailabilityPresenterImpl extends CalendarPresenterImpl implements CalendarAvailabilityPresenter {

    public CalendarAvailabilityPresenterImpl(CalendarAvailabilityView calendarView, FragmentManager fragmentManager, boolean viewOnly) {
        super(calendarView, fragmentManager, viewOnly);
    }

    @Override
    protected boolean loadEntriesWithInviteesCount() {
        return true;
    }

    @Override
    protected void saveCalendarState() {
    }

    @Override
    protected int loadCalendarNumberOfDays() {
        return 30;
    }

    @Override
    public CalendarAvailabilityView getView() {
        // The cast holds because the constructor accepts only a CalendarAvailabilityView and
        // passes it to the base class.
        return (CalendarAvailabilityView) super.getView();
    }
}
