/*
 * Dialog that lets the user pick a training length as hours plus five-minute steps, taking and
 * returning the length in seconds. newInstance splits the incoming seconds into capped hours and
 * minutes and stores them in the arguments. onViewCreated reads those arguments into two
 * NumberPickers. Set joins the two values, clamps them to the training-length limits in Constants,
 * converts back to seconds, reports to the listener and dismisses. The listener is held only in a
 * field and must be attached with setOnDurationSetListener.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

@SuppressWarnings("WeakerAccess")
public class DurationPickerDialogFragment extends EasyCoachBaseDialogFragment implements View.OnClickListener {

    public interface OnDurationSetListener {
        void onDurationSet(int duration);
    }

    private static final int MAX_HOURS = 10;
    private static final int MAX_MINUTES = 55;
    private static final String ARG_HOURS = "hours";
    private static final String ARG_MINUTES = "minutes";

    private OnDurationSetListener mListener;

    public static DurationPickerDialogFragment newInstance(int duration) {
        DurationPickerDialogFragment fragment = new DurationPickerDialogFragment();

        Bundle args = new Bundle();
        // Integer division drops seconds and minutes: 5400 s gives 5400/60/60 = 1 hour, and
        // anything past 10 hours is capped at MAX_HOURS.
        args.putInt(ARG_HOURS, Math.min(MAX_HOURS, duration / 60 / 60));
        // The minutes cap matches the last picker step: 5400 s gives (90)%60 = 30, while 59
        // minutes would be stored as 55.
        args.putInt(ARG_MINUTES, Math.min(MAX_MINUTES, (duration / 60) % 60));
        fragment.setArguments(args);

        return fragment;
    }

    public void setOnDurationSetListener(OnDurationSetListener listener) {
        mListener = listener;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_duration_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NumberPicker dpH = getView().findViewById(R.id.durationPickerHours);
        NumberPicker dpM = getView().findViewById(R.id.durationPickerMinutes);

        // The minutes picker shows the twelve labels 0, 5, …, 55, while its value is the label's
        // index (0–11).
        final int num = 12;
        String[] values = new String[num];

        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(i * 5);
        }

        int hours = getArguments().getInt(ARG_HOURS);
        int minutes = getArguments().getInt(ARG_MINUTES);

        dpM.setDisplayedValues(values);

        initPicker(dpH, 0, MAX_HOURS, hours);
        // The stored minutes become an index by truncating division: 32 minutes gives index 6,
        // which is shown as "30".
        initPicker(dpM, 0, values.length - 1, minutes / 5);

        getView().findViewById(R.id.cancelButton).setOnClickListener(this);
        getView().findViewById(R.id.setButton).setOnClickListener(this);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.DURATION_PICKER.toEvent();
    }

    private void initPicker(NumberPicker picker, int min, int max, int value) {
        // Blocking focus on the picker's child views keeps its text field from being edited, so
        // the value can only be changed by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Min and max are set before the value because setValue keeps the value inside the range
        // that is in force when it is called.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelButton:
                handleCancelClick();
                break;
            case R.id.setButton:
                handleSetClick();
                break;
        }
    }

    private void handleSetClick() {
        int hours = ((NumberPicker)getView().findViewById(R.id.durationPickerHours)).getValue();
        int minutes5 = ((NumberPicker)getView().findViewById(R.id.durationPickerMinutes)).getValue();
        // The index is turned back into minutes before clamping: 1 hour and index 6 give 60 + 30 =
        // 90 minutes, which is then held between MINIMUM_TRAINING_LENGTH and
        // MAXIMUM_TRAINING_LENGTH.
        int minutes = Math.min(Constants.MAXIMUM_TRAINING_LENGTH, Math.max(Constants.MINIMUM_TRAINING_LENGTH, hours * 60 + minutes5 * 5));
        // The listener gets seconds, the same unit that newInstance takes, so a returned value can
        // be passed straight back in.
        int duration = minutes * 60;

        if (mListener != null) {
            mListener.onDurationSet(duration);
        }

        getDialog().dismiss();
    }

    private void handleCancelClick() {
        getDialog().cancel();
    }
}
