/*
 * Calendar row that also shows attendance. The caller supplies today's date with the item, and the
 * row then picks one of three states. Marked entries show a label and a count of people who
 * attended. Entries that can still be marked show an enabled mark control. All others show that
 * control disabled.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Reason;
import com.pelnenix.android.easycoach.utils.ReasonState;
import com.pelnenix.android.easycoach.utils.ViewUtils;

import java.util.Objects;

import org.joda.time.LocalDate;

public class CalendarEntryRowAttendanceView extends CalendarEntryRowView {

    protected TextView mAttendanceCountView;
    protected View mAttendanceMarkView;
    protected View mAttendanceMarkedLabelView;
    private LocalDate mToday;

    public CalendarEntryRowAttendanceView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        mAttendanceCountView = findViewById(R.id.calendarObjectAttendanceInfo);
        mAttendanceMarkedLabelView = findViewById(R.id.calendarObjectAttendanceMarked);
        mAttendanceMarkView = findViewById(R.id.calendarObjectAttendanceMark);
    }

    /**
     * mToday has to be set before super.setCalendarObject, because that call triggers
     * onCalendarEntrySet, which reads it.
     */
    public void setCalendarObject(CalendarBaseObject calendarItem, LocalDate today) {
        mToday = today;
        super.setCalendarObject(calendarItem);
    }

    /**
     * The one-argument form is blocked so that rows are never set up without a date; the super
     * call above bypasses this override.
     */
    @Override
    public void setCalendarObject(CalendarBaseObject calendarItem) {
        throw new UnsupportedOperationException("Use setCalendarObject(CalendarBaseObject calendarItem, LocalDate today)");
    }

    /**
     * A marked entry takes precedence over the check for whether marking is still possible.
     */
    @Override
    void onCalendarEntrySet(CalendarEntry calendarEntry) {
        super.onCalendarEntrySet(calendarEntry);
        boolean hasAttendanceMarked = calendarEntry.hasAttendanceMarked();
        boolean isSettingAttendancePossible = calendarEntry.isSettingAttendancePossible(mToday);


        int peopleCount = 0;

        // count attendees that are marked as attended
        if (hasAttendanceMarked) {

            // Only the attended and attended-late statuses are counted. For statuses attended,
            // attended-late and any other, the count is 2; null or empty reasons leave it at 0.
            if (calendarEntry.getReasons() != null && !calendarEntry.getReasons().isEmpty()) {

                for (Reason reason: calendarEntry.getReasons()) {
                    if (Objects.equals(ReasonState.attended_LateState, reason.getStatus()) ||
                            Objects.equals(ReasonState.attendedState, reason.getStatus())) {
                        peopleCount ++;
                    }
                }
            }

            // attendance is marked
            ViewUtils.setVisibility(mAttendanceMarkedLabelView, true);
            ViewUtils.setVisibility(mAttendanceMarkView, false);
            ViewUtils.setVisibility(mAttendanceCountView, true);
        } else if (isSettingAttendancePossible) {
            // attendance is not marked yet
            mAttendanceMarkView.setEnabled(true);
            ViewUtils.setVisibility(mAttendanceMarkView, true);
            ViewUtils.setVisibility(mAttendanceMarkedLabelView, false);
            ViewUtils.setVisibility(mAttendanceCountView, false);
        } else {
            // this entry needs to have attendance disabled
            mAttendanceMarkView.setEnabled(false);
            ViewUtils.setVisibility(mAttendanceMarkView, true);
            ViewUtils.setVisibility(mAttendanceMarkedLabelView, false);
            ViewUtils.setVisibility(mAttendanceCountView, false);
        }

        // The label is written in every state, so unmarked rows also hold "0", just hidden.
        initLabel(String.valueOf(peopleCount));
    }

    private void initLabel(String label) {
        if(mAttendanceCountView != null) {
            mAttendanceCountView.setText(label);
        }
    }

    /**
     * The time view is null-checked here; timed entries fall back to the parent row's formatting.
     */
    @Override
    protected void initTime(CalendarEntry calendarEntry) {
        if (calendarEntry.isAllDay()) {
            if(mTimeView != null) {
                mTimeView.setText(R.string.fragment_calendar_all_day);
            }
        } else {
            super.initTime(calendarEntry);
        }
    }

    int getLayoutRes() {
        return R.layout.calendar_object_view_list_attendance;
    }
}
