/*
 * Collects calendar objects that did not fit in a cell and shows how many there are in the shared
 * name view. The overflow button hands the whole collection to a separate overflow listener.
 * Nothing in this class removes entries from the list, which only grows.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;

import java.util.ArrayList;
import java.util.List;

public class CalendarEntryOverflowCellView extends AbsCalendarObjectView {

    private final List<CalendarBaseObject> mOverflowList = new ArrayList<>();
    private CalendarEntryCellOverflowClickListener mListener;
    protected LinearLayout mCountContainer;

    public CalendarEntryOverflowCellView(Context context) {
        this(context, null);
    }

    public CalendarEntryOverflowCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarEntryOverflowCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after the base constructor has already inflated the overflow layout, so the lookups
        // find their views.
        initViews();
    }

    private void initViews() {
        mCountContainer = findViewById(R.id.calendarObjectOverflowCountContainer);
        View overflowButton = findViewById(R.id.calendarObjectOverflowButton);
        if (overflowButton != null) {
            // This listener sits on the inner button; it is independent of the whole-view click
            // listener in the base class.
            overflowButton.setOnClickListener(v -> handleOverflowClick());
        }
    }

    /**
     * Switches the count container between a row and a column; does nothing if the layout has no
     * such container.
     */
    public void setIsHorizontal(boolean isHorizontal) {
        if (mCountContainer != null) {
            mCountContainer.setOrientation(isHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        }
    }

    int getLayoutRes() {
        return R.layout.calendar_object_view_overflow;
    }

    /**
     * Content arrives through addOverflowObject, not through setCalendarObject.
     */
    @Override
    void onCalendarItemSet(CalendarBaseObject calendarItem) {
        // nothing to do here
    }

    /**
     * Duplicates are kept and each one is counted; three calls show "3".
     */
    public void addOverflowObject(CalendarBaseObject calendarEntry) {
        mOverflowList.add(calendarEntry);
        initOverflow();
    }

    private void initOverflow() {
        if (getNameView() != null) {
            getNameView().setText(String.valueOf(mOverflowList.size()));
        }
    }

    public void setOnOverflowClick(CalendarEntryCellOverflowClickListener listener) {
        mListener = listener;
    }

    void handleOverflowClick() {
        if (mListener != null) {
            // The listener receives this view's own list rather than a copy, so later additions
            // show up in it.
            mListener.onCalendarCellOverflowClick(this, mOverflowList);
        }
    }

    public interface CalendarEntryCellOverflowClickListener {
        void onCalendarCellOverflowClick(View view, List<CalendarBaseObject> overflowList);
    }
}
