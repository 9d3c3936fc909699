/*
 * Dims a view with a translucent black rectangle over the part of its width that a percentage
 * progress has not yet reached, redrawn on each setProgress.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelnenix.android.easycoach.R;

public class ProgressOverlayView extends View {

	private int width, height;
	private int mProgress;

	private Paint mPaint = new Paint();

	public ProgressOverlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ProgressOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mPaint.setColor(getResources().getColor(R.color.black_30));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Offset is the unfilled width: width 200 at progress 25 gives round(200 × 0.75) = 150, so
		// the rectangle spans x 50 to 200; progress 100 draws nothing.
		int offset = Math.round((float) width * (1 - mProgress / 100f));
		canvas.drawRect(width - offset, 0, width, height, mPaint);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		width = w;
		height = h;
	}
	
	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

}
