/*
 * Effort picker for an attendance. It keeps the parent's seek-bar handling, uses its own layout
 * and page-load event, and relabels the parent's set and cancel buttons as add-to-diaries and
 * skip. Add-to-diaries is enabled only while the intensity is not zero. The starting intensity is
 * stored in the arguments under "intensity".
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class AttendanceIntensityPickerDialogFragment extends EffortPickerDialogFragment
    implements SeekBar.OnSeekBarChangeListener {

    protected Button mAddToDiariesButton;
    Button mSkipButton;

    public static AttendanceIntensityPickerDialogFragment newInstance(
            int savedIntensity) {

        final AttendanceIntensityPickerDialogFragment dialogFragment = new AttendanceIntensityPickerDialogFragment();

        Bundle args = new Bundle();
        args.putInt("intensity", savedIntensity);
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super so getView() returns the inflated layout.
        initViews();
        mAddToDiariesButton.setText(R.string.fragment_attendance_intensity_add_to_diaries);
        mSkipButton.setText(R.string.skip);
    }

    private void initViews() {

        // Looks up the same setButton and cancelButton ids the layout gives, only changing their
        // labels.
        mAddToDiariesButton = (Button) getView().findViewById(R.id.setButton);
        mSkipButton = (Button) getView().findViewById(R.id.cancelButton);

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_attendance_intensity_picker;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.ADD_TO_DIARIES_PICKER.toEvent();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // super runs first so the parent's own handling of the new value is not skipped.
        super.onProgressChanged(seekBar, progress, fromUser);

        // Progress 0 disables the button and any value above 0, such as 3, enables it, so a zero
        // intensity cannot be added to diaries.
        mAddToDiariesButton.setEnabled(progress != 0);
    }
}
