/*
 * Dialog that picks a training intensity with a SeekBar. Each progress value is turned into an
 * Intensity through Intensity.get, and the dialog shows that intensity's name, number and colour.
 * The starting value comes from the arguments and is applied in a task posted to the seek bar. Set
 * reports the raw progress to the listener and dismisses, and Cancel cancels the dialog.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.Intensity;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

@SuppressWarnings("unused")
public class EffortPickerDialogFragment extends EasyCoachBaseDialogFragment implements
        SeekBar.OnSeekBarChangeListener {

    public interface OnIntensitySetListener {
        void onIntensitySet(int intensity);
    }

    /**
     * These views are looked up in onViewCreated before the seek bar listener is attached, because
     * onProgressChanged writes to all of them.
     */
    protected SeekBar mSeekBar;
    protected TextView mIntensityLabel;
    protected TextView mIntensityValue;
    protected ImageView mIntensityColor;

    private OnIntensitySetListener mListener;

    /**
     * The same key is used to write the value in newInstance and to read it in the posted task.
     */
    static final String ARG_INTENSITY = "intensity";

    public static EffortPickerDialogFragment newInstance(int intensity) {
        EffortPickerDialogFragment fragment = new EffortPickerDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_INTENSITY, intensity);
        fragment.setArguments(args);

        return fragment;
    }

    public void setOnIntensitySetListener(OnIntensitySetListener listener) {
        mListener = listener;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_effort_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSeekBar = view.findViewById(R.id.effortPickerSeekBar);
        mIntensityLabel = view.findViewById(R.id.effortPickerLabel);
        mIntensityValue = view.findViewById(R.id.effortPickerValue);
        mIntensityColor = view.findViewById(R.id.effortPickerColor);

        view.findViewById(R.id.cancelButton).setOnClickListener(v -> handleCancelClick());
        view.findViewById(R.id.setButton).setOnClickListener(v -> handleSetClick());

        mSeekBar.setOnSeekBarChangeListener(this);
        // The progress is set only after the change listener is attached, and the label, number and
        // colour are also filled in directly, since no change is reported when the value is already
        // shown. The check skips the update if the fragment is no longer alive when the posted task runs.
        mSeekBar.post(() -> {
            if (isAlive && getArguments() != null) {
                mSeekBar.setProgress(getArguments().getInt(ARG_INTENSITY));
                onProgressChanged(mSeekBar, mSeekBar.getProgress(), false);
            }
        });
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.EFFORT_PICKER.toEvent();
    }

    public void handleCancelClick() {
        // The null check means a click with no dialog attached does nothing instead of throwing.
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    public void handleSetClick() {
        if (mListener != null) {
            // The reported value is the seek bar's raw progress, which is on the same scale that
            // newInstance accepts and Intensity.get maps.
            mListener.onIntensitySet(mSeekBar.getProgress());
        }

        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress value, including 0, is passed to Intensity.get, so the label and colour
        // always come from that mapping.
        Intensity intensity = Intensity.get(progress);

        mIntensityLabel.setText(intensity.nameRes);
        // Progress 0 leaves the number blank while still showing that intensity's label and
        // colour; progress 3 shows "3".
        mIntensityValue.setText(progress == 0 ? "" : String.valueOf(progress));
        mIntensityColor.setImageResource(intensity.colorRes);
    }

    /**
     * Only progress changes affect the display, so the two touch-tracking callbacks of the
     * interface are left empty.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }
}
