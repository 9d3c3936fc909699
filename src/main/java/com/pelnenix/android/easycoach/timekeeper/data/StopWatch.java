/*
 * Keeps elapsed time for a stop watch that survives process restarts. Start, stop and reset write
 * the start time, stop time, accumulated idle time and state to shared preferences, while
 * startTime, stopTime and running mirror them in memory. Elapsed time is the span from the stored
 * start to now, or to the stop time when paused, minus the idle gaps between each stop and the
 * next start. Splits append the current elapsed time to a comma-separated string. A stored time of
 * 0 means unset, and commit writes each change synchronously.
 */
package com.pelnenix.android.easycoach.timekeeper.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 *
 * Stop watch whose state is kept in the shared preferences.
 *
 */
public enum StopWatch {
    INSTANCE(App.getContext());

    public static StopWatch getInstance() {
        return INSTANCE;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static final int RESET = 0;
    public static final int RUNNING = 1;
    public static final int PAUSED = 2;

    private static final long MILLIS_PER_NANO = 1000000;

    private long startTime = 0;
    private long stopTime = 0;
    private boolean running = false;
    private Context context;

    /**
     * Reloads the persisted state; when nothing is stored it writes 0 for both times.
     */
    StopWatch(Context context) {
        this.context = context;

        running = loadState() == RUNNING;
        startTime = loadStartTime(0);
        stopTime = loadStopTime(0);
    }

    public void start(long startTime) {
        if (running) {
            return;
        }
        // A non-zero stored start wins over the argument, so resuming after a pause keeps the
        // first start. Example: start at 1000, stop at 5000, start again at 8000. The start stays
        // 1000 and idle grows by 8000 - 5000 = 3000, so at 10000 the elapsed time is 10000 - 1000
        // - 3000 = 6000.
        this.startTime = loadStartTime(startTime);
        running = true;

        // Compute idle duration
        long currentIdleStart = now();
        // With no stored stop, as after a reset, now is stored as the stop time and the idle gap
        // added is zero.
        long lastIdleStart = loadStopTime(currentIdleStart);
        saveIdleDuration(currentIdleStart, lastIdleStart);

        saveState(RUNNING);
    }

    public void stop(long endTime) {
        // Stopping a watch that is not running keeps the earlier stop time, but the state is
        // written as PAUSED in every case.
        if (running) {
            stopTime = saveStopTime(endTime);
        }
        running = false;

        saveState(PAUSED);
    }

    public void reset() {
        startTime = saveStartTime(0);
        stopTime = saveStopTime(0);
        running = false;

        resetIdleDuration();
        resetSplitTimes();

        saveState(RESET);
    }

    public long getElapsedTimeMillis() {
        long whenMillis;
        if (running) {
            whenMillis = now() - startTime;
        } else {
            whenMillis = stopTime - startTime;
        }

        //Filter idle time
        whenMillis -= loadIdleDuration();

        // Clamped so that idle time longer than the span cannot yield a negative value.
        return Math.max(0, whenMillis);
    }

    public int getElapsedTimeSeconds() {
        // Truncates: 5999 ms gives 5.
        return (int) (getElapsedTimeMillis() / 1000);
    }

    public long getStartTime() {
        // Reads without writing, and returns now when no start is stored.
        long start = getPreferences()
                .getLong("stopWatchStart", 0);
        return start != 0 ? start : now();
    }

    private long loadStartTime(long defaultTime) {
        long start = getPreferences()
                .getLong("stopWatchStart", 0);
        if (start == 0) {
            start = saveStartTime(defaultTime);
        }
        return start;
    }

    private long saveStartTime(long start) {
        getPreferences().edit()
                .putLong("stopWatchStart", start)
                .commit();
        return start;
    }

    private long loadStopTime(long defaultTime) {
        long stop = getPreferences()
                .getLong("stopWatchStop", 0);
        if (stop == 0) {
            stop = saveStopTime(defaultTime);
        }
        return stop;
    }

    private long saveStopTime(long stop) {
        getPreferences().edit()
                .putLong("stopWatchStop", stop)
                .commit();
        return stop;
    }

    private long saveIdleDuration(long currentIdleStart, long lastIdleStart) {
        long duration = currentIdleStart - lastIdleStart + loadIdleDuration();
        getPreferences().edit()
                .putLong("stopWatchIdle", duration)
                .commit();
        return duration;
    }

    private void resetIdleDuration() {
        getPreferences().edit()
                .putLong("stopWatchIdle", 0)
                .commit();
    }

    private long loadIdleDuration() {
        return getPreferences().getLong("stopWatchIdle", 0);
    }

    private SharedPreferences getPreferences() {
        return PrefUtils.getPreferences();
    }

    private void resetSplitTimes() {
        getPreferences().edit()
                .putString("stopWatchSplits", "")
                .commit();
    }

    private long saveSplitTime() {
        long elapsedTimeMs = getElapsedTimeMillis();

        String splits = loadSplitTimesString();
        // Each split adds its elapsed milliseconds and a trailing comma, e.g. "1500,3200,".
        splits += elapsedTimeMs + ",";

        getPreferences().edit()
                .putString("stopWatchSplits", splits)
                .commit();

        return elapsedTimeMs;
    }

    private String loadSplitTimesString() {
        return getPreferences()
                .getString("stopWatchSplits", "");
    }

    public List<Integer> loadSplitTimes() {
        List<Integer> splitList = new ArrayList<>();
        String splitString = loadSplitTimesString();

        StringTokenizer tokens = new StringTokenizer(splitString, ",");
        while (tokens.hasMoreTokens()) {
            // Tokens that Utils.parseInt cannot read become the fallback 0 passed here.
            int time = Utils.parseInt(tokens.nextToken(), 0);
            splitList.add(time);
        }

        return splitList;
    }

    public long split() {
        return saveSplitTime();
    }

    public int lastSplitNumber() {
        String splits = loadSplitTimesString();
        // Counts commas, which equals the number of splits because each split ends with one:
        // "1500,3200," gives 2.
        return splits.length() - splits.replace(",", "").length();
    }

    /**
     * Reads the stored state directly rather than the in-memory running field.
     */
    public static int loadState() {
        return PrefUtils.getPreferences()
                .getInt("stopWatchState", RESET);
    }

    public static int saveState(int state) {
        PrefUtils.getPreferences().edit()
                .putInt("stopWatchState", state)
                .commit();
        return state;
    }

}
