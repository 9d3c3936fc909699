/*
 * Runs a stopwatch screen over a StopWatch object: it shows the elapsed time, switches the
 * start/stop and lap/reset buttons between roles, and shows split times either as a list
 * (full-screen layout) or as one last-lap line. Each button's tag holds its current role, and the
 * click handlers branch on that tag instead of keeping separate flags. A Handler reposts one
 * runnable on 100 ms boundaries while the watch runs; onResume and onPause start and stop it.
 * onStart rebuilds the button roles and lap display from the state and splits that StopWatch reads
 * back.
 */
package com.pelnenix.android.easycoach.timekeeper.ui.stopwatch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.animations.TextSizeAnimator;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.Clipboard;
import com.pelnenix.android.easycoach.timekeeper.data.StopWatch;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StopWatchFragment extends EasyCoachBaseFragment {

    /**
     * Sentinel for "no previous split", passed for the first split so that its lap time equals its
     * total time.
     */
    private static final int NO_LAST_SPLIT = -1;
    /**
     * These tags are compared with equals against the buttons' getTag values, so each button's
     * role lives only in its tag.
     */
    private static final String BUTTON_TAG_START = "start";
    private static final String BUTTON_TAG_LAP = "lap";
    private static final String BUTTON_TAG_STOP = "stop";
    private static final String BUTTON_TAG_RESET = "reset";
    /**
     * Refresh period in milliseconds, which matches the single tenths digit in the time display.
     */
    private static final int STOPWATCH_UPDATE_INTERVAL = 100;

    protected ImageButton mStartStopButton;
    protected ImageButton mLapResetButton;

    protected TextView mTimeView;

    protected TextView mLastLapView;

    protected ListView mLapListView;

    protected View mButtonContainer;

    private final Handler mHandler = new Handler();

    private StopWatch mStopWatch;

    /**
     * One span reused on every update; it shrinks the last character of the time, the tenths
     * digit, to 60% size.
     */
    private final RelativeSizeSpan mHundredsSpan = new RelativeSizeSpan(0.6f);
    private boolean mFullScreen;
    private Vibrator mVibrator;
    /**
     * When true, updateTimer drops the trailing ".d" so only whole seconds are shown.
     */
    private boolean mMinimized;

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // Example: if now ends in ...1234, s is 34 and delay is 66, so the next tick lands on
            // ...1300; ticks stay on 100 ms boundaries instead of drifting by handler latency.
            long s = now % STOPWATCH_UPDATE_INTERVAL;
            long delay = STOPWATCH_UPDATE_INTERVAL - s;

            // Accurate runnable
            mHandler.postDelayed(this, delay);

            updateTimer();
        }
    };

    public static Fragment newInstance(Bundle argsBundle) {
        Fragment fragment = new StopWatchFragment();
        fragment.setArguments(argsBundle);
        return fragment;
    }

    @Override
    public int getContentView() {
        if (getArguments() != null) {
            // Missing arguments leave mFullScreen false, which selects the normal layout; later
            // methods use this flag to choose between the lap list and the single last-lap line.
            mFullScreen = getArguments().getBoolean("full_screen");
        }
        return mFullScreen ? R.layout.fragment_stopwatch_full_screen : R.layout.fragment_stopwatch;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTimeView = view.findViewById(R.id.stopwatchTime);
        mStartStopButton = view.findViewById(R.id.stopwatchStartStopButton);
        mLapResetButton = view.findViewById(R.id.stopwatchLapResetButton);
        mButtonContainer = view.findViewById(R.id.stopwatchButtonContainer);
        mLapListView = view.findViewById(R.id.stopwatchLapList);
        mLastLapView = view.findViewById(R.id.stopwatchLastLap);

        mStartStopButton.setOnClickListener(v -> handleStartStopButtonClick());
        // Tapping the time also acts as start/stop (see handleTimeContainerClick).
        mTimeView.setOnClickListener(v -> handleTimeContainerClick());
        mLapResetButton.setOnClickListener(v -> handleLapResetButtonClick());

        PrefUtils.saveLastTimeKeeperFragment(true);
        mStopWatch = StopWatch.getInstance();

        Context context = getContext();
        if (context != null) {
            // mVibrator stays null without a context; vibrate checks for that before using it.
            mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restoring in onStart resyncs the buttons with the stored state every time the screen
        // becomes visible again.
        loadInitialState();
    }

    private void loadInitialState() {
        int state = StopWatch.loadState();
        // State codes as handled here: 0 shows start with reset disabled, 1 shows stop and lap, 2
        // shows start with reset enabled. Any other value leaves the buttons as they are.
        switch (state) {
            case 0:
                timeContainerToStartButton();
                stopButtonToStartButton();
                lapButtonToResetButton(false);
                break;
            case 1:
                timeContainerToStopButton();
                startButtonToStopButton();
                resetButtonToLapButton();
                break;
            case 2:
                timeContainerToStartButton();
                stopButtonToStartButton();
                lapButtonToResetButton(true);
                break;
        }
        // The lap display and time text are rebuilt from stored splits, so they survive recreation
        // of the view.
        setupLapTimes();
        updateTimer();
    }

    public void handleStartStopButtonClick() {
        // Button roles are flipped before handleStartClick. startRunnable only posts when
        // loadState returns 1, so it relies on mStopWatch.start having stored that state.
        if (BUTTON_TAG_START.equals(mStartStopButton.getTag())) {
            LogUtils.onEvent(new LogEvent(LogEvent.EventL.STOPWATCH_START));
            // Start was pressed
            startButtonToStopButton();
            resetButtonToLapButton();
            timeContainerToStopButton();

            // Handle start click
            handleStartClick();
        } else if (BUTTON_TAG_STOP.equals(mStartStopButton.getTag())) {
            LogUtils.onEvent(new LogEvent(LogEvent.EventL.STOPWATCH_STOP).param("time", mTimeView.getText().toString()));
            // Stop was pressed
            stopButtonToStartButton();
            lapButtonToResetButton(true);
            timeContainerToStartButton();

            // Handle stop click
            handleStopClick();
        }
    }

    public void handleTimeContainerClick() {
        // In the normal layout, a tap on the time opens the laps dialog when splits exist and does
        // not toggle the watch. It acts as start/stop only when there are no splits or in full
        // screen.
        if (!mFullScreen && showLapsDialog()) {
            return;
        }

        // This checks the start/stop button's tag, not the time view's own tag.
        if (BUTTON_TAG_START.equals(mStartStopButton.getTag()) ||
                BUTTON_TAG_STOP.equals(mStartStopButton.getTag())) {
            handleStartStopButtonClick();
        }
    }

    protected void handleLapResetButtonClick() {
        if (BUTTON_TAG_LAP.equals(mLapResetButton.getTag())) {
            LogUtils.onEvent(new LogEvent(LogEvent.EventL.STOPWATCH_LAP));
            // Lap was pressed
            handleLapClick();
        } else if (BUTTON_TAG_RESET.equals(mLapResetButton.getTag())) {
            LogUtils.onEvent(new LogEvent(LogEvent.EventL.STOPWATCH_RESET).param("time", mTimeView.getText().toString()));
            // Reset was pressed
            lapButtonToResetButton(false);

            handleResetClick();
        }
    }

    private void timeContainerToStopButton() {
        // This tag is set, but clicks dispatch on mStartStopButton's tag, not on this one.
        mTimeView.setTag(BUTTON_TAG_STOP);
    }

    private void timeContainerToStartButton() {
        mTimeView.setTag(BUTTON_TAG_START);
    }

    private void resetButtonToLapButton() {
        mLapResetButton.setEnabled(true);
        changeButton(mLapResetButton, BUTTON_TAG_LAP, R.color.button_timekeeper_blue, R.drawable.ic_timekeeper_lap_dark);
    }

    private void stopButtonToStartButton() {
        changeButton(mStartStopButton, BUTTON_TAG_START, R.color.button_timekeeper_green, R.drawable.ic_timekeeper_start_dark);
    }

    private void startButtonToStopButton() {
        changeButton(mStartStopButton, BUTTON_TAG_STOP, R.color.button_timekeeper_red, R.drawable.ic_timekeeper_stop_dark);
    }

    private void lapButtonToResetButton(boolean enabled) {
        mLapResetButton.setEnabled(enabled);
        changeButton(mLapResetButton, BUTTON_TAG_RESET, R.color.button_timekeeper_blue, R.drawable.ic_timekeeper_reset_dark);
    }

    private void changeButton(ImageButton button, String tag, int colorResId, int iconResId) {
        // Later clicks compare against this tag, and the icon shows the new role.
        button.setTag(tag);
        button.setImageResource(iconResId);
    }

    private boolean showLapsDialog() {
        // Lap strings come in split order, oldest first. The adapter shows them in that order but
        // keeps a reversed copy for copyAll. The negative button is the copy-all action.
        List<String> lapsStringList = getSplitLapStrings(mStopWatch.loadSplitTimes());
        if (!lapsStringList.isEmpty()) {
            LapTimesAdapter lapTimesAdapter = new LapTimesAdapter(getActivity(), lapsStringList);
            AlertDialogBuilder.newInstance(getActivity(),
                    R.string.fragment_stopwatch_laps_dialog_title,
                    0,
                    R.string.close,
                    R.string.fragment_stopwatch_laps_dialog_copy_all,
                    new AlertDialogBuilder.AlertDialogListener() {
                        @Override
                        public void onNegativeClick() {
                            lapTimesAdapter.copyAll();
                        }

                        @Override
                        public void onPositiveClick() {
                        }
                    }
            ).setAdapter(lapTimesAdapter, null).show();

            // Returning true tells handleTimeContainerClick that the tap was used to open the
            // dialog.
            return true;
        }
        return false;
    }

    private void updateTimer() {
        // Skipped while isAlive is false, so a late tick never touches the views.
        if (!isAlive) {
            return;
        }
        // Update time
        String currentTime = getTimeString(mStopWatch.getElapsedTimeMillis());

        if (mMinimized) {
            // Example: "01:05.3" becomes "01:05".
            currentTime = currentTime.substring(0, currentTime.length() - 2);
            mTimeView.setText(currentTime);
        } else {
            SpannableString s = new SpannableString(currentTime);
            // The span covers only the final character, the tenths digit.
            s.setSpan(mHundredsSpan, s.length() - 1, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mTimeView.setText(s);
        }
    }

    private String getTimeString(long time) {

        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Despite its name, this holds tenths: 2345 ms gives 345 / 100 = 3.
        int hundredths = (int) ((time % 1000) / 100);
        String timeFormat = "%02d:%02d.%d";
        String rvString = Utils.format(timeFormat, minutes, seconds, hundredths);

        // Example: 3725400 ms gives totalSeconds 3725, so "02:05.4" becomes "1:02:05.4". From
        // 36000 s on, no hour prefix is added and minutes keep wrapping modulo 60.
        if (totalSeconds >= 3600 && totalSeconds < 36000) {
            rvString = (totalSeconds / 3600) + ":" + rvString;
        }

        return rvString;
    }

    private void updateLap(long time) {

        String lapString = "";
        // With no splits recorded, lapString stays empty, which clears the lap display.
        if (mStopWatch.lastSplitNumber() != 0) {

            List<Integer> splitTimes = mStopWatch.loadSplitTimes();
            int lastSplitNumber = mStopWatch.lastSplitNumber();
            if (splitTimes.size() > 1) {

                // The second-to-last stored split is the one before the split passed in as time,
                // so lap = time minus that value.
                long previousSplitTime = splitTimes.get(splitTimes.size() - 2);
                lapString = getSplitLapString(lastSplitNumber, previousSplitTime, time);

            } else {
                lapString = getSplitLapString(lastSplitNumber, NO_LAST_SPLIT, time);
            }
        }

        updateLapView(lapString);
    }

    private void setupLapTimes() {
        List<Integer> splitTimes = mStopWatch.loadSplitTimes();
        if (splitTimes.isEmpty()) {
            return;
        }

        if (mFullScreen) {
            List<String> lapStrings = getSplitLapStrings(splitTimes);
            // Clears first, then inserts each lap at position 0, so the list ends up newest first.
            updateLapView("");
            for (String lapString : lapStrings) {
                updateLapView(lapString);
            }
        } else {
            // The normal layout shows only the latest split.
            updateLap(splitTimes.get(splitTimes.size() - 1));
        }
    }

    private List<String> getSplitLapStrings(List<Integer> splitTimes) {
        List<String> lapStrings = new ArrayList<>(splitTimes.size());
        for (int i = 0; i < splitTimes.size(); i++) {
            // Example: splits [5000, 12500] give lap 1 with total 5000 and lap time 5000, and lap
            // 2 with total 12500 and lap time 7500. Lap numbers start at 1.
            long previousTime = NO_LAST_SPLIT;
            if (i != 0) {
                previousTime = splitTimes.get(i - 1);
            }
            long time = splitTimes.get(i);
            String lapString = getSplitLapString(i + 1, previousTime, time);
            lapStrings.add(lapString);
        }
        return lapStrings;
    }

    private String getSplitLapString(int lastSplitNumber, long previousSplitTime, long time) {
        // Whole seconds are formatted by Utils.getHMMSS, then two-digit hundredths are appended.
        String timeString = Utils.getHMMSS((int) (time / 1000), false) + getHundreds(time);
        String lapString = timeString;
        if (previousSplitTime != NO_LAST_SPLIT) {
            // The difference is narrowed to int before formatting.
            final int lapTime = (int) (time - previousSplitTime);
            lapString = Utils.getHMMSS(lapTime / 1000, false) + getHundreds(lapTime);
        }
        // Row format: lap number, total time, lap time, separated by double tabs.
        return lastSplitNumber + "\t\t" + timeString + "\t\t" + lapString;
    }

    private void updateLapView(String lapString) {
        if (mFullScreen && mLapListView != null) {
            // The adapter is created on first use and then reused; the cast assumes only this
            // method sets the list's adapter.
            ArrayAdapter<String> lapListAdapter = (ArrayAdapter<String>) mLapListView.getAdapter();
            if (lapListAdapter == null) {
                lapListAdapter = new ArrayAdapter<>(requireContext(), R.layout.stopwatch_lap_row, new ArrayList<>());
                mLapListView.setAdapter(lapListAdapter);
            }

            // An empty string means clear; any other string is prepended so the newest lap is on
            // top.
            if (lapString.isEmpty()) {
                lapListAdapter.clear();
            } else {
                lapListAdapter.insert(lapString, 0);
            }

            lapListAdapter.notifyDataSetChanged();
        } else if (mLastLapView != null) {
            // Without the list, only one line is shown, replaced on each call.
            mLastLapView.setText(lapString);
        }
    }

    private void handleStartClick() {
        mStopWatch.start(StopWatch.now());
        // Vibration lengths differ by action: 80 ms for start, 35 ms for stop and reset, 20 ms for
        // a lap.
        vibrate(80);
        startRunnable();
    }

    private void handleStopClick() {
        mStopWatch.stop(StopWatch.now());
        vibrate(35);
        stopRunnable();
    }

    private void vibrate(int milliseconds) {
        // Vibrates only if the service was obtained, the time-keeper vibration preference is on
        // and the device has a vibrator.
        if (mVibrator != null && PrefUtils.loadTimeKeeperVibrates() && mVibrator.hasVibrator()) {
            mVibrator.vibrate(milliseconds);
        }
    }

    private void startRunnable() {
        // 1 is the started state
        if (StopWatch.loadState() == 1) {
            // post runs the runnable right away; it then reposts itself on the next 100 ms
            // boundary.
            mHandler.post(mRunnable);
        }
    }

    private void stopRunnable() {
        // Removes every pending post of mRunnable, so no tick runs after stop or pause.
        mHandler.removeCallbacks(mRunnable);
    }

    private void handleResetClick() {
        mStopWatch.reset();
        vibrate(35);
        // The runnable is not running here, so the display is refreshed once by hand. updateLap
        // then clears the lap display if the stopwatch reports no splits.
        updateTimer();
        updateLap(0);
    }

    private void handleLapClick() {
        // split() returns the new split's time, which becomes the total of the newest lap line.
        updateLap(mStopWatch.split());
        vibrate(20);
    }

    private String getHundreds(long time) {
        // Example: 12345 ms gives 345 / 10.0 = 34.5, cast to 34, so ".34". 12005 ms gives 0, so
        // ".00".
        int hundreds = (int) ((time % 1000) / 10.0);
        return "." + (hundreds < 10 ? ("0" + hundreds) : hundreds);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Start updating stopwatch time
        startRunnable();
    }

    @Override
    public void onPause() {
        super.onPause();

        stopRunnable();
    }

    public void maximize(int duration) {
        mMinimized = false;

        // updateTimer runs before the animation so the tenths digit returns right away.
        updateTimer();

        if (mTimeView != null) {
            mTimeView.setEnabled(true);
            mTimeView.setClickable(true);

            new TextSizeAnimator(mTimeView, duration, Res.dimen(R.dimen.text_size_stopwatch)).start();
            // Buttons and the lap line reappear only after the animation ends. The isAlive check
            // covers the fragment going away during the delay.
            mTimeView.postDelayed(() -> {
                if (isAlive && mButtonContainer != null && mLastLapView != null) {
                    ViewUtils.setVisibility(View.VISIBLE, mButtonContainer, mLastLapView);
                    mTimeView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mTimeView.requestLayout();
                }
            }, duration);
        }
    }

    public void minimize(int duration) {
        mMinimized = true;

        updateTimer();

        if (mTimeView != null) {
            // The time view is disabled so taps do not start, stop or open the dialog while
            // minimized.
            mTimeView.setEnabled(false);
            mTimeView.setClickable(false);

            new TextSizeAnimator(mTimeView, duration, Res.dimen(R.dimen.text_size_stopwatch_minimized)).start();

            if (mButtonContainer != null && mLastLapView != null) {
                ViewUtils.setVisibility(View.GONE, mButtonContainer, mLastLapView);
            }

            // The controls are hidden at once, and the time view fills the height while its text
            // shrinks.
            mTimeView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTimeView.requestLayout();
        }
    }

    /**
     * Shows lap rows with a copy icon each. The displayed items are the list passed in, in its
     * given order.
     */
    public static class LapTimesAdapter extends ArrayAdapter<String> implements View.OnClickListener {
        private final LayoutInflater mLayoutInflater;
        private final List<String> mLapTimes;

        public LapTimesAdapter(Context context, List<String> objects) {
            super(context, R.layout.stopwatch_lap_copy_row, objects);
            // A separate copy is reversed so the displayed order is unchanged; copyAll joins this
            // copy.
            mLapTimes = new ArrayList<>(objects);
            Collections.reverse(mLapTimes);
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Views and the copy listener are set up once per inflated row; recycled rows reuse
            // the holder from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.stopwatch_lap_copy_row, parent, false);

                viewHolder.lap = convertView.findViewById(android.R.id.text1);
                viewHolder.copy = convertView.findViewById(R.id.stopwatchLapRowCopy);
                viewHolder.copy.setOnClickListener(this);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.lap.setText(getItem(position));

            // The position is stored on the copy icon so the shared onClick knows which row was
            // tapped.
            viewHolder.copy.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // Copies the single row at the tapped position and shows a short confirmation.
            copyLapsToClipboard(getItem((int) v.getTag()));
        }

        private void copyLapsToClipboard(String s) {
            Clipboard.copy(getContext(), s);
            Toaster.showShort(getContext(), R.string.fragment_stopwatch_lap_copied_to_clipboard);
        }

        public void copyAll() {
            // Lines are joined with newlines. Coming from showLapsDialog, they run newest first.
            copyLapsToClipboard(TextUtils.join("\n", mLapTimes));
        }

        private static class ViewHolder {
            private TextView lap;
            private ImageView copy;
        }
    }
}
