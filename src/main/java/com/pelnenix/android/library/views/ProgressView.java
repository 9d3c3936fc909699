package com.pelnenix.android.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;

/**
 * Overlay with a spinning progress indicator in its centre. show() and hide() only change its
 * visibility, so the layout decides whether it starts shown.
 */
public class ProgressView extends FrameLayout {

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ProgressBar progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Shows the overlay on the given background colour.
     */
    public void show(@ColorInt int color) {
        setBackgroundColor(color);
        show();
    }

    public void hide() {
        setVisibility(GONE);
    }
}
