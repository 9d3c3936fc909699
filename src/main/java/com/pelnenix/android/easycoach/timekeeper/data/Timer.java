/*
 * Counts down from a minutes-and-seconds duration and keeps its state in shared preferences so it
 * outlives the process. While RUNNING, the time left is derived from a stored absolute stop time.
 * While PAUSED it comes from a frozen millisecond count, and while RESET from the last duration
 * passed to start, which defaults to 5 minutes. The fields are reloaded on construction, and each
 * public method updates them together with their stored copies.
 */
package com.pelnenix.android.easycoach.timekeeper.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.utils.PrefUtils;

/**
 *
 * Countdown timer whose state is kept in the shared preferences.
 *
 */
public enum Timer {
    INSTANCE(App.getContext());

    /**
     * 0 marks an unset stored time; it has the same value as RESET.
     */
    private static final int NOT_SET = 0;
    public static final int RESET = 0;
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;

    private long mMillisLeft = 0L;
    private long mStopTimeInTheFuture;
    private Context mContext;
    private int mState;

    public static Timer getInstance() {
        return INSTANCE;
    }

    Timer(Context context) {
        mContext = context;

        mStopTimeInTheFuture = loadStopTime();
        mMillisLeft = loadTimeLeft();
        mState = loadState();
    }

    public void start(int minutes, int seconds) {
        // E.g. 2 minutes 30 seconds gives 150000 ms.
        mMillisLeft = (60 * 1000 * minutes + 1000 * seconds);

        saveLastMinutes(minutes);
        saveLastSeconds(seconds);
        // Evaluated before the state changes to RUNNING, so the value comes from the previous
        // state's branch. From RESET or PAUSED, that is the new duration.
        saveTimeLeft(getTimeLeftMillis());
        // Fixing an absolute end time lets the remaining time be recomputed from the clock after a
        // restart.
        mStopTimeInTheFuture = mMillisLeft + System.currentTimeMillis();
        saveStopTime(mStopTimeInTheFuture);

        mState = saveState(RUNNING);
    }

    /**
     * Restarts with the last saved duration, 5 minutes if none was saved.
     */
    public void start() {
        start(loadLastMinutes(), loadLastSeconds());
    }

    public void stop() {
        // Freezes the remaining time; while RUNNING this is the stop time minus now.
        mMillisLeft = getTimeLeftMillis();
        saveTimeLeft(mMillisLeft);

        mState = saveState(PAUSED);
    }

    public void reset() {
        // After a reset, the reported time returns to the last configured duration.
        mMillisLeft = 0;
        saveStopTime(0);
        saveTimeLeft(0);

        mState = saveState(RESET);
    }

    public int getTimeLeftSeconds() {
        // Rounds up so that a partial second still shows: 1001 ms gives 2 and 0 ms gives 0.
        return (int) Math.ceil(getTimeLeftMillis() / 1000.0);
    }

    public long getTimeLeftMillis() {
        // A stop time already passed gives a negative internal value, which is clamped here to 0.
        return Math.max(0, getTimeLeftMillisInternal());
    }

    private long getTimeLeftMillisInternal() {
        if (mState == RESET) {
            return loadLastMinutes() * 60 * 1000 + loadLastSeconds() * 1000;
        } else if (mState == PAUSED) {
            return mMillisLeft;
        } else {
            return mStopTimeInTheFuture - System.currentTimeMillis();
        }
    }

    private SharedPreferences getPreferences() {
        return PrefUtils.getPreferences();
    }

    private void saveLastMinutes(int minutes) {
        getPreferences().edit().putInt("timerMinutes", minutes).commit();
    }

    private void saveLastSeconds(int seconds) {
        getPreferences().edit().putInt("timerSeconds", seconds).commit();
    }

    private int loadLastSeconds() {
        return getPreferences().getInt("timerSeconds", 0);
    }

    private int loadLastMinutes() {
        return getPreferences().getInt("timerMinutes", 5);
    }

    public static int loadState() {
        return PrefUtils.getPreferences().getInt("timerState", RESET);
    }

    public static int saveState(int state) {
        PrefUtils.getPreferences().edit().putInt("timerState", state).commit();
        return state;
    }

    private long loadStopTime() {
        return getPreferences().getLong("timerStopTime", NOT_SET);
    }

    private void saveStopTime(long stopTime) {
        getPreferences().edit().putLong("timerStopTime", stopTime).commit();
    }

    private long loadTimeLeft() {
        return getPreferences().getLong("timerTimeLeft", NOT_SET);
    }

    private void saveTimeLeft(long timeLeft) {
        getPreferences().edit().putLong("timerTimeLeft", timeLeft).commit();
    }


}
