/*
 * Draws a 24-hour day grid and lays out its child views side by side to the right of a time
 * column. The grid has hour labels in the left column, hour and half-hour lines, and a
 * current-time line with a bubble drawn over the children. Height is fixed at 25 hour heights.
 * Left padding equals the time column width and top and bottom padding are each half an hour
 * height, and both the drawing and the children are offset by them. While attached, a time-tick
 * receiver redraws the view every minute so the current-time indicator moves. A tap reported by a
 * child CalendarDayLayout is passed up the hierarchy to the nearest CalendarLayout ancestor.
 */
package com.pelnenix.android.easycoach.calendar.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Utils;

import org.joda.time.DateTime;

/**
 * ViewGroup containing CalendarDayLayout per day.
 */

public class CalendarDayContainer extends ViewGroup implements View.OnAttachStateChangeListener {
    /**
     * Sizes below are in dp and are converted to pixels once in the constructor.
     */
    private static final int HOURS_PER_DAY = 24;
    private static final int DEFAULT_HOUR_HEIGHT = 64;
    private static final int DEFAULT_TIME_COLUMN_WIDTH = 64;
    private static final int DEFAULT_MIN_CELL_WIDTH = 64;
    private static final int DEFAULT_CURRENT_TIME_BUBBLE_RADIUS = 5;

    private final Paint mHourLinePaint;
    private final Paint mHalfHourLinePaint;

    private final Paint mCurrentTimeLinePaint;
    private final Paint mCurrentTimeBubblePaint;
    private int mHeight;
    private int mWidth;
    // dimensions
    private int mTimeColumnWidth;
    private int mHourHeight;
    private int mMinCellWidth;
    /**
     * Half an hour height, so the 00:00 and 24:00 labels, centred on the first and last lines,
     * still fit inside the view.
     */
    private int mTopBottomPadding;
    private int mCurrentTimeBubbleRadius;
    private final Paint mHourTextPaint;
    private final Rect mTextBoundsRect;

    // redraw the current time indicator every minute
    private final BroadcastReceiver mCurrentTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the per-minute tick redraws; any other action delivered to this receiver is
            // ignored.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                invalidate();
            }
        }
    };

    public CalendarDayContainer(Context context) {
        this(context, null);
    }

    public CalendarDayContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarDayContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);

        mTimeColumnWidth = Utils.convertDpToPx(DEFAULT_TIME_COLUMN_WIDTH, context);
        mHourHeight = Utils.convertDpToPx(DEFAULT_HOUR_HEIGHT, context);
        mMinCellWidth = Utils.convertDpToPx(DEFAULT_MIN_CELL_WIDTH, context);
        mTopBottomPadding = mHourHeight / 2;
        mCurrentTimeBubbleRadius = Utils.convertDpToPx(DEFAULT_CURRENT_TIME_BUBBLE_RADIUS, context);

        // Children start right of the time column and below the top padding, so a child's y of 0
        // lines up with the 00:00 line.
        setPadding(mTimeColumnWidth, mTopBottomPadding, 0, mTopBottomPadding);

        // hour, half hour lines
        mHourLinePaint = new Paint();
        mHourLinePaint.setStyle(Paint.Style.STROKE);
        mHourLinePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.divider_width));
        mHourLinePaint.setAntiAlias(false);
        mHourLinePaint.setColor(ContextCompat.getColor(context, R.color.black_15));

        // half hour line
        mHalfHourLinePaint = new Paint(mHourLinePaint);
        mHalfHourLinePaint.setColor(ContextCompat.getColor(context, R.color.black_5));

        mCurrentTimeLinePaint = new Paint(mHourLinePaint);
        mCurrentTimeLinePaint.setColor(ContextCompat.getColor(context, R.color.accent));

        // Uses the accent colour of the current-time line, but filled and anti-aliased so the
        // circle looks round.
        mCurrentTimeBubblePaint = new Paint(mCurrentTimeLinePaint);
        mCurrentTimeBubblePaint.setAntiAlias(true);
        mCurrentTimeBubblePaint.setStyle(Paint.Style.FILL);

        mHourTextPaint = new Paint();
        mHourTextPaint.setTextAlign(Paint.Align.CENTER);
        mHourTextPaint.setAntiAlias(true);
        mHourTextPaint.setColor(ContextCompat.getColor(context, R.color.text_primary));
        mHourTextPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_tiny));
        mTextBoundsRect = new Rect();

        // Listens to its own attach state so the time receiver is registered and unregistered with
        // the window.
        addOnAttachStateChangeListener(this);
    }

    public int getHourHeight() {
        return mHourHeight;
    }

    /**
     * Returns the view produced by the CalendarLayout ancestor for the tapped slot, or null when
     * there is none; the calling CalendarDayLayout keeps the result as its clicked cell view.
     */
    protected View handleChildTap(CalendarDayLayout child, CalendarDayLayout.LayoutParams lp) {
        View schedulerView = findCalendarLayout(this);
        if (schedulerView != null) {
            return ((CalendarLayout) schedulerView).handleCalendarDayLayoutClick(child, lp);
        }
        return null;
    }

    /**
     * Checks this view itself first, then walks up the parents recursively, and stops with null
     * when a parent is not a ViewGroup.
     */
    private View findCalendarLayout(View parent) {
        if (parent instanceof CalendarLayout) {
            return parent;
        }

        if (parent.getParent() != null && parent.getParent() instanceof ViewGroup) {
            return findCalendarLayout((ViewGroup) parent.getParent());
        }

        return null;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height ignores the height spec: 24 hours plus two half-hour paddings. With a 128 px
        // hour this gives 25 * 128 = 3200 px.
        mHeight = mHourHeight * (HOURS_PER_DAY + 1);

        final int N = getChildCount();
        if (N != 0) {
            // Splits the width left of padding equally among the children, and integer division
            // drops any remainder. Example: 1080 px wide with 128 px left padding and 7 children
            // gives (1080 - 128) / 7 = 136 px each.
            int childWidth = (mWidth - getPaddingLeft() - getPaddingRight()) / N;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();

            // Children go left to right by index at equal steps, which relies on onMeasure giving
            // every child the same width.
            int childL = i * childWidth + getPaddingLeft();
            int childR = childL + childWidth;
            int childT = getPaddingTop();
            int childB = child.getMeasuredHeight();

            child.layout(childL, childT, childR, childB);
        }
    }

    /**
     * Order matters: the grid goes behind the children and the current-time line and bubble go on
     * top of them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // draw the background
        drawHours(canvas);
        super.dispatchDraw(canvas);
        drawCurrentTime(canvas);
    }

    private void drawCurrentTime(Canvas canvas) {
        DateTime dateTime = DateTime.now();
        // Adds the fraction of the hour from the minutes. Example: 14:30 with a 128 px hour and 64
        // px top padding gives round(14.5 * 128) + 64 = 1920.
        int currentY = Math.round((dateTime.getHourOfDay() + dateTime.getMinuteOfHour() / 60f) * mHourHeight) + getPaddingTop();

        drawCurrentTimeLine(canvas, currentY);
        drawCurrentTimeBubble(canvas, dateTime.getDayOfWeek(), currentY);
    }

    private void drawCurrentTimeBubble(Canvas canvas, int dayOfWeek, int currentY) {
        // The bubble stays at the edge of the time column unless there is more than one child.
        // With a Joda day of week (1 for Monday to 7 for Sunday) no greater than the child count,
        // it moves to the left edge of child dayOfWeek - 1, so Monday maps to the first child.
        int centerX = mTimeColumnWidth;
        int children = getChildCount();
        if (children > 1 && dayOfWeek <= children) {
            centerX = getChildAt(dayOfWeek - 1).getLeft();
        }
        canvas.drawCircle(centerX, currentY, mCurrentTimeBubbleRadius, mCurrentTimeBubblePaint);
    }

    private void drawCurrentTimeLine(Canvas canvas, int currentY) {
        int startX = mTimeColumnWidth;
        // draw current time line
        canvas.drawLine(startX, currentY, mWidth, currentY, mCurrentTimeLinePaint);
    }

    private void drawHours(Canvas canvas) {
        // Runs 25 times, 0 to 24, so both the top and the bottom boundary of the day get a line
        // and a label.
        for (int i = 0; i <= HOURS_PER_DAY; i++) {
            // draw hour text
            drawHourText(canvas, i);
            // draw hour line
            drawHourLine(canvas, i);

            // draw half hour line for each hour except last
            if (i != HOURS_PER_DAY) {
                drawHalfHourLine(canvas, i);
            }
        }
    }

    private void drawHourText(Canvas canvas, int hour) {
        int hourTextY = mHourHeight * hour + getPaddingTop();
        String s = getHoursString(hour);
        mHourTextPaint.getTextBounds(s, 0, s.length(), mTextBoundsRect);
        // The paint is centre-aligned, so x is the middle of the time column. Half the text height
        // is added to the baseline so the label sits vertically centred on its hour line.
        canvas.drawText(s, mTimeColumnWidth / 2, hourTextY + mTextBoundsRect.height() / 2, mHourTextPaint);
    }

    private void drawHourLine(Canvas canvas, int hour) {
        int startX = mTimeColumnWidth;
        int startY = hour * mHourHeight + getPaddingTop();
        // draw hours line
        canvas.drawLine(startX, startY, mWidth, startY, mHourLinePaint);
    }

    private void drawHalfHourLine(Canvas canvas, int hour) {
        int startX = mTimeColumnWidth;
        int halfHourStartY = hour * mHourHeight + getPaddingTop();
        halfHourStartY += mHourHeight / 2;
        // draw half hour line
        canvas.drawLine(startX, halfHourStartY, mWidth, halfHourStartY, mHalfHourLinePaint);
    }

    private String getHoursString(int hours) {
        // The modulo makes the last line, hour 24, read "00:00".
        return Utils.format("%02d:00", hours % HOURS_PER_DAY);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Paired with the unregister below; the tick broadcast only goes to receivers registered
        // at runtime like this one.
        getContext().registerReceiver(mCurrentTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        getContext().unregisterReceiver(mCurrentTimeReceiver);
    }
}
