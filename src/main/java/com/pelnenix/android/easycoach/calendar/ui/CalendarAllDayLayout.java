/*
 * Lays out all-day calendar entries as horizontal bars across a header that spans several days.
 * Overlapping bars go into at most MAX_ROWS rows. On measure, the pending objects become child
 * views once. A first-fit pass then assigns each view to a row, and the layout height is set to
 * the row count times the minimum cell height. When the rows run out, the last row becomes an
 * overflow row: each day column holds one cell, and extra entries are gathered into an overflow
 * cell whose clicks go to the listener. Call setStartDate before setNumberOfDays, and call both
 * before measuring, because x, width and end date depend on them.
 */
package com.pelnenix.android.easycoach.calendar.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.calendarobject.AbsCalendarObjectView;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryAllDayCellView;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryOverflowCellView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class CalendarAllDayLayout extends CalendarDayLayout implements CalendarEntryOverflowCellView.CalendarEntryCellOverflowClickListener {

    /**
     * The overflow row counts toward this limit, so at most two plain rows remain once overflow
     * starts.
     */
    public static final int MAX_ROWS = 3;
    /**
     * In dp; init converts it to pixels for mMinCellHeight.
     */
    public static final int DEFAULT_MIN_CELL_HEIGHT = 32;

    /**
     * Keyed by day column index; it is non-null only while addChildren is building an overflow
     * row.
     */
    private Map<Integer, AbsCalendarObjectView> mOverflowMap;
    private LocalDate mStartDate;
    private LocalDate mEndDate;
    /**
     * Divisor for the column width, so it must be non-zero before layout or the integer division
     * throws ArithmeticException.
     */
    private int mNumberOfDays;

    public CalendarAllDayLayout(Context context) {
        this(context, null, 0);
    }

    public CalendarAllDayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarAllDayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // For example, 32 dp at density 2 gives 64 px per row.
        mMinCellHeight = Utils.convertDpToPx(DEFAULT_MIN_CELL_HEIGHT, getContext());
    }

    @Override
    protected LayoutParams createChildParameters(CalendarBaseObject event) {
        // Every child starts at y 0; packEvents and packOverflowEvents set the real row offset
        // later.
        return new LayoutParams(calculateChildWidth(event), mMinCellHeight, calculateChildX(event), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The pending objects are consumed and cleared, so later measure passes do not add the
        // children again.
        if (mCalendarObjects != null) {
            List<AbsCalendarObjectView> views = createViewsFromObjects(mCalendarObjects);
            addChildren(views, mWidth);
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            mCalendarObjects = null;
        }
        // The height comes from the layout params that addChildren just set, not from the height
        // spec.
        setMeasuredDimension(mWidth, getLayoutParams().height);
    }

    @Override
    protected AbsCalendarObjectView createCalendarCellView(Context context) {
        return new CalendarEntryAllDayCellView(context);
    }

    private int calculateChildX(CalendarBaseObject o1) {
        // Bars that start before the visible range are clamped to the left edge.
        if (o1.getStartDate().isBefore(mStartDate)) {
            return getPaddingLeft();
        }
        // For example, a Monday start and a Wednesday entry give 2 days, so x = 2 × column width +
        // left padding.
        int daysSinceStart = Days.daysBetween(mStartDate, o1.getStartDate()).getDays();
        return getChildColumnWidth() * daysSinceStart + getPaddingLeft();
    }

    private int calculateChildWidth(CalendarBaseObject o1) {
        // The entry is clipped to the visible range: for a Mon–Sun range, an entry from Saturday
        // to next Tuesday becomes Sat–Sun.
        LocalDate startDate = o1.getStartDate().isBefore(mStartDate) ? mStartDate : o1.getStartDate();
        LocalDate endDate = o1.getEndDate().isAfter(mEndDate) ? mEndDate : o1.getEndDate();
        // The +1 makes the range inclusive, so a one-day entry is one column wide and the Sat–Sun
        // example is two.
        int dayCount = Days.daysBetween(startDate, endDate).getDays() + 1;
        return getChildColumnWidth() * dayCount;
    }

    private int getChildColumnWidth() {
        // For example, a width of 700, no padding and 7 days give 100 px per column; integer
        // division drops any leftover pixels.
        return (mWidth - getPaddingLeft()) / mNumberOfDays;
    }

    @Override
    protected Comparator<AbsCalendarObjectView> getPositionComparator() {
        return new PositionComparator() {
            @Override
            protected int compareRects(Rect rectA, Rect rectB) {
                // Orders by left edge, and on equal lefts puts the wider rect first.
                if (rectA.left < rectB.left) {
                    return -1;
                }
                if (rectA.left > rectB.left) {
                    return 1;
                }
                if (rectA.right < rectB.right) {
                    return 1;
                }
                if (rectA.right > rectB.right) {
                    return -1;
                }
                return 0;
            }
        };
    }

    public void setNumberOfDays(int numberOfDays) {
        mNumberOfDays = numberOfDays;
        // The end date is inclusive and is derived from mStartDate, so setStartDate must run
        // first.
        mEndDate = mStartDate.plusDays(mNumberOfDays - 1);
    }

    public void setStartDate(LocalDate startDate) {
        mStartDate = startDate;
        // Resets the range to one day until setNumberOfDays widens it.
        mEndDate = startDate;
    }

    /**
     * Scratch rects reused in addChildren so no Rect is allocated per view.
     */
    private final Rect rectA = new Rect();
    private final Rect rectB = new Rect();

    @Override
    void addChildren(List<AbsCalendarObjectView> objects, int width) {
        // Each inner list is one row of bars.
        List<List<AbsCalendarObjectView>> calendarViews = new ArrayList<>();

        if (!Utils.isEmpty(objects)) {
            int columnWidth = getChildColumnWidth();
            boolean addToTarget;
            for (AbsCalendarObjectView view : objects) {
                addToTarget = false;
                ((LayoutParams) view.getLayoutParams()).toRect(rectA);
                for (List<AbsCalendarObjectView> items : calendarViews) {
                    // Only the last view added to a row is tested for overlap, so the result
                    // depends on the order of the views.
                    LayoutParams viewParams = (LayoutParams) items.get(items.size() - 1).getLayoutParams();
                    viewParams.toRect(rectB);
                    if (!Rect.intersects(rectA, rectB)
                            && (mOverflowMap == null || items != calendarViews.get(calendarViews.size() - 1))) {
                        items.add(view);
                        addToTarget = true;
                        break;
                    }
                }
                if (!addToTarget) {
                    if (calendarViews.size() < MAX_ROWS) {
                        List<AbsCalendarObjectView> newGroup = new ArrayList<>();
                        newGroup.add(view);
                        calendarViews.add(newGroup);
                    } else {
                        // Once all rows are taken, the last row is turned into per-column overflow cells
                        if (mOverflowMap == null) {
                            mOverflowMap = new HashMap<>(mNumberOfDays);
                            List<AbsCalendarObjectView> overflowViews = calendarViews.get(calendarViews.size() - 1);
                            for (AbsCalendarObjectView view2 : overflowViews) {
                                // Seeds the map with the views already in that row; with
                                // initializeOnly, a column keeps its first view and is not merged.
                                addOverflowObject(view2, columnWidth, true);
                            }
                        }
                        // The view that did not fit is then merged into its start column.
                        addOverflowObject(view, columnWidth, false);
                    }
                }
            }
        }

        boolean hasOverflow = mOverflowMap != null;
        // The row count is taken before the overflow row is removed, so the height still covers
        // it: 3 rows with overflow give 2 packed rows, overflow at y = 2 × cell height, and a
        // height of 3 × cell height.
        int rowCount = calendarViews.size();
        if (hasOverflow) {
            calendarViews.remove(calendarViews.size() - 1);
        }
        if (calendarViews.size() > 0) {
            packEvents(calendarViews, width);
        }
        if (hasOverflow) {
            packOverflowEvents(mOverflowMap, calendarViews.size());
            // Cleared so the next layout starts without overflow.
            mOverflowMap = null;
        }
        getLayoutParams().height = rowCount * mMinCellHeight;
    }

    private void addOverflowObject(AbsCalendarObjectView view, int columnWidth, boolean initializeOnly) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        // The column is the bar's start column, and the bar shrinks to one column width inside the
        // overflow row.
        int column = params.x / columnWidth;
        params.width = columnWidth;
        if(mOverflowMap.get(column) == null) {
            mOverflowMap.put(column, view);
        } else if (!initializeOnly) {
            AbsCalendarObjectView childView = mOverflowMap.get(column);
            if (childView instanceof CalendarEntryOverflowCellView) {
                ((CalendarEntryOverflowCellView)childView).addOverflowObject(view.getCalendarObject());
            } else {
                CalendarEntryOverflowCellView overflowView = createCalendarEntryOverflowCellView(childView, view.getCalendarObject(), this, true);
                mOverflowMap.put(column, overflowView);
            }
        }
    }

    private void packOverflowEvents(Map<Integer, AbsCalendarObjectView> objects, int verticalIndex) {
        List<List<AbsCalendarObjectView>> calendarViews = new ArrayList<>();
        calendarViews.add(new ArrayList<AbsCalendarObjectView>());
        for (Map.Entry<Integer, AbsCalendarObjectView> entry : objects.entrySet()) {
            calendarViews.get(0).add(entry.getValue());
            LayoutParams params = (LayoutParams) entry.getValue().getLayoutParams();
            // All overflow cells share a single row placed just below the packed rows.
            params.y = verticalIndex * mMinCellHeight;
        }
        addViews(calendarViews);
    }

    @Override
    void packEvents(List<List<AbsCalendarObjectView>> calendarViews, int measuredWidth) {
        int verticalIndex;
        for (int i = 0; i < calendarViews.size(); i++) {
            for (AbsCalendarObjectView view : calendarViews.get(i)) {
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                verticalIndex = i;
                // Each bar's y is its row index times the cell height.
                params.y = verticalIndex * mMinCellHeight;
            }
        }
        addViews(calendarViews);
    }

    @Override
    public void onCalendarCellOverflowClick(View view, List<CalendarBaseObject> overflowColumnList) {
        // Clicks are dropped when no outer listener is set.
        if (mOverflowClickListener != null) {
            mOverflowClickListener.onCalendarCellOverflowClick(view, overflowColumnList);
        }
    }

}
