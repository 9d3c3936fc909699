/*
 * Turns a press and hold into repeated clicks. On ACTION_DOWN the view is remembered, marked
 * pressed and clicked at once, and the repeat runnable is posted on the main-thread handler after
 * the initial delay. The runnable re-posts itself at the repeat interval until ACTION_UP or
 * ACTION_CANCEL removes it and clears the remembered view.
 */
package com.pelnenix.android.easycoach.helpers;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that clicks once when the view is pressed and, while it stays pressed, clicks
 * again every repeat interval after an initial delay. Lifting or cancelling the touch stops it.
 */
public class ButtonHoldListener implements View.OnTouchListener {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mInitialDelayMillis;
    private final int mRepeatIntervalMillis;
    private final View.OnClickListener mClickListener;
    private View mPressedView;

    private final Runnable mRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Scheduling the next tick before clicking keeps the interval steady; with delay 400
            // and interval 100, clicks come at 0, 400, 500, 600 ms.
            mHandler.postDelayed(this, mRepeatIntervalMillis);
            mClickListener.onClick(mPressedView);
        }
    };

    public ButtonHoldListener(int initialDelayMillis, int repeatIntervalMillis, View.OnClickListener listener) {
        mInitialDelayMillis = initialDelayMillis;
        mRepeatIntervalMillis = repeatIntervalMillis;
        mClickListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any repeat still pending from an earlier press, so two chains never run
                // together.
                mHandler.removeCallbacks(mRepeatRunnable);
                mPressedView = v;
                v.setPressed(true);
                mHandler.postDelayed(mRepeatRunnable, mInitialDelayMillis);
                mClickListener.onClick(v);
                // Consuming DOWN is what makes the later UP or CANCEL reach this listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mRepeatRunnable);
                v.setPressed(false);
                mPressedView = null;
                return true;
        }
        // Other actions, such as MOVE, are left unconsumed.
        return false;
    }
}
