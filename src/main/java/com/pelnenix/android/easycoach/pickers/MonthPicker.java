/*
 * Compound view that shows one month as a button placed between previous and next arrows,
 * optionally limited by a minimum and a maximum month. Every stored month is set to day 1, so
 * month arithmetic and the isValidDate comparisons work on whole months. setSelectedMonth updates
 * the label and recomputes which arrows are visible. The arrow handlers and the date-dialog
 * callback change the month and then notify the listener; the public setters do not notify.
 * Clicking the label opens a date dialog that shows the year picker first and is limited to the
 * bounds.
 */
package com.pelnenix.android.easycoach.pickers;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.joda.time.LocalDate;

public class MonthPicker extends RelativeLayout {
    protected Button mMonthPickerMonthButton;
    protected ImageButton mMonthPickerPreviousButton;
    protected ImageButton mMonthPickerNextButton;
    private LocalDate mMonth; // Always YYYY-MM-01
    private LocalDate mMinimumMonth; // Always YYYY-MM-01
    private LocalDate mMaximumMonth; // Always YYYY-MM-01
    private OnMonthPickerDateChangedListener mListener;

    public interface OnMonthPickerDateChangedListener {
        void onMonthChanged(int year, int month);
    }

    public MonthPicker(Context context) {
        this(context, null);
    }

    public MonthPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.month_picker, this);
        ButterKnife.bind(this);
        mMonthPickerMonthButton = findViewById(R.id.monthPickerMonthButton);
        mMonthPickerPreviousButton = findViewById(R.id.monthPickerPreviousButton);
        mMonthPickerNextButton = findViewById(R.id.monthPickerNextButton);
        mMonthPickerPreviousButton.setOnClickListener(v -> handlePreviousClick());
        mMonthPickerNextButton.setOnClickListener(v -> handleNextClick());
        mMonthPickerMonthButton.setOnClickListener(v -> handleMonthClick());

        // Current month is default
        setSelectedMonth(LocalDate.now().withDayOfMonth(1));
    }

    /**
     * month is 1-based (1 is January), as LocalDate expects. Unlike the click paths, this does not
     * notify the listener.
     */
    public void setSelectedMonth(int year, int month) {
        setSelectedMonth(new LocalDate(year, month, 1));
    }

    public void setOnMonthPickerDateChangedListener(OnMonthPickerDateChangedListener listener) {
        mListener = listener;
    }

    /**
     * Setting a bound refreshes the arrows immediately, but the selected month is not moved inside
     * the new bound.
     */
    public void setMinimumMonth(int year, int month) {
        mMinimumMonth = new LocalDate(year, month, 1);
        initNextAndPreviousButtons();
    }

    public void setMaximumMonth(int year, int month) {
        mMaximumMonth = new LocalDate(year, month, 1);
        initNextAndPreviousButtons();
    }

    private void setSelectedMonth(LocalDate month) {
        mMonth = month;
        mMonthPickerMonthButton.setText(month.toString("MMMM yyyy"));
        initNextAndPreviousButtons();
    }

    private void initNextAndPreviousButtons() {
        // Each arrow is visible only if the month one step away is within bounds. For example,
        // with the minimum and the current month both March, 'previous' is hidden because February
        // is before the minimum.
        ViewUtils.setVisibility(mMonthPickerPreviousButton, isValidDate(mMonth.minusMonths(1)));
        ViewUtils.setVisibility(mMonthPickerNextButton, isValidDate(mMonth.plusMonths(1)));
    }

    void handlePreviousClick() {
        // Visibility is first computed from two months back, which becomes one step back after the
        // move; setSelectedMonth then recomputes both arrows from the new month.
        ViewUtils.setVisibility(mMonthPickerPreviousButton, isValidDate(mMonth.minusMonths(2)));
        setSelectedMonth(mMonth.minusMonths(1));
        notifyMonthChangedListener();
    }

    void handleNextClick() {
        ViewUtils.setVisibility(mMonthPickerNextButton, isValidDate(mMonth.plusMonths(2)));
        setSelectedMonth(mMonth.plusMonths(1));
        notifyMonthChangedListener();
    }

    void handleMonthClick() {
        final DatePickerDialog dialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            // The dialog's month is 0-based, so 1 is added. The picked day is dropped in favour of
            // day 1. Picking the month already shown does nothing, so the listener is not called.
            LocalDate month = new LocalDate(year, monthOfYear + 1, 1);
            if (isValidDate(month) && !month.isEqual(mMonth)) {
                setSelectedMonth(month);
                notifyMonthChangedListener();
            }
        }, mMonth.getYear(), mMonth.getMonthOfYear() - 1, 1);
        dialog.showYearPickerFirst(true);
        if (mMinimumMonth != null) {
            dialog.setMinDate(mMinimumMonth.toDateTimeAtStartOfDay().toGregorianCalendar());
        }
        if (mMaximumMonth != null) {
            // The maximum is stretched to its last day so that any day of that month can be
            // picked; a February maximum in a non-leap year allows up to the 28th.
            dialog.setMaxDate(mMaximumMonth.dayOfMonth().withMaximumValue().toDateTimeAtStartOfDay().toGregorianCalendar());
        }
        dialog.dismissOnPause(true);
        // This cast requires the view's context to be an Activity, and the dialog is shown through
        // that activity's framework FragmentManager.
        dialog.show(((Activity) getContext()).getFragmentManager(), "DatePickerDialog");
    }

    private void notifyMonthChangedListener() {
        if (mListener != null) {
            mListener.onMonthChanged(mMonth.getYear(), mMonth.getMonthOfYear());
        }
    }

    /**
     * Both bounds are inclusive, and since every value is day 1 of its month, these checks compare
     * whole months.
     */
    private boolean isValidDate(LocalDate date) {
        // No limits: always valid
        if (mMaximumMonth == null && mMinimumMonth == null) {
            return true;
        }
        // Both limits
        if (mMinimumMonth != null && mMaximumMonth != null) {
            return !date.isBefore(mMinimumMonth) && !date.isAfter(mMaximumMonth);
        }
        // One of the limits exist
        if (mMinimumMonth != null) {
            return !date.isBefore(mMinimumMonth);
        }
        // One of the limits exist
        return !date.isAfter(mMaximumMonth);
    }
}
