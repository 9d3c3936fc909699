/*
 * Fills a list row for one calendar entry with a time range and a date header. The date appears
 * only on the first entry of each day, as day-of-week and day-of-month views in portrait or as one
 * long date in landscape. Each time an entry is set, onCalendarEntrySet looks up the child views
 * again and then fills the time and the date. Colours and the orientation flag are inherited
 * fields. initTime is overridable, and subclasses can change how all-day entries read.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.DateUtils;

public class CalendarEntryRowView extends AbsCalendarEntryView {

    TextView mTimeView;
    TextView mDateView;
    TextView mDayOfMonthView;
    TextView mDayOfWeekView;

    View mListDividerView;

    public CalendarEntryRowView(Context context) {
        super(context);
        // Adds a small bottom padding so consecutive rows in the list are spaced apart.
        ViewUtils.setPaddingBottom(this, R.dimen.margin_small);
    }

    @Override
    String getTitleName(CalendarEntry calendarEntry) {
        // List rows put the title parts on one line, separated by " - ".
        return calendarEntry.getTitleName(" - ");
    }

    @Override
    void onCalendarEntrySet(CalendarEntry calendarEntry) {
        super.onCalendarEntrySet(calendarEntry);
        // The views must be looked up before initTime and initDate run, because both write to
        // these fields.
        initViews();
        initTime(calendarEntry);
        initDate(calendarEntry);
    }

    private void initViews() {
        mTimeView = findViewById(R.id.calendarObjectTime);
        mListDividerView = findViewById(R.id.calendarObjectListDivider);
        mDateView = findViewById(R.id.calendarObjectDate);
        mDayOfMonthView = findViewById(R.id.calendarObjectDayOfMonth);
        mDayOfWeekView = findViewById(R.id.calendarObjectDayOfWeek);
    }

    /**
     * Timed entries show start and end joined by " - ". All-day entries get empty text, which
     * clears whatever a recycled row showed before.
     */
    protected void initTime(CalendarEntry calendarEntry) {
        if (calendarEntry.isAllDay()) {
            mTimeView.setText("");
        } else {
            mTimeView.setText(Utils.join(
                    " - ",
                    calendarEntry.getStartTimeString(),
                    calendarEntry.getEndTimeString()
            ));
        }
    }

    /**
     * Only the first entry of a day gets a visible divider and date text. Later entries keep the
     * empty strings and colour 0, which is fully transparent in Android ARGB. For example, a first
     * entry starting today in portrait gets the abbreviated weekday and two-digit day in the today
     * colour. The same entry in landscape as a Competition gets a long date in the important
     * colour.
     */
    private void initDate(CalendarEntry calendarEntry) {
        String date = "";
        String dayOfMonth = "";
        String dayOfWeek = "";
        // Competitions and events count as important, but this changes the colour only in
        // landscape.
        boolean isImportantDate = (calendarEntry instanceof Competition) || (calendarEntry instanceof Event);

        int color = 0;
        if (calendarEntry.isFirstEntryOfDay()) {
            color = calendarEntry.isStartDateToday() ? mTodayColor : mDateColor;
            if (mIsPortrait) {
                dayOfWeek = calendarEntry.getStartDate().toString("EEE");
                dayOfMonth = calendarEntry.getStartDate().toString("dd");
            } else {
                // In landscape, important entries always use the important date color
                if (isImportantDate) {
                    color = mDateColorImportant;
                }
                date = DateUtils.longDate(calendarEntry.getStartDate());
            }

            ViewUtils.setVisibility(mListDividerView, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(mListDividerView, View.GONE);
        }

        // Portrait layouts write only the two day views, and landscape writes only the single date
        // view, so the views of the other orientation are left untouched.
        if (mIsPortrait) {
            initDateText(mDayOfWeekView, dayOfWeek, color);
            initDateText(mDayOfMonthView, dayOfMonth, color);
        } else {
            initDateText(mDateView, date, color);
        }

    }

    private void initDateText(TextView view, String text, int color) {
        view.setText(text);
        view.setTextColor(color);
    }

    @Override
    void initBackground(CalendarEntry calendarEntry, int themeColor, View colorStripeView) {
        // Group workouts use the item background, but only in landscape
        if (!mIsPortrait && calendarEntry instanceof GroupWorkout) {
            ViewUtils.setBackgroundKeepPadding(mBackgroundView, R.drawable.item_background);
        } else {
            super.initBackground(calendarEntry, themeColor, colorStripeView);
        }
    }

    @Override
    int getLayoutRes() {
        // Supplies the list-row layout to the inherited setup code.
        return R.layout.calendar_object_view_list;
    }

}
