/*
 * Composite timeline that shows a workout's elapsed and remaining time on a seek bar, a ruler and
 * a training-part strip, plus one button that switches between start, reset and disabled.
 * setDuration passes the total length to every child and must come before updateDuration, because
 * the time clamps and button rules read mDuration. Each updateDuration(t) call pushes the position
 * t to the children, prints the clamped times and re-evaluates the button. The button's tag string
 * records its current state. Confirming its dialog posts a start-time event on the default
 * EventBus.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

public class WorkoutTimelineView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = WorkoutTimelineView.class.getSimpleName();

    private final TextView mTime;
    private final TextView mTimeLeft;

    private final SeekBar mSeekBar;
    private final WorkoutTimelineRuler mRuler;
    private final WorkoutTimelineTrainingPartContainer mTrainingPartContainer;
    private final View mStartResetButton;
    private final ImageView mStartResetIcon;

    /**
     * Total workout length, in the same units as t; it stays 0 until setDuration is called.
     */
    private int mDuration;

    public WorkoutTimelineView(Context context) {
        this(context, null);
    }

    public WorkoutTimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkoutTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.workout_timeline_view, this, true);

        mTime = findViewById(R.id.workoutTimelineTime);
        mTimeLeft = findViewById(R.id.workoutTimelineTimeLeft);
        mSeekBar = findViewById(R.id.workoutTimelineSeekbar);
        mRuler = findViewById(R.id.workoutTimelineRuler);
        mTrainingPartContainer = findViewById(R.id.workoutTimelineTrainingPartContainer);
        mStartResetButton = findViewById(R.id.workoutTimelineStartRestartButton);
        mStartResetIcon = findViewById(R.id.workoutTimelineStartRestartIcon);
    }

    /**
     * The same value becomes the seek bar's max, so setProgress(t) in updateDuration lines up with
     * the ruler and training parts.
     */
    public void setDuration(int t) {
        mDuration = t;
        mTrainingPartContainer.setDuration(t);
        mRuler.setDuration(t);
        mSeekBar.setMax(t);
    }

    public List<WorkoutTrainingPart> getTrainingParts() {
        return mTrainingPartContainer.getTrainingParts();
    }

    public void enableSeekBar(boolean value) {
        mSeekBar.setEnabled(value);
    }

    /**
     * The container is cleared first, so repeated calls replace the parts instead of appending to
     * them; parts are added in list order.
     */
    public void setTrainingParts(List<WorkoutTrainingPart> trainingParts) {
        mTrainingPartContainer.removeAllViews();
        for (WorkoutTrainingPart trainingPart : trainingParts) {
            mTrainingPartContainer.addTrainingPart(trainingPart);
        }
    }

    /**
     * A negative t means the workout has not started. With a duration of 3600 and t = -10, the
     * elapsed text shows 0 and the remaining text shows 3600, both formatted by Utils.getHMMSS.
     */
    public void updateDuration(int t, boolean runnerActive) {
        mTrainingPartContainer.updateDuration(t);
        mSeekBar.setProgress(t);
        mRuler.updateDuration(t);

        mTime.setText(Utils.getHMMSS(getTime(t), false));
        mTimeLeft.setText(Utils.getHMMSS(getTimeLeft(t), false));

        updateStartRestartButton(t, runnerActive);
    }

    /**
     * Note that t == mDuration counts as running. With a duration of 3600, t = 5000 gives 5000 -
     * 3600 = 1400 < 3600, so the button becomes reset. t = 7300 gives 3700, which is not below
     * 3600, so the button is disabled. With a duration of 0, any positive t disables it.
     */
    private void updateStartRestartButton(int t, boolean runnerActive) {
        Logger.d(TAG, "Current duration: " + t + " workout duration: " + mDuration);

        if (t < 0) {
            // workout is not started yet
            if (!runnerActive) {
                disableStartResetButton();
            } else {
                // allow to start workout
                resetButtonToStartButton();
            }
        } else if (t > mDuration) {
            // don't allow restart more than once
            if (t - mDuration < mDuration) {
                // workout has run once
                startButtonToResetButton();
            } else {
                // workout has run more than once
                disableStartResetButton();
            }
        } else {
            // workout is running
            startButtonToResetButton();
        }
    }

    /**
     * A null tag is the disabled marker. The guard skips the work once disabled, so while the tag
     * is still null this call changes nothing.
     */
    private void disableStartResetButton() {
        if (mStartResetButton.getTag() != null) {
            mStartResetButton.setTag(null);
            mStartResetButton.setOnClickListener(null);
            mStartResetButton.setClickable(false);
            mStartResetIcon.setImageDrawable(null);
        }
    }

    /**
     * The guard avoids re-setting the listener and icon on every tick. The "reset" tag is what
     * handleStartResetClick later matches.
     */
    private void startButtonToResetButton() {
        if (!"reset".equals(mStartResetButton.getTag())) {
            mStartResetButton.setTag("reset");
            mStartResetButton.setOnClickListener(this);
            mStartResetIcon.setImageResource(R.drawable.ic_reset_time_dark);
        }
    }

    /**
     * Same guard as the reset variant; the "start" tag selects the start message in the dialog.
     */
    private void resetButtonToStartButton() {
        if (!"start".equals(mStartResetButton.getTag())) {
            mStartResetButton.setTag("start");
            mStartResetButton.setOnClickListener(this);
            mStartResetIcon.setImageResource(R.drawable.ic_play_dark);
        }
    }

    /**
     * Clamps elapsed time into 0..mDuration; for example, t = 5000 with a duration of 3600 shows
     * 3600.
     */
    private int getTime(int t) {
        if (t < 0) {
            return 0;
        } else {
            return (t > mDuration) ? mDuration : t;
        }
    }

    /**
     * Remaining time never goes below 0: t = 5000 with a duration of 3600 gives -1400, which shows
     * as 0, and any negative t shows the full duration.
     */
    private int getTimeLeft(int t) {
        if (t < 0) {
            return mDuration;
        } else {
            int timeLeft = mDuration - t;
            return (timeLeft < 0) ? 0 : timeLeft;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.workoutTimelineStartRestartButton) {
            handleStartResetClick();
        }
    }

    /**
     * The tag decides which message is shown; with a null tag neither branch matches and nothing
     * happens.
     */
    private void handleStartResetClick() {
        if ("start".equals(mStartResetButton.getTag())) {
            showDialog(true);
        } else if ("reset".equals(mStartResetButton.getTag())) {
            showDialog(false);
        }
    }

    /**
     * The message embeds the current HH:mm, but the posted event takes DateTime.now() again at
     * confirmation, so it can be later than the time shown. Start and reset post the same event
     * with the same flag; cancel does nothing.
     */
    private void showDialog(boolean start) {
        String currentTime = DateTime.now().toString("HH:mm");
        String message = start ? getResources().getString(R.string.fragment_workout_ability_manager_dialog_start_now, currentTime) :
                getResources().getString(R.string.fragment_workout_ability_manager_dialog_restart_now, currentTime);

        AlertDialogBuilder.newInstance(getContext(), null, message,
                R.string.yes,
                R.string.cancel,
                new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // announce the new workout start time
                        EventBus.getDefault().post(new BusEvents.BusEventWorkoutStartTimeChangedFromTimeline(DateTime.now(), true));
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show();
    }
}
