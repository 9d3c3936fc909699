/*
 * Draws a horizontal minute ruler across the view's padded width, with taller ticks every five
 * minutes and "min" labels; in dynamic mode it also shades a bar and draws a vertical line to show
 * progress. setDuration sets the minute count that drawRuler divides the width by, and
 * onSizeChanged stores the padded width and height that both updateDuration and drawRuler depend
 * on. updateDuration turns elapsed seconds into the x position that onDraw uses. A boolean layout
 * attribute picks the mode: static hangs ticks from the top with labels below them, dynamic raises
 * ticks from the bottom with labels above them.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Utils;

public class WorkoutTimelineRuler extends View {
    private final boolean mDynamic;

    private float width;
    private float height;
    private int minutes;
    private int seconds;
    /**
     * Starts at 0, so progress only appears once updateDuration has placed it at or beyond
     * paddingLeft.
     */
    private float durationX;
    private int paddingLeft;

    private final int textPadding;
    private final int minuteHeight;
    private final int fiveMinuteHeight;
    private final int fillHeight;

    private final Paint rulerPaint;
    private final Paint linePaint;
    private final Paint fillPaint;
    private final Paint textPaint;

    public WorkoutTimelineRuler(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkoutTimelineRuler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TimelineRuler, 0, 0);
        try {
            // Reads index 0 of the TimelineRuler styleable and falls back to static mode when the
            // attribute is absent.
            mDynamic = styledAttributes.getBoolean(0, false);
        } finally {
            styledAttributes.recycle();
        }

        textPadding = Utils.convertDpToPx(6, context);
        minuteHeight = Utils.convertDpToPx(10, context);
        fiveMinuteHeight = Utils.convertDpToPx(22, context);
        fillHeight = Utils.convertDpToPx(32, context);

        rulerPaint = new Paint();
        rulerPaint.setStyle(Paint.Style.STROKE);
        rulerPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.divider_width));
        rulerPaint.setAntiAlias(false);
        rulerPaint.setColor(Color.GRAY);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(context.getResources().getDimension(R.dimen.divider_width));
        linePaint.setAntiAlias(false);
        linePaint.setColor(context.getResources().getColor(R.color.grey_shade_5));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(false);
        fillPaint.setColor(context.getResources().getColor(R.color.grey_shade_1));

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.text_size_small));

        if (isInEditMode()) {
            // Gives the layout editor a 60-minute preview, since no caller sets a duration there.
            setDuration(3600); // 1hr
        }
    }

    public void setDuration(int seconds) {
        this.seconds = seconds;
        // Integer division drops the partial minute: 150 s gives 2 ticks' worth of minutes, while
        // updateDuration still scales by the full 150 s.
        this.minutes = seconds / 60;
        this.invalidate();
    }

    public void updateDuration(int elapsedTime) {
        // Clamping keeps the marker from passing the right end; with width 600, seconds 1200 and
        // elapsed 300, durationX is paddingLeft + 150.
        int lastTime = Math.min(elapsedTime, seconds);
        durationX = paddingLeft + (lastTime * width) / seconds;
        this.invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        paddingLeft = getPaddingLeft();
        width = w - paddingLeft - getPaddingRight();
        // Keeps a minuteHeight margin below the dynamic ticks, which end at height; the progress
        // line in drawLine still spans the full view height.
        height = h - minuteHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawRuler(canvas);
        if (mDynamic && durationX >= paddingLeft) {
            drawFill(canvas, durationX);
            drawLine(canvas, durationX);
        }
    }

    private void drawLine(Canvas canvas, float lastTime) {
        canvas.drawLine(lastTime, 0, lastTime, height + minuteHeight, linePaint);
    }

    private void drawFill(Canvas canvas, float lastTime) {
        canvas.drawRect(paddingLeft, 0, lastTime, fillHeight, fillPaint);
    }

    public void drawRuler(Canvas canvas) {
        float x;
        // Subtracting one keeps the last tick inside the view; a width of 601 over 60 minutes
        // gives 10 px per minute.
        float intervalWidth = (width - 1) / minutes;
        float y;
        int lineHeight;
        // Label spacing is interval * 10 minutes: 150 minutes gives interval 2 and labels every 20
        // minutes, while 60 or fewer gives a label every 10.
        int interval = (minutes > 60) ? minutes / 60 : 1; // Draw every 10 minute tick
        for (int i = 0; i <= minutes; i++) {
            x = paddingLeft + i * intervalWidth;
            // Draw text for intervals
            if (i == 0) {
                // In dynamic mode the zero label sits above the tallest tick; in static mode it
                // sits below the ticks.
                y = (mDynamic) ? height - fiveMinuteHeight - textPadding : fiveMinuteHeight + textPadding / 2 + textPaint.getTextSize();
                canvas.drawText("0", x, y, textPaint);
            } else {
                if ((i % (interval * 10) == 0) && !mDynamic) {
                    y = fiveMinuteHeight + textPadding / 2 + textPaint.getTextSize();
                    canvas.drawText(i + " min", x, y, textPaint);
                }
            }
            // Dynamic mode labels just one extra tick: minute 10 for runs of 120 minutes or more,
            // otherwise minute 5.
            if (mDynamic && ((minutes >= 120 && i == 10) || (minutes < 120 && i == 5))) {
                y = height - fiveMinuteHeight - textPadding;
                canvas.drawText(i + " min", x, y, textPaint);
            }

            lineHeight = (i % 5 == 0) ? fiveMinuteHeight : minuteHeight;
            if (mDynamic) {
                // Draw lines
                canvas.drawLine(x, (height - lineHeight), x, height, rulerPaint);
            } else {
                canvas.drawLine(x, 0, x, lineHeight, rulerPaint);
            }
        }
    }
}
