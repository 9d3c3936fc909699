/*
 * Shows a group's schedule as a period line, one PeriodCalendarView row per calendar, and an
 * optional edit button. setSchedule stores the schedule and rebuilds both the period text and the
 * rows; the edit button hands the last stored schedule to the listener given to setEditable. An
 * orientation flag read at construction decides the period text format and how the row container
 * is cleared.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.periodcalendar.PeriodCalendarView;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.library.utils.Utils;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class GroupPeriodCalendarView extends RelativeLayout {

    protected TextView mPeriod;
    protected Button mEditButton;
    protected LinearLayout mCalendarContainer;

    private boolean mIsPortrait;
    private GroupPeriodCalendar mSchedule;
    private GroupPeriodCalendarEditListener mEditListener;

    public GroupPeriodCalendarView(Context context) {
        this(context, null);
    }

    public GroupPeriodCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupPeriodCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.group_schedule_view, this, true);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        mPeriod = findViewById(R.id.groupScheduleFromTill);
        mEditButton = findViewById(R.id.groupScheduleEditButton);
        mCalendarContainer = findViewById(R.id.groupScheduleCalendarContainer);

        mEditButton.setOnClickListener((view) -> handleEditButtonClick());

        // Read once here, so every later setSchedule call formats and clears according to the
        // value at construction time.
        mIsPortrait = Res.bool(R.bool.portrait);
    }

    public void setSchedule(GroupPeriodCalendar schedule) {
        mSchedule = schedule;
        initFromTillDates(schedule);
        initCalendars(schedule);
    }

    private void initFromTillDates(GroupPeriodCalendar schedule) {
        String text;
        // Both strings must be non-empty; if either one is missing, the period line is cleared.
        if (!TextUtils.isEmpty(schedule.getStartsAt()) &&
                !TextUtils.isEmpty(schedule.getEndsAt())) {
            String from = DateUtils.mediumDate(new LocalDate(schedule.getStartsAt()));
            // The start string is parsed straight into a LocalDate, but the end string is first
            // parsed as a DateTime, so it may carry a time part; only its date is shown.
            String till = DateUtils.mediumDate(new LocalDate(new DateTime(schedule.getEndsAt())));

            if (mIsPortrait) {
                text = Utils.join(" - ", from, till);
            } else {
                text = getResources().getString(R.string.fragment_group_profile_schedule_current_period, from, till);
            }
        } else {
            text = "";
        }
        mPeriod.setText(text);
    }

    private void initCalendars(GroupPeriodCalendar schedule) {
        if (mIsPortrait) {
            mCalendarContainer.removeAllViews();
        } else {
            // In landscape the first child of the container is kept and only the rows after it are
            // removed.
            mCalendarContainer.removeViews(1, mCalendarContainer.getChildCount() - 1);
        }
        int prevDayOfWeek = -1;
        for (PeriodCalendar calendar : schedule.getCalendars()) {
            int dayOfWeek = calendar.getDayOfWeek();
            PeriodCalendarView periodCalendarView = new PeriodCalendarView(getContext());
            periodCalendarView.setCalendar(calendar);
            // A row starts a new day when its day of week differs from the previous row's; for
            // days 1, 1, 3 the flags are true, false, true. Grouping therefore follows the order
            // of getCalendars, and the -1 start value makes the first row always true.
            boolean firstCalendarOfDay = (prevDayOfWeek == -1 || dayOfWeek != prevDayOfWeek);
            periodCalendarView.setFirstCalendarOfDay(firstCalendarOfDay);
            mCalendarContainer.addView(periodCalendarView);
            prevDayOfWeek = dayOfWeek;
        }
    }

    /**
     * Passes whatever schedule was last set, which is null if setSchedule has not been called.
     */
    public void handleEditButtonClick() {
        if (mEditListener != null) {
            mEditListener.onEditClicked(mSchedule);
        }
    }

    /**
     * The listener and the button's visibility are set independently, so hiding the button still
     * stores the listener.
     */
    public void setEditable(GroupPeriodCalendarEditListener listener, boolean visible) {
        mEditListener = listener;
        ViewUtils.setVisibility(mEditButton, visible ? View.VISIBLE : View.GONE);
    }

    public interface GroupPeriodCalendarEditListener {
        void onEditClicked(GroupPeriodCalendar calendar);
    }
}
