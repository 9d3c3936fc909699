/*
 * Shows one PeriodCalendar as a compact row: it reuses the parent row's rendering but swaps in its
 * own layout, and adds a delete button and a clickable row. The parent constructor inflates that
 * layout, and then initViews wires any delete button or row container it finds. Each click passes
 * the calendar last given to setCalendar to whichever listener was set.
 */
package com.pelnenix.android.easycoach.views.periodcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;

public class PeriodCalendarCompactView extends PeriodCalendarView {

    private OnPeriodCalendarClickListener mClickListener;
    private PeriodCalendarEditView.PeriodCalendarDeleteListener mDeleteListener;

    protected ImageButton mDeleteButton;
    protected View mCompactView;

    public PeriodCalendarCompactView(Context context) {
        super(context);
        initViews();
    }

    public PeriodCalendarCompactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PeriodCalendarCompactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs after the parent constructor has inflated the compact layout, so the lookups can
     * succeed. Either id may be absent from the layout, and then that click is simply never wired.
     */
    private void initViews() {
        mDeleteButton = (ImageButton) findViewById(R.id.periodCalendarEditDeleteButton);
        mCompactView = findViewById(R.id.periodCalendarCompactView);

        if (null != mDeleteButton) {
            mDeleteButton.setOnClickListener(view -> handleDeleteClick());
        }

        if (null != mCompactView) {
            mCompactView.setOnClickListener(view -> handleRowClick());
        }
    }

    /**
     * Listeners are read when the click happens, not when it is wired, so they can be set at any
     * time; with none set the click does nothing.
     */
    public void handleDeleteClick() {
        if (null != mDeleteListener) {
            mDeleteListener.onDeletePeriodCalendar(getPeriodCalendar());
        }
    }

    public void handleRowClick() {
        if (null != mClickListener) {
            mClickListener.onPeriodCalendarClick(getPeriodCalendar());
        }
    }

    public void setOnPeriodCalendarClickListener(OnPeriodCalendarClickListener listener) {
        mClickListener = listener;
    }

    public void setPeriodCalendarDeleteListener(PeriodCalendarEditView.PeriodCalendarDeleteListener listener) {
        mDeleteListener = listener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.period_calendar_compact_view;
    }

    public interface OnPeriodCalendarClickListener {
        void onPeriodCalendarClick(PeriodCalendar periodCalendar);
    }
}
