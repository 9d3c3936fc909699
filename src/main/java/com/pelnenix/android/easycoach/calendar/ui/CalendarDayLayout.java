/*
 * Positions one day's calendar entry views by time: the start time gives an entry's y and its
 * duration its height, both scaled by the hour height. Objects passed to setCalendarObjects become
 * views during the next measure pass. The views are sorted by top, then bottom, and split into
 * clusters of vertically overlapping entries. Each cluster is placed into columns, capped at the
 * number of minimum-width cells that fit, and entries that don't fit are merged into an overflow
 * cell. Each entry then gets an x position and a width that stretches right over free columns, and
 * onLayout applies the positions stored in the custom LayoutParams. Single taps reaching this
 * layout become an hour-slot rect that is sent to the parent CalendarDayContainer.
 */
package com.pelnenix.android.easycoach.calendar.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.calendarobject.AbsCalendarObjectView;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryCellView;
import com.pelnenix.android.easycoach.views.calendarobject.CalendarEntryOverflowCellView;
import com.pelnenix.android.library.data.Time;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.LocalDate;

public class CalendarDayLayout extends ViewGroup {
    private static final String TAG = "CalendarDayLayout";
    /**
     * Marks that no cluster is open in addChildren, so the first view never closes a cluster.
     */
    private static final int BOTTOM_NOT_SET = -1;
    private static final int DEFAULT_HOUR_HEIGHT = 64;
    private static final int DEFAULT_MIN_CELL_HEIGHT = 32;
    private static final int HOURS_PER_DAY = 24;
    /**
     * Scratch rects reused during layout: rectA and rectB in addChildren, rectC and rectD in
     * expandEvents.
     */
    private final Rect rectA = new Rect();
    private final Rect rectB = new Rect();
    private final Rect rectC = new Rect();
    private final Rect rectD = new Rect();
    protected int mMeasuredHeight;
    protected int mMinCellHeight;
    private GestureDetector mGestureDetector;
    private static final int DEFAULT_TIME_COLUMN_WIDTH = 64;
    private static final int DEFAULT_MIN_CELL_WIDTH = 100;
    protected int mTimeColumnWidth;
    protected int mHourHeight;
    protected int mMinCellWidth;
    protected int mWidth;
    protected AbsCalendarObjectView.CalendarObjectViewClickListener mListener;
    protected CalendarEntryOverflowCellView.CalendarEntryCellOverflowClickListener mOverflowClickListener;
    /**
     * The view returned by the container when an empty slot is tapped; it is measured in onMeasure
     * but is not added as a child here.
     */
    private View mClickedCellView;

    /**
     * Pending objects; non-null means views still have to be built on the next measure, and
     * onMeasure sets it back to null.
     */
    protected List<CalendarBaseObject> mCalendarObjects;
    private LocalDate mDate;

    public CalendarDayLayout(Context context) {
        this(context, null);
    }

    public CalendarDayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarDayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaults(context);
        init();
    }

    private void initDefaults(Context context) {
        mTimeColumnWidth = Utils.convertDpToPx(DEFAULT_TIME_COLUMN_WIDTH, context);
        mHourHeight = Utils.convertDpToPx(DEFAULT_HOUR_HEIGHT, context);
        mMinCellWidth = Utils.convertDpToPx(DEFAULT_MIN_CELL_WIDTH, context);
        mMinCellHeight = Utils.convertDpToPx(DEFAULT_MIN_CELL_HEIGHT, context);
    }

    protected void init() {
        mGestureDetector = new GestureDetector(getContext(), new TapListener());
        setWillNotDraw(false);
    }

    /**
     * Specify calendar object to be drawn.
     *
     * @param calendarObjects
     */
    public void setCalendarObjects(List<CalendarBaseObject> calendarObjects,
                                   AbsCalendarObjectView.CalendarObjectViewClickListener listener,
                                   CalendarEntryOverflowCellView.CalendarEntryCellOverflowClickListener overflowClickListener) {
        // Old views go at once, and the new ones are created only when the requested layout
        // reaches onMeasure.
        removeAllViews();
        mListener = listener;
        mOverflowClickListener = overflowClickListener;
        mCalendarObjects = calendarObjects;
        requestLayout();
    }

    /**
     * Create list of views for supplied calendar objects.
     */
    protected List<AbsCalendarObjectView> createViewsFromObjects(List<CalendarBaseObject> calendarObjects) {
        List<AbsCalendarObjectView> views = new ArrayList<>(calendarObjects.size());
        for (CalendarBaseObject o : calendarObjects) {
            AbsCalendarObjectView view = createCalendarCellView(getContext());
            // Layout params must be set before sorting, because the comparator reads each view's
            // position from them.
            view.setLayoutParams(createChildParameters(o));
            view.setCalendarObject(o);
            view.setOnClickListener(mListener);
            views.add(view);
        }

        // sort by position
        Collections.sort(views, getPositionComparator());

        return views;
    }

    @SuppressWarnings("unused")
    @NonNull
    protected AbsCalendarObjectView createCalendarCellView(Context context) {
        // Overridable factory; the default creates a CalendarEntryCellView for every object.
        return new CalendarEntryCellView(context);
    }

    @SuppressWarnings("unused")
    protected Comparator<AbsCalendarObjectView> getPositionComparator() {
        // Orders by top ascending, then by bottom ascending, so a shorter entry with the same
        // start comes first. addChildren relies on this order when it closes clusters and fills
        // columns.
        return new PositionComparator() {
            @Override
            protected int compareRects(Rect lhs, Rect rhs) {
                // starts higher
                if (lhs.top < rhs.top) {
                    return -1;
                } else if (lhs.top > rhs.top) {
                    return +1;
                }

                // shorter
                if (lhs.bottom < rhs.bottom) {
                    return -1;
                } else if (lhs.bottom > rhs.bottom) {
                    return +1;
                }

                // equal
                return 0;
            }
        };
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The x and y come from packEvents and the child size from measureChildren, so these
            // positions are relative to this layout and ignore l and t.
            child.layout(lp.x,
                    lp.y,
                    lp.x + child.getMeasuredWidth(),
                    lp.y + child.getMeasuredHeight());
        }
    }

    public void setDate(LocalDate dateTime) {
        mDate = dateTime;
    }

    public LocalDate getDate() {
        return mDate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        mWidth = parentWidth;

        // Building views needs the real width, which is why it happens here and not in
        // setCalendarObjects.
        if (mCalendarObjects != null) {
            addChildren(createViewsFromObjects(mCalendarObjects), parentWidth);
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // clear objects so that their views are created only once
            mCalendarObjects = null;
        }

        // measure clicked cell view separately
        if (mClickedCellView != null) {
            measureChild(mClickedCellView, widthMeasureSpec, heightMeasureSpec);
        }
        // Sets this layout's own size from the specs; the children have already been measured
        // above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected LayoutParams createChildParameters(CalendarBaseObject event) {
        // Width and x are placeholders that addChildren and packEvents overwrite. The height never
        // goes below the minimum cell height.
        return new LayoutParams(
                0,
                Math.max(calculateChildHeight(event), mMinCellHeight),
                0,
                calculateChildY(event));
    }

    private int calculateChildY(CalendarBaseObject event) {
        Time startTime = event.getStartTime();
        // Multiplies before dividing to keep minute precision. Example: 9:30 with a 128 px hour
        // gives 9 * 128 + 30 * 128 / 60 = 1152 + 64 = 1216.
        return startTime.hours * mHourHeight + startTime.minutes * mHourHeight / 60;
    }

    private int calculateChildHeight(CalendarBaseObject event) {
        // different rules for calculating group event cell height
        if (event instanceof GroupWorkout) {
            // A GroupWorkout uses its stored duration in minutes rather than the span between
            // start and end. Example: 45 min with a 128 px hour gives 96 px.
            return ((GroupWorkout)event).getDurationMinutes() * mHourHeight / 60;
        }
        return Time.minutesBetween(event.getStartTime(), event.getEndTime()) * mHourHeight / 60;
    }

    private AbsCalendarObjectView getChild(int index) {
        return (AbsCalendarObjectView) super.getChildAt(index);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0, 0, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p, 0, 0);
    }

    void addChildren(final List<AbsCalendarObjectView> addedViews, int parentWidth) {
        // maximum number of columns, further overlapping events go to an overflow cell in the last column
        int gridWidth = parentWidth / mMinCellWidth;

        List<List<AbsCalendarObjectView>> columns = new ArrayList<>();
        int bottom = BOTTOM_NOT_SET;

        // views are sorted by start time and duration
        for (AbsCalendarObjectView view : addedViews) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // Every view spans the full width here, so the intersection tests below compare only
            // vertical extent.
            lp.width = parentWidth;

            lp.toRect(rectA);
            // this view starts below the current group, so lay out the group and start a new one
            if (bottom != BOTTOM_NOT_SET && lp.y >= bottom) {
                packEvents(columns, parentWidth);
                columns.clear();
                bottom = BOTTOM_NOT_SET;
            }
            boolean placed = false;
            // First fit: the view joins the first column whose last view it doesn't overlap.
            // Rect.intersects treats touching edges as no overlap, so 9:00-10:00 and 10:00-11:00
            // share a column.
            for (List<AbsCalendarObjectView> col : columns) {
                final AbsCalendarObjectView last = col.get(col.size() - 1);
                ((LayoutParams) last.getLayoutParams()).toRect(rectB);
                if (!Rect.intersects(rectA, rectB)) {
                    col.add(view);
                    placed = true;
                    break;
                }
            }
            if (!placed) {
                // don't display more columns than specified
                if (columns.isEmpty() || columns.size() < gridWidth) {
                    List<AbsCalendarObjectView> col = new ArrayList<>();
                    col.add(view);
                    columns.add(col);
                    placed = true;
                } else {
                    // When no more columns are allowed, the view is merged into the first view of
                    // the last column, turning it into an overflow cell if it isn't one yet. The
                    // merged view itself is never added or positioned.
                    List<AbsCalendarObjectView> col = columns.get(columns.size() - 1);

                    AbsCalendarObjectView childView = col.get(0);
                    // if first child is cell overflow view, add child objects to existing overflow view
                    if (childView instanceof CalendarEntryOverflowCellView) {
                        ((CalendarEntryOverflowCellView) childView).addOverflowObject(view.getCalendarObject());
                    } else {
                        CalendarEntryOverflowCellView calendarEntryOverflowCellView = createCalendarEntryOverflowCellView(
                                childView,
                                view.getCalendarObject(),
                                mOverflowClickListener,
                                false);
                        col.set(0, calendarEntryOverflowCellView);
                    }
                    // An overflowed view does not extend the cluster bottom, so a long merged
                    // entry doesn't keep the cluster open.
                    placed = false;
                }
            }
            if (placed) {
                // Update the bottom bound for tracking
                bottom = Math.max(bottom, lp.y + lp.height);
            }
        }

        // Packs the last cluster, which no later view closed.
        if (columns.size() > 0) {
            packEvents(columns, parentWidth);
        }
    }

    CalendarEntryOverflowCellView createCalendarEntryOverflowCellView(AbsCalendarObjectView childView, CalendarBaseObject overflowObject,
                                                                      CalendarEntryOverflowCellView.CalendarEntryCellOverflowClickListener clickListener,
                                                                      boolean isHorizontal) {
        CalendarEntryOverflowCellView calendarEntryOverflowCellView = new CalendarEntryOverflowCellView(getContext());
        // Shares the replaced view's LayoutParams instance, so the overflow cell takes its
        // position and packEvents sizes it.
        calendarEntryOverflowCellView.setLayoutParams(childView.getLayoutParams());
        // The overflow cell carries the replaced view's object first, then the new one.
        calendarEntryOverflowCellView.addOverflowObject(childView.getCalendarObject());
        calendarEntryOverflowCellView.addOverflowObject(overflowObject);
        calendarEntryOverflowCellView.setOnOverflowClick(clickListener);
        calendarEntryOverflowCellView.setIsHorizontal(isHorizontal);
        return calendarEntryOverflowCellView;
    }

    void packEvents(List<List<AbsCalendarObjectView>> columns, int parentWidth) {
        // Calculate the desired width for all the columns (this width can be
        // stretched if there are gaps).
        int dWidth = parentWidth / columns.size();
        for (int col = 0; col < columns.size(); col++) {
            List<AbsCalendarObjectView> eventGroup = columns.get(col);
            for (AbsCalendarObjectView tile : eventGroup) {
                LayoutParams tileLP = (LayoutParams) tile.getLayoutParams();

                // Called before this tile's x and width are reset, so its rect still spans the
                // full width.
                int colSpan = expandEvents(tileLP, col, columns);
                // Example: column 1 with a span of 2 at 333 px gives x = 333 and width = 666.
                tileLP.x = dWidth * col;
                tileLP.width = dWidth * colSpan;

                if (tile instanceof CalendarEntryOverflowCellView) {
                    // make overflow cell have at least hour height
                    tileLP.height = Math.max(tileLP.height, mHourHeight);
                }
            }
        }

        addViews(columns);
    }

    /**
     * Adds the laid out views that are not attached yet.
     */
    protected void addViews(List<List<AbsCalendarObjectView>> columns) {
        for (List<AbsCalendarObjectView> eventGroup : columns) {
            for (AbsCalendarObjectView tile : eventGroup) {
                // Views added earlier keep a parent and are skipped. Views that were replaced by
                // an overflow cell are no longer in any column and are never attached.
                if (tile.getParent() == null) {
                    addView(tile);
                }
            }
        }
    }

    // Returns the number of columns this event can span in the given column layout.
    int expandEvents(LayoutParams cell, int fromColumn,
                     List<List<AbsCalendarObjectView>> columns) {
        // Counts this column plus each following column until the first one with a view that
        // intersects this cell. Later columns have not been packed yet, so their rects still span
        // the full width and only vertical overlap matters. Example: with 3 columns, a cell in
        // column 0 overlapping only something in column 2 gets span 2.
        cell.toRect(rectC);
        int span = 1;

        for (int col = fromColumn + 1; col < columns.size(); col++) {
            // Check if this cell intersects any other in this column
            final List<AbsCalendarObjectView> column = columns.get(col);
            for (View cell2 : column) {
                final LayoutParams cell2P = (LayoutParams) cell2.getLayoutParams();
                cell2P.toRect(rectD);
                if (Rect.intersects(rectC, rectD)) {
                    return span;
                }
            }

            span++;
        }
        return span;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mGestureDetector == null) {
            return super.onTouchEvent(event);
        }
        // consume down events so that taps on empty space are detected
        return mGestureDetector.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    private void handleTap(float x, float y) {
        // Snaps y down to the start of its hour, capped at the start of hour 23 so the slot stays
        // inside the day. Example: y = 1300 with a 128 px hour gives 10 * 128 = 1280.
        int hourY = Math.min((int) y / mHourHeight * mHourHeight, mHourHeight * (HOURS_PER_DAY-1));
        // A full-width, one-hour slot at the snapped y, with x = 0.
        CalendarDayLayout.LayoutParams lp = new CalendarDayLayout.LayoutParams(mWidth, mHourHeight, 0, hourY);
        // Requires the parent to be a CalendarDayContainer; the returned view is measured on the
        // next measure pass.
        mClickedCellView = ((CalendarDayContainer) getParent()).handleChildTap(this, lp);
    }

    /**
     * Children show their pressed state without delay.
     */
    @SuppressWarnings("SameReturnValue")
    @Override
    public boolean shouldDelayChildPressedState() {
        // Returning false lets child cells show their pressed state right away instead of after
        // the delay used in scrolling containers.
        return false;
    }

    /**
     * Abstract comparator which can compare positions of two rects.
     */
    protected abstract class PositionComparator implements Comparator<AbsCalendarObjectView> {
        /**
         * Reused for every comparison made by this comparator instance, so no rects are allocated
         * while sorting.
         */
        private final Rect lhsRect = new Rect();
        private final Rect rhsRect = new Rect();

        @Override
        public int compare(AbsCalendarObjectView lhs, AbsCalendarObjectView rhs) {
            ((LayoutParams) lhs.getLayoutParams()).toRect(lhsRect);
            ((LayoutParams) rhs.getLayoutParams()).toRect(rhsRect);
            int result = compareRects(lhsRect, rhsRect);

            // break ties by the calendar objects when top and bottom positions are equal
            if (result == 0) {
                // Entries with the same top and bottom are ordered by CalendarBaseObject's
                // secondary comparator instead.
                result = CalendarBaseObject.SECONDARY_COMPARATOR.compare(lhs.getCalendarObject(), rhs.getCalendarObject());
            }
            return result;
        }

        protected abstract int compareRects(Rect lhs, Rect rhs);
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // performClick runs first so click listeners and accessibility see the tap, then the
            // slot is computed and reported.
            CalendarDayLayout.this.performClick();
            handleTap(motionEvent.getX(), motionEvent.getY());
            return true;
        }
    }

    /**
     * Layout params holding the position of a child view.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        // corresponds to view left and top positions
        public int x, y;

        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source, int x, int y) {
            super(source);
            this.x = x;
            this.y = y;
        }

        /**
         * Writes x, y, x + width and y + height as left, top, right and bottom into the given
         * rect, which the overlap tests then use.
         */
        public void toRect(Rect src) {
            Rect result = null == src ? new Rect() : src;
            result.set(x, y, width + x, y + height);
        }

        @Override
        public String toString() {
            // Text form of the size and position, used when printing LayoutParams.
            final StringBuilder b = new StringBuilder();
            b.append("LP{");
            b.append("w=").append(width);
            b.append(",h=").append(height);
            b.append(",x=").append(x);
            b.append(", y=").append(y);
            b.append("}");
            return b.toString();
        }
    }
}
