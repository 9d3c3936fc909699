/*
 * Renders one calendar object as a month cell, an all-day cell, a list row or an overflow row, and
 * the type passed to the constructor picks the layout. setCalendarObject records the object and
 * then fills the name, time, date, colours and attendance mark from it. Not every layout has every
 * child view, so most writers skip views that are null. addOverflowObject gathers objects that
 * share this slot into a list, and the list is opened through the overflow button. Clicks on the
 * view and on the overflow button go to one CalendarObjectViewClickListener.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.data.StripeDrawable;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarObjectView extends RelativeLayout implements View.OnClickListener {

    /**
     * These type constants choose both the inflated layout and how the name, time and date are
     * formatted.
     */
    public static final int TYPE_OVERFLOW = -1;
    public static final int TYPE_CALENDAR_CELL = 0;
    public static final int TYPE_ALL_DAY_CELL = 1;
    public static final int TYPE_LIST_ROW = 2;

    private int mType;

    protected TextView mNameView;
    protected TextView mTimeView;
    protected TextView mDateView;
    protected View mBackgroundView;
    protected View mColorStripeView;
    protected View mBackgroundStripeView;
    protected View mOverflowButton;
    protected TextView mDayOfWeekView;
    protected TextView mDayOfMonthView;
    protected ImageView mAttendanceMarkedCheck;
    protected View mListDividerView;

    /**
     * The date text colours and the orientation flag are resolved once in the constructor and read
     * later by initDate.
     */
    int mDateColor;
    int mTodayColor;
    int mDateColorImportant;
    boolean mIsPortrait;

    private CalendarBaseObject mObject;
    /**
     * Stays null until the first addOverflowObject call. After that, its first element is the
     * object that was current at that moment.
     */
    private List<CalendarBaseObject> mOverflowList;

    private CalendarObjectViewClickListener mListener;

    public static interface CalendarObjectViewClickListener {
        void onCalendarObjectViewClick(View view, CalendarBaseObject calendarObject);
        void onCalendarObjectOverflowClick(View view, List<CalendarBaseObject> overflowList);
    }

    public CalendarObjectView(Context context, int type) {
        this(context, null, type);
    }

    public CalendarObjectView(Context context, AttributeSet attrs, int type) {
        this(context, attrs, 0, type);
    }

    public CalendarObjectView(Context context, AttributeSet attrs, int defStyleAttr, int type) {
        super(context, attrs, defStyleAttr);
        int layoutRes = 0;
        // A ViewGroup skips its own drawing by default, and this turns drawing back on for the
        // view.
        setWillNotDraw(false);
        mType = type;
        switch (type) {
            case TYPE_OVERFLOW:
                layoutRes = R.layout.calendar_object_view_overflow_row;
                break;
            case TYPE_CALENDAR_CELL:
                layoutRes = R.layout.calendar_object_view;
                break;
            case TYPE_ALL_DAY_CELL:
                layoutRes = R.layout.calendar_object_view_all_day;
                break;
            case TYPE_LIST_ROW:
                layoutRes = R.layout.calendar_object_view_list;
                break;
        }

        // Only list rows get extra bottom spacing between rows.
        if (type == TYPE_LIST_ROW) {
            ViewUtils.setPaddingBottom(this, R.dimen.margin_small);
        }

        // The layout is inflated directly into this view, so findViewById below searches its
        // children.
        LayoutInflater.from(context).inflate(layoutRes, this, true);
        ButterKnife.bind(this);

        // Lookups for ids that a layout lacks return null. The name view and the overflow button
        // are used without null checks, so every layout must contain them.
        mNameView = findViewById(R.id.calendarObjectName);
        mTimeView = findViewById(R.id.calendarObjectTime);
        mDateView = findViewById(R.id.calendarObjectDate);
        mListDividerView = findViewById(R.id.calendarObjectListDivider);
        mBackgroundView = findViewById(R.id.calendarObjectBackground);
        mColorStripeView = findViewById(R.id.calendarObjectColorStripe);
        mBackgroundStripeView = findViewById(R.id.calendarObjectBackgroundStripe);
        mOverflowButton = findViewById(R.id.calendarObjectOverflowButton);
        mDayOfMonthView = findViewById(R.id.calendarObjectDayOfMonth);
        mDayOfWeekView = findViewById(R.id.calendarObjectDayOfWeek);
        mAttendanceMarkedCheck = findViewById(R.id.calendarObjectAttendanceMarked);

        mOverflowButton.setOnClickListener(view -> handleOverFlowClick());

        mDateColor = ContextCompat.getColor(context, R.color.text_secondary);
        mTodayColor = ContextCompat.getColor(context, R.color.accent);
        mDateColorImportant = ContextCompat.getColor(context, R.color.text_primary);
        mIsPortrait = getResources().getBoolean(R.bool.portrait);
    }

    /**
     * mObject is stored before initColor runs, because getBackgroundStripes reads the field rather
     * than the parameter. The invalidate call at the end requests a redraw.
     */
    public void setCalendarObject(CalendarBaseObject calendarObject) {
        mObject = calendarObject;
        initName(calendarObject);
        initTime(calendarObject);
        initDate(calendarObject);
        initColor(calendarObject);
        initAttendance(calendarObject);
        postInvalidate();
    }

    /**
     * The check mark shows only for a GroupWorkout that reports attendance as marked. Every other
     * object hides it.
     */
    private void initAttendance(CalendarBaseObject calendarObject) {
        boolean hasMarkedAttendance = calendarObject instanceof GroupWorkout && ((GroupWorkout) calendarObject).hasAttendanceMarked();
        int visibility = hasMarkedAttendance ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibility(mAttendanceMarkedCheck, visibility);
    }

    /**
     * Only list rows that show a CalendarEntry have a date header, and every other combination
     * returns without touching the views.
     */
    private void initDate(CalendarBaseObject calendarObject) {
        if (!(mType == TYPE_LIST_ROW && calendarObject instanceof CalendarEntry)) {
            return;
        }
        CalendarEntry calendarEntry = (CalendarEntry) calendarObject;
        if (calendarEntry.isFirstEntryOfDay()) {
            String shortDate = calendarObject.getStartDate().toString("EEE");
            String dayOfMonth = calendarObject.getStartDate().toString("dd");
            String longDate = DateUtils.longDate(calendarObject.getStartDate());

            // In landscape, every type except group workouts uses the important colour, even when
            // it starts today. For example, a Competition starting today is accent-coloured in
            // portrait but uses the primary text colour in landscape.
            int color;
            if (!(calendarObject instanceof GroupWorkout) && !mIsPortrait) {
                color = mDateColorImportant;
            } else if (calendarEntry.isStartDateToday()) {
                color = mTodayColor;
            } else {
                color = mDateColor;
            }

            safeInitDate(mDateView, longDate, color);
            safeInitDate(mDayOfWeekView, shortDate, color);
            safeInitDate(mDayOfMonthView, dayOfMonth, color);

            ViewUtils.setVisibility(mListDividerView, View.VISIBLE);
        } else {
            // Colour 0 makes safeInitDate leave the current text colour as it is, while the text
            // is cleared.
            safeInitDate(mDateView, "", 0);
            safeInitDate(mDayOfMonthView, "", 0);
            safeInitDate(mDayOfWeekView, "", 0);

            ViewUtils.setVisibility(mListDividerView, View.GONE);
        }
    }

    /**
     * Skips views that the inflated layout lacks. A colour of 0 means the view keeps its existing
     * text colour.
     */
    private void safeInitDate(TextView view, String date, int dateColor) {
        if (view == null || date == null) {
            return;
        }
        view.setText(date);
        if (dateColor != 0) {
            view.setTextColor(dateColor);
        }
    }

    /**
     * Call this after setCalendarObject, because the first call seeds the list with mObject. For
     * example, after two calls the list holds the main object and both extras, which makes three
     * entries.
     */
    public void addOverflowObject(CalendarBaseObject calendarObject) {
        if (mOverflowList == null) {
            mOverflowList = new ArrayList<>();
            mOverflowList.add(mObject);
        }
        mOverflowList.add(calendarObject);
        initOverflow();
    }

    /**
     * Any add leaves the list non-empty, so the button becomes visible after the first overflow
     * object.
     */
    private void initOverflow() {
        if (!Utils.isEmpty(mOverflowList)) {
            ViewUtils.setVisibility(mOverflowButton, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(mOverflowButton, View.GONE);
        }
    }

    /**
     * Builds press-aware backgrounds from the object's colour. The body is lightened by 0.5
     * normally and by 0.3 when pressed or focused. The stripe uses the raw colour normally and the
     * colour darkened by 0.2 when pressed or focused. The empty state set is added last because a
     * StateListDrawable uses the first matching entry, so the empty set serves as the fallback.
     */
    private void initColor(CalendarBaseObject object) {
        int color = object.getColor(getContext());
        if (mBackgroundView != null) {
            // Group workouts in list rows use the item background, but only in landscape
            if (mType == TYPE_LIST_ROW && !mIsPortrait && object instanceof GroupWorkout) {
                ViewUtils.setBackgroundKeepPadding(mBackgroundView, R.drawable.item_background);
            } else {
                ColorDrawable defaultDrawable = new ColorDrawable(Utils.lightenColor(color, 0.5f));
                ColorDrawable pressedDrawable = new ColorDrawable(Utils.lightenColor(color, 0.3f));
                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
                stateListDrawable.addState(new int[] { android.R.attr.state_focused }, pressedDrawable);
                stateListDrawable.addState(new int[] { }, defaultDrawable);

                ViewUtils.setBackgroundKeepPadding(mBackgroundView, stateListDrawable);
            }
        }

        if (mColorStripeView != null) {
            ColorDrawable defaultColorDrawable = new ColorDrawable(color);
            ColorDrawable pressedColorDrawable = new ColorDrawable(Utils.darkenColor(color, 0.2f));
            StateListDrawable shapeDrawable = new StateListDrawable();
            shapeDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedColorDrawable);
            shapeDrawable.addState(new int[] { android.R.attr.state_focused }, pressedColorDrawable);
            shapeDrawable.addState(new int[] { }, defaultColorDrawable);

            ViewUtils.setBackgroundKeepPadding(mColorStripeView, shapeDrawable);
        }

        if (mBackgroundStripeView != null) {
            ViewUtils.setBackgroundKeepPadding(mBackgroundStripeView, getBackgroundStripes());
        }
    }

    /**
     * Events and competitions get different stripe patterns, and every other type gets null.
     */
    private Drawable getBackgroundStripes() {
        if (mObject instanceof Event) {
            return StripeDrawable.create();
        } else if (mObject instanceof Competition) {
            return StripeDrawable.create(true);
        }
        return null;
    }

    /**
     * Calendar cells split the title over lines with a newline. Every other type keeps it on one
     * line with " - ".
     */
    private void initName(CalendarBaseObject calendarObject) {
        String name = "";
        switch (mType) {
            case TYPE_CALENDAR_CELL:
                name = calendarObject.getTitleName("\n");
                break;
            case TYPE_LIST_ROW:
            case TYPE_ALL_DAY_CELL:
            case TYPE_OVERFLOW:
                name = calendarObject.getTitleName(" - ");
                break;
        }
        mNameView.setText(name);
    }

    /**
     * Only a timed CalendarEntry shows a start-end range. All-day entries and other objects read
     * as all-day in overflow rows and are blank elsewhere.
     */
    private void initTime(CalendarBaseObject calendarObject) {
        if (mTimeView != null) {
            if ((calendarObject instanceof CalendarEntry) && !((CalendarEntry) calendarObject).isAllDay()) {
                String time = Utils.join(" - ",
                        calendarObject.getStartTimeString(),
                        calendarObject.getEndTimeString());

                mTimeView.setText(time);
            } else {
                if (mType == TYPE_OVERFLOW) {
                    mTimeView.setText(R.string.fragment_calendar_all_day);
                } else {
                    mTimeView.setText("");
                }
            }
        }
    }

    public CalendarBaseObject getCalendarObject() {
        return mObject;
    }

    public boolean hasOverflow() {
        return !Utils.isEmpty(mOverflowList);
    }

    /**
     * Overloads View.setOnClickListener. It stores the calendar listener and then registers this
     * view as the plain click listener, so onClick can forward the click.
     */
    public void setOnClickListener(CalendarObjectViewClickListener listener) {
        mListener = listener;
        setOnClickListener(this);
    }

    /**
     * Passes mOverflowList as it is, and that list is null if no overflow object was ever added.
     */
    public void handleOverFlowClick() {
        if (mListener != null) {
            mListener.onCalendarObjectOverflowClick(this, mOverflowList);
        }
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            mListener.onCalendarObjectViewClick(this, mObject);
        }
    }
}
