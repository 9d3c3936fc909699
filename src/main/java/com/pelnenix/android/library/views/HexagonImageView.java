package com.pelnenix.android.library.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that draws its image on a filled hexagon (pointing up and down), centred in the view
 * and as large as the smaller side allows.
 */
public class HexagonImageView extends AppCompatImageView {

    private final Paint mHexagonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHexagonPath = new Path();

    public HexagonImageView(Context context) {
        super(context);
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HexagonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHexagonColor(@ColorInt int color) {
        mHexagonPaint.setColor(color);
        invalidate();
    }

    /**
     * Rounds the hexagon's corners by this radius in pixels.
     */
    public void setCornerRadius(float radius) {
        mHexagonPaint.setPathEffect(new CornerPathEffect(radius));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = Math.min(w, h) / 2f;
        float centerX = w / 2f;
        float centerY = h / 2f;
        mHexagonPath.reset();
        // Six corners 60 degrees apart, starting at the top.
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(-90 + 60 * i);
            float x = centerX + (float) (radius * Math.cos(angle));
            float y = centerY + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mHexagonPath.moveTo(x, y);
            } else {
                mHexagonPath.lineTo(x, y);
            }
        }
        mHexagonPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(mHexagonPath, mHexagonPaint);
        super.onDraw(canvas);
    }
}
