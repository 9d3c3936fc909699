/*
 * Shows a calendar entry as a list row that adds counts of invitees who are going and who
 * declined. Callers must use the two-argument setCalendarObject, because the one-argument version
 * throws. Filling the row goes through the parent's onCalendarEntrySet, and this class then writes
 * the two counts. The polymorphic initTime override labels all-day entries.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.InviteeCount;

import org.joda.time.LocalDate;

public class CalendarEntryRowAvailabilityView extends CalendarEntryRowView {

    protected TextView mAvailabilityGoingView;
    protected TextView mAvailabilityDeclinedView;

    private LocalDate mToday;

    public CalendarEntryRowAvailabilityView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        mAvailabilityGoingView = findViewById(R.id.calendarObjectAvailabilityGoing);
        mAvailabilityDeclinedView = findViewById(R.id.calendarObjectAvailabilityDeclined);
    }

    /**
     * Stores the date and then calls the parent's one-argument version directly, which bypasses
     * this class's throwing override.
     */
    public void setCalendarObject(CalendarBaseObject calendarItem, LocalDate today) {
        mToday = today;
        super.setCalendarObject(calendarItem);
    }

    @Override
    public void setCalendarObject(CalendarBaseObject calendarItem) {
        // Blocks the inherited entry point so every caller must also pass the date.
        throw new UnsupportedOperationException("Use setCalendarObject(CalendarBaseObject calendarItem, LocalDate today)");
    }

    @Override
    void onCalendarEntrySet(CalendarEntry calendarEntry) {
        // The parent's handling runs first, so its time and date views are filled before the
        // counts are written.
        super.onCalendarEntrySet(calendarEntry);
        final InviteeCount inviteeCount = calendarEntry.getInviteeCount();
        mAvailabilityGoingView.setText(String.valueOf(inviteeCount.getGoingInviteesCount()));
        mAvailabilityDeclinedView.setText(String.valueOf(inviteeCount.getDeclinedInviteesCount()));
    }

    @Override
    protected void initTime(CalendarEntry calendarEntry) {
        // The parent leaves the time blank for all-day entries, but this row shows the all-day
        // label instead.
        if (calendarEntry.isAllDay()) {
            mTimeView.setText(R.string.fragment_calendar_all_day);
        } else {
            super.initTime(calendarEntry);
        }
    }

    @Override
    int getLayoutRes() {
        return R.layout.calendar_object_view_list_availability;
    }
}
