/*
 * Renders one PeriodCalendar read-only as a horizontal row. The constructor fixes the orientation
 * and minimum height, records whether the device is in portrait, inflates the layout from
 * getLayoutRes and looks up four text views, any of which may be absent. setCalendar stores the
 * calendar and fills the activity, location and coaches views. setFirstCalendarOfDay reads the
 * stored calendar, so it must be called after setCalendar.
 */
package com.pelnenix.android.easycoach.views.periodcalendar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class PeriodCalendarView extends LinearLayout {

    private static final String TAG = PeriodCalendarView.class.getSimpleName();

    protected TextView mDayView;
    protected TextView mActivityView;
    protected TextView mLocationView;
    protected TextView mCoachesView;

    protected PeriodCalendar mPeriodCalendar;
    private boolean mIsPortrait;

    public PeriodCalendarView(Context context) {
        this(context, null);
    }

    public PeriodCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutRes is virtual and called here, so subclasses swap the layout without
     * reimplementing the constructor.
     */
    public PeriodCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.group_period_calendar_row_height));
        // Read once at construction. It decides whether the time part of the activity line is made
        // bold.
        mIsPortrait = Res.bool(R.bool.portrait);
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mDayView = (TextView) findViewById(R.id.periodCalendarDay);
        mActivityView = (TextView) findViewById(R.id.periodCalendarActivity);
        mLocationView = (TextView) findViewById(R.id.periodCalendarLocation);
        mCoachesView = (TextView) findViewById(R.id.periodCalendarCoaches);
    }

    /**
     * The day label is not set here; callers control it through setFirstCalendarOfDay.
     */
    public void setCalendar(PeriodCalendar calendar) {
        mPeriodCalendar = calendar;
        initActivity(calendar);
        initLocation(calendar);
        initCoaches(calendar);
    }

    private void initCoaches(PeriodCalendar calendar) {
        if (null != mCoachesView) {
            if (!Utils.isEmpty(calendar.getCoaches())) {
                List<String> coaches = new ArrayList<>(calendar.getCoaches().size());
                for (Member member : calendar.getCoaches()) {
                    coaches.add(member.getName());
                }
                mCoachesView.setText(Utils.join(", ", coaches));
            } else {
                mCoachesView.setText("");
            }
        }
    }

    /**
     * INVISIBLE keeps the label's space, so later rows of the same day stay aligned with the first
     * row, which shows the short weekday name of startsAt.
     */
    public void setFirstCalendarOfDay(boolean isFirst) {
        if (null != mDayView) {
            if (!isFirst) {
                ViewUtils.setVisibility(mDayView, INVISIBLE);
            } else {
                DateTime date = new DateTime(mPeriodCalendar.getStartsAt());
                mDayView.setText(date.toString("EEE"));
                ViewUtils.setVisibility(mDayView, VISIBLE);
            }
        }
    }

    private void initLocation(PeriodCalendar calendar) {
        if (null != mLocationView) {
            if (null != calendar.getLocation()) {
                mLocationView.setText(Utils.join(", ", calendar.getLocation().getName(), calendar.getLocation().getAddress()));
            } else {
                mLocationView.setText("");
            }
        }
    }

    /**
     * Builds the text "time activity". With a start time the time part is the start time, a dash,
     * and the end time found by adding the duration. For example, a start of 09:30 plus 5400 s
     * gives "09:30 - 11:00", and Joda LocalTime wraps past midnight. Without a start time, the
     * time part is the duration from Utils.getHMM plus " h".
     */
    private void initActivity(PeriodCalendar calendar) {
        if (null != mActivityView) {
            String activity = null != calendar.getActivity() && calendar.getActivity().hasName() ?
                    calendar.getActivity().getName() : null;
            String time;
            if (!TextUtils.isEmpty(calendar.getStartTime())) {
                time = calendar.getStartTime();
                try {
                    time += " - " + Time.parse(calendar.getStartTime()).toLocalTime().plusSeconds(calendar.getDuration()).toString("HH:mm");
                } catch (NullPointerException npe) {
                    Logger.e(TAG, "Invalid start time: " + calendar.getStartTime(), npe);
                }
            } else {
                time = Utils.getHMM(calendar.getDuration()) + " h";
            }

            // The SPANNABLE buffer type lets getText be cast to Spannable below. Because the time
            // is joined first, characters 0 to time.length() cover exactly the time part that gets
            // the bold span.
            mActivityView.setText(Utils.join(" ", time, activity), TextView.BufferType.SPANNABLE);

            if (mIsPortrait) {
                Spannable wordToSpan = (Spannable) mActivityView.getText();
                wordToSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }

    public PeriodCalendar getPeriodCalendar() {
        return mPeriodCalendar;
    }

    protected int getLayoutRes() {
        return R.layout.period_calendar_view;
    }
}
