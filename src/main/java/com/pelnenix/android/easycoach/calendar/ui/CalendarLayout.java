package com.pelnenix.android.easycoach.calendar.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.calendarobject.AbsCalendarObjectView;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryOverflowCellView;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Weekly calendar grid with all-day layout at the top.
 */
public class CalendarLayout extends LinearLayout {

    private static final String TAG = "CalendarLayout";

    private static final String ARG_INSTANCE_STATE = "instance_state";
    private static final String ARG_SCROLL_POSITION = "scroll_position";

    /**
     * Container for all-day events
     */
    protected CalendarAllDayLayout mAllDayLayout;

    /**
     * Scrollable vertical middle part of calendar grid with hourly labels
     */
    protected NestedScrollView mObservableScrollView;

    /**
     * Container for day columns in the middle part of calendar grid
     */
    protected CalendarDayContainer mDayContainer;

    /**
     * Container for all date's labels
     */
    protected LinearLayout mDateContainer;

    /**
     * All day objects
     */
    private List<CalendarBaseObject> mAllDayObjects;

    /**
     * Objects mapped by date
     */

    private Map<String, List<CalendarBaseObject>> mDayObjectsMap;

    private AbsCalendarObjectView.CalendarObjectViewClickListener mCalendarListener;
    private CalendarEntryOverflowCellView.CalendarEntryCellOverflowClickListener mOverflowClickListener;


    /**
     * Number of days shown in this layout
     */
    private int mNumberOfDays;

    /**
     * Date of the first day in calendar
     */
    private LocalDate mStartDate;

    /**
     * Today's date
     */
    private LocalDate mTodayDate;

    /**
     * Text color for date of non current day
     */
    int mDateColor;

    /**
     * Text color for date of current day
     */
    int mTodayColor;

    /**
     * Previously clicked cell, for adding highlight color
     */
    private View mClickedCell;

    /**
     * Parent for previously clicked cell
     */
    private CalendarDayLayout mClickedCellParentLayout;

    /**
     * Main scroll position to be remembered on rotation
     */
    private int mScrollPosition;
    private OnCalendarDateClickListener mDateClickListener;
    private OnCalendarEmptyCellClickListener mCalendarEmptyCellClickListener;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating into this view must come before initViews(), because the lookups there find
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.calendar_layout, this, true);
        ButterKnife.bind(this);
        initViews();

        setOrientation(VERTICAL);
        mTodayDate = new LocalDate();

        // The layout editor preview gets a single day starting today. Start date is set first
        // because setNumberOfDays() throws without it.
        if(isInEditMode()){
            setStartDate(mTodayDate);
            setNumberOfDays(1);
        }

        // Date labels and the all-day row take the day container's left padding so their columns
        // line up with the day columns.
        ViewUtils.setPaddingLeftPx(mDateContainer, mDayContainer.getPaddingLeft());
        ViewUtils.setPaddingLeftPx(mAllDayLayout, mDayContainer.getPaddingLeft());
    }

    private void initViews() {
        mDateContainer = findViewById(R.id.calendarLayoutDateContainer);
        mDayContainer = findViewById(R.id.calendarLayoutDayContainer);
        mAllDayLayout = findViewById(R.id.calendarLayoutAllDayLayout);
        mObservableScrollView = findViewById(R.id.calendarLayoutScrollView);
        mDateColor = getResources().getColor(R.color.text_primary);
        mTodayColor = getResources().getColor(R.color.accent);
    }

    /**
     * Sets the date from which calendar starts.
     */
    public void setStartDate(LocalDate date) {
        mStartDate = date;
        mAllDayLayout.setStartDate(date);
    }

    /**
     * Sets number of days that should be shown in this layout. Maximum is 7.
     */
    public void setNumberOfDays(int days) {
        // Precondition: the start date is needed to build the date labels.
        if (mStartDate == null) {
            throw new IllegalStateException("Start date must be set before setting number of days");
        }

        // At most 7 columns are built, but populateDateContainer() gets the raw count, so the date
        // row is hidden for 1 day or for more than 7.
        mNumberOfDays = Math.min(days, 7);
        mAllDayLayout.setNumberOfDays(mNumberOfDays);
        populateDateContainer(days);
    }

    /**
     * Scrolls the calendar to a given time, leaving half an hour visible above it.
     * @param time scroll to, absolute value
     * @param smooth smooth scroll
     */
    public void scrollToTime(Time time, boolean smooth) {
        // Pixel offset of the time minus half an hour, e.g. hour height 60 and 9:30 give 540 + 30
        // - 30 = 540.
        final int position = time.hours * mDayContainer.getHourHeight() +
                (time.minutes * mDayContainer.getHourHeight()) / 60 - mDayContainer.getHourHeight() / 2;
        // Posted so the scroll runs after pending layout, when the scroll range is known.
        mObservableScrollView.post(() -> {
            if (smooth) {
                mObservableScrollView.smoothScrollTo(0, position);
            } else {
                mObservableScrollView.scrollTo(0, position);
            }
        });
    }

    /**
     * Populates and adds child {@link com.pelnenix.android.easycoach.calendar.ui.CalendarDayLayout} layouts
     */
    private void populateDayLayouts() {
        // Columns are rebuilt from scratch. Every shown date has a list in mDayObjectsMap, so no
        // column gets a null list.
        mDayContainer.removeAllViews();
        for (int i = 0; i < mNumberOfDays; i++) {
            CalendarDayLayout layout = new CalendarDayLayout(getContext());
            LocalDate date = mStartDate.plusDays(i);
            layout.setCalendarObjects(mDayObjectsMap.get(date.toString("yyyy-MM-dd")), mCalendarListener, mOverflowClickListener);
            layout.setDate(date);
            mDayContainer.addView(layout);
        }
    }

    private void populateAllDayLayout() {
        mAllDayLayout.setCalendarObjects(mAllDayObjects, mCalendarListener, mOverflowClickListener);
    }

    /**
     * Parses calendar objects to a format this layout uses internally.
     * Also populates columns and all-day layouts with created data structures.
     */
    public void setCalendarObjects(List<CalendarBaseObject> calendarBaseObjects) {
        // LinkedHashMap keeps days in display order. Each shown date gets an empty list up front,
        // so the containsKey check below drops objects outside the shown range.
        mDayObjectsMap = new LinkedHashMap<>(mNumberOfDays);

        for (int i = 0; i < mNumberOfDays; i++) {
            String date = mStartDate.plusDays(i).toString("yyyy-MM-dd");
            mDayObjectsMap.put(date, new ArrayList<>());
        }

        mAllDayObjects = new ArrayList<>();

        // && binds tighter than ||, so any object whose start and end dates differ goes to the
        // all-day row, not only CalendarEntry.
        for (CalendarBaseObject object : calendarBaseObjects) {
            // If the entry is flagged as all day or if the start and end dates differ (multiday entry), make sure it shows
            // in the all day layout
            if (object instanceof CalendarEntry && ((CalendarEntry) object).isAllDay() || !object.getStartDate().isEqual(object.getEndDate())){
                mAllDayObjects.add(object);
            } else {
                // If this entry is visible in currently shown days, add it in corresponding layout
                if (mDayObjectsMap.containsKey(object.getStartDateString())) {
                    mDayObjectsMap.get(object.getStartDateString()).add(object);
                }
            }
        }

        // All-day objects are passed on without any date-range filtering.
        populateAllDayLayout();
        populateDayLayouts();

    }

    /**
     * Creates and adds calendar date labels for this layout.
     */
    private void populateDateContainer(int numberOfDays) {
        mDateContainer.removeAllViews();
        // Decided on the unclamped count, so 8 or more days hides the labels even though 7 columns
        // are shown.
        if (numberOfDays == 1 || numberOfDays > 7){
            ViewUtils.setVisibility(mDateContainer, GONE);
        } else {
            for (int i = 0; i < mNumberOfDays; i++) {
                mDateContainer.addView(getDateView(mStartDate.plusDays(i)));
            }
            ViewUtils.setVisibility(mDateContainer, VISIBLE);
        }



    }

    /**
     * Inflates a label and sets correct text (e.g. WED 23) on it.
     */
    private TextView getDateView(LocalDate date) {
        TextView dateView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.calendar_date_view, mDateContainer, false);
        // Day-of-week name comes from the default locale.
        dateView.setText(date.toString("EEE d"));
        // The ISO date tag is parsed back into a LocalDate by mOnDateViewClickListener.
        dateView.setTag(DateUtils.isoDate(date));
        dateView.setOnClickListener(mOnDateViewClickListener);

        if (DateUtils.equalDates(mTodayDate, date)) {
            dateView.setTextColor(mTodayColor);
        } else {
            dateView.setTextColor(mDateColor);
        }
        return dateView;
    }

    /**
     * Click listener for day labels
     */
    private final View.OnClickListener mOnDateViewClickListener = view -> {
        if (mDateClickListener != null) {
            // The tag holds the ISO date string set in getDateView(). Month is 1-12 as Joda
            // reports it.
            LocalDate date = new LocalDate(view.getTag());
            mDateClickListener.onCalendarDateClick(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
        }
    };



    /**
     * Sets click listener for day labels.
     */
    public void setCalendarDateClickListener(OnCalendarDateClickListener listener) {
        mDateClickListener = listener;
    }

    public void setCalendarObjectClickListener(AbsCalendarObjectView.CalendarObjectViewClickListener calendarClickListener, CalendarEntryOverflowCellView.CalendarEntryCellOverflowClickListener overflowClickListener){
        mCalendarListener = calendarClickListener;
        mOverflowClickListener = overflowClickListener;
    }

    /**
     * Handles click events specifically for this layout
     */
    protected View handleCalendarDayLayoutClick(CalendarDayLayout view, CalendarDayLayout.LayoutParams params) {
        // Acts as a toggle: a tap while a highlight exists only clears it and returns null,
        // without selecting the new cell.
        if (mClickedCell != null) {
            removeClickedCell();
        } else {
            addClickedCell(view, params);
            clickCell(mClickedCell, params);
        }

        return mClickedCell;
    }

    /**
     * Adds a highlighted cell to the given layout
     */
    private void addClickedCell(CalendarDayLayout view, CalendarDayLayout.LayoutParams params) {
        mClickedCell = createClickedCell(params);
        mClickedCellParentLayout = view;
        // Index 0 puts the highlight beneath the views already in the column.
        mClickedCellParentLayout.addView(mClickedCell, 0);
        mClickedCellParentLayout.requestLayout();
    }

    public void removeClickedCell() {
        if (mClickedCellParentLayout != null && mClickedCell != null) {
            mClickedCellParentLayout.removeView(mClickedCell);
        }
        // mClickedCellParentLayout is left as is; only the cell reference decides whether a
        // highlight exists.
        mClickedCell = null;
    }

    private ImageButton createClickedCell(CalendarDayLayout.LayoutParams params) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setLayoutParams(params);
        imageButton.setBackgroundResource(R.color.blue_lightest);
        return imageButton;
    }

    private void clickCell(View view, CalendarDayLayout.LayoutParams params) {
        if (mCalendarEmptyCellClickListener != null) {
            // The hour is the cell's top divided by its height, clamped to 0..24, e.g. y 600 and
            // height 60 give 10:00.
            int hours = Math.max(0, Math.min(params.y / params.height, 24));
            DateTime date = new DateTime(mClickedCellParentLayout.getDate().toDateTime(new LocalTime(hours, 0)));
            mCalendarEmptyCellClickListener.onCalendarEmptyCellClick(view, date);
        }
    }

    /**
     * Keeps the scroll position between configuration changes.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the superclass state so both can be restored from one Bundle.
        final Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putInt(ARG_SCROLL_POSITION, mObservableScrollView.getScrollY());
        return bundle;
    }

    /**
     * Recovers the scroll position between configuration changes.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state that is not a Bundle goes to the superclass unchanged and keeps the previous
        // scroll position.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            mScrollPosition = bundle.getInt(ARG_SCROLL_POSITION);
            state = bundle.getParcelable(ARG_INSTANCE_STATE);
        }
        super.onRestoreInstanceState(state);

        // The scroll is deferred to the next layout of the day container, since before that the
        // content has no height to scroll in. The listener removes itself so it applies once.
        mDayContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mObservableScrollView.scrollTo(0, mScrollPosition);
                mDayContainer.removeOnLayoutChangeListener(this);
            }
        });
    }

    /**
     * Sets listener that is called when a blank cell on this layout is clicked.
     */
    public void setCalendarEmptyCellClickListener(OnCalendarEmptyCellClickListener listener) {
        mCalendarEmptyCellClickListener = listener;
    }

    /**
     * Callback method is called when a user clicks on a day label in this layout.
     */
    public interface OnCalendarDateClickListener {
        void onCalendarDateClick(int year, int month, int day);
    }

    /**
     * Callback method is called when a user clicks on a blank cell in this layout.
     */
    public interface OnCalendarEmptyCellClickListener {
        void onCalendarEmptyCellClick(View view, DateTime date);
    }

}
