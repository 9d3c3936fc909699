/*
 * Overflow-list row for one entry: the title parts are joined with line breaks, and the time line
 * shows either an all-day label or a start-to-end range.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.utils.Utils;

public class CalendarEntryOverflowRowView extends AbsCalendarEntryView {

    protected TextView mTimeView;

    public CalendarEntryOverflowRowView(Context context) {
        super(context);
        // Called after the base constructor has inflated the row layout; the time view is fetched
        // once here and reused by initTime.
        initViews();
    }

    private void initViews() {
        mTimeView = findViewById(R.id.calendarObjectTime);
    }

    @Override
    String getTitleName(CalendarEntry calendarEntry) {
        return calendarEntry.getTitleName("\n");
    }

    @Override
    void onCalendarEntrySet(CalendarEntry calendarEntry) {
        super.onCalendarEntrySet(calendarEntry);
        initTime(calendarEntry);
    }

    /**
     * All-day entries show a localized label; others show start and end joined by " - ".
     */
    private void initTime(CalendarEntry calendarEntry) {
        if (calendarEntry.isAllDay()) {
            mTimeView.setText(R.string.fragment_calendar_all_day);
        } else {
            mTimeView.setText(Utils.join(" - ", calendarEntry.getStartTimeString(), calendarEntry.getEndTimeString()));
        }
    }

    int getLayoutRes() {
        return R.layout.calendar_object_view_overflow_row;
    }
}
