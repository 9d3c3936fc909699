/*
 * Draws one month as a title and a row of square week cells, each showing its week-of-weekyear
 * number, a color marker and a selected highlight. setMonth writes the title and hands the month's
 * ordered week map to initWeeks, which reuses the existing cells when their count matches and
 * otherwise rebuilds them. Every cell reports clicks back to this view, which forwards the cell's
 * stored week date to the registered OnWeekSelectedListener.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendarMonth;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joda.time.LocalDate;

public class GroupPeriodCalendarMonthView extends RelativeLayout implements View.OnClickListener {

    protected TextView mMonthView;
    protected LinearLayout mWeekViewContainer;

    private OnWeekSelectedListener mListener;

    public GroupPeriodCalendarMonthView(Context context) {
        this(context, null);
    }

    public GroupPeriodCalendarMonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupPeriodCalendarMonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.group_period_calendar_month_view, this, true);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        mMonthView = findViewById(R.id.groupPeriodCalendarMonthViewMonth);
        mWeekViewContainer = findViewById(R.id.groupPeriodCalendarMonthViewWeekContainer);
    }

    public void setMonth(GroupPeriodCalendarMonth month, LocalDate selectedDate,
                         LocalDate todayDate) {
        // The Joda pattern gives the full month name followed by the four-digit year.
        mMonthView.setText(month.getValue().toString("MMMM yyyy"));

        // Keys are week dates and values say whether that week has calendars; the LinkedHashMap's
        // insertion order sets the left-to-right order of the cells.
        LinkedHashMap<LocalDate, Boolean> weekHasCalendarMap = month.getWeekHasCalendarMap();
        initWeeks(weekHasCalendarMap, selectedDate, todayDate);
    }

    private void initWeeks(LinkedHashMap<LocalDate, Boolean> weekHasCalendarMap,
                           LocalDate selectedDate, LocalDate todayDate) {
        int totalWeeks = weekHasCalendarMap.size();
        // Cells are reused only when the counts match: a 5-week month shown after another 5-week
        // month keeps its 5 cells, while a 6-week month after a 5-week one clears the container
        // and creates 6 new cells.
        boolean recycle = totalWeeks == mWeekViewContainer.getChildCount();
        int i = 0;
        if (!recycle) {
            mWeekViewContainer.removeAllViews();
        }
        for (Map.Entry<LocalDate, Boolean> entry : weekHasCalendarMap.entrySet()) {
            LocalDate week = entry.getKey();

            WeekView weekView;
            if (recycle) {
                // The cast relies on the container holding only WeekViews added by this method;
                // reused cells already have this view as their click listener.
                weekView = (WeekView) mWeekViewContainer.getChildAt(i);
            } else {
                weekView = new WeekView(getContext());
                weekView.setOnClickListener(this);
                mWeekViewContainer.addView(weekView);
            }
            // Today is moved to the same day of week as the key, so equality means today falls
            // inside that week; with a Monday key, today becomes the Monday of its own week. The
            // selected flag below uses the same test with selectedDate.
            boolean isActiveWeek = week.isEqual(todayDate.withDayOfWeek(week.getDayOfWeek()));
            weekView.setWeek(week,
                    week.isEqual(selectedDate.withDayOfWeek(week.getDayOfWeek())),
                    entry.getValue(),
                    isActiveWeek);
            i++;
        }
    }

    @Override
    public void onClick(View view) {
        // Only cells created in initWeeks register this view as their click listener, so the view
        // is a WeekView here.
        WeekView weekView = ((WeekView) view);
        if (mListener != null) {
            mListener.onWeekSelected(weekView.getWeek());
        }
    }

    public void setOnWeekSelectedListener(OnWeekSelectedListener listener) {
        this.mListener = listener;
    }

    public interface OnWeekSelectedListener {
        void onWeekSelected(LocalDate week);
    }

    /**
     * A fixed square cell, sized item_size_medium on both sides, that remembers its week date so a
     * click can report it.
     */
    protected static class WeekView extends FrameLayout {

        private final int mHasCalendarColorRes;
        private final int mActiveWeekColorRes;

        protected TextView mWeekNumberView;
        protected View mColorView;

        private LocalDate mWeek;

        public WeekView(Context context) {
            this(context, null);
        }

        public WeekView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            LayoutInflater.from(context).inflate(R.layout.group_period_calendar_month_week_view, this, true);
            initViews();
            int size = this.getResources().getDimensionPixelSize(R.dimen.item_size_medium);
            // These params are set before the cell is added, so the container keeps the square
            // size when it adds the view without params.
            setLayoutParams(new ViewGroup.LayoutParams(size, size));
            setBackgroundResource(R.drawable.item_background);
            mHasCalendarColorRes = R.color.green;
            mActiveWeekColorRes = R.color.primary;
        }

        private void initViews() {
            mWeekNumberView = findViewById(R.id.groupPeriodCalendarMonthWeekNumber);
            mColorView = findViewById(R.id.groupPeriodCalendarMonthWeekColor);
        }

        public void setWeek(LocalDate week, boolean selected, boolean hasCalendar, boolean activeWeek) {
            mWeek = week;
            // Shows the ISO week-of-weekyear number rather than the position within the month.
            mWeekNumberView.setText(String.valueOf(week.getWeekOfWeekyear()));
            // Color the marker for the active week, otherwise for a week with calendars
            int bgColor;
            if (activeWeek) {
                bgColor = mActiveWeekColorRes;
            } else if (hasCalendar) {
                bgColor = mHasCalendarColorRes;
            } else {
                bgColor = android.R.color.transparent;
            }
            // Every branch sets both the marker background and the number's background and text
            // color, so a reused cell never keeps styling from the week it showed before.
            mColorView.setBackgroundResource(bgColor);
            if (selected) {
                mWeekNumberView.setBackgroundResource(R.drawable.group_calendar_month_view_week_background);
                mWeekNumberView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary_inverse));
            } else {
                mWeekNumberView.setBackgroundResource(android.R.color.transparent);
                mWeekNumberView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_primary));
            }
        }

        public LocalDate getWeek() {
            return mWeek;
        }
    }
}
