/*
 * Timed calendar cell: the title parts are joined with line breaks, and a time range line is added
 * after the shared setup.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.utils.Utils;

public class CalendarEntryCellView extends AbsCalendarEntryView {

    protected TextView mTimeView;

    public CalendarEntryCellView(Context context) {
        super(context);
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
     * The time view is looked up on every set and is not null-checked, so the layout must contain
     * it. All-day entries get empty text rather than keeping a previously set value; other entries
     * show start and end joined by " - ".
     */
    private void initTime(CalendarEntry calendarEntry) {
        mTimeView = findViewById(R.id.calendarObjectTime);
        if (calendarEntry.isAllDay()) {
            mTimeView.setText("");
        } else {
            mTimeView.setText(Utils.join(" - ", calendarEntry.getStartTimeString(), calendarEntry.getEndTimeString()));
        }
    }

    int getLayoutRes() {
        return R.layout.calendar_object_view;
    }
}
