/*
 * Lets the user pick a distance with three NumberPickers: whole units from 0 to 300, a tenths
 * digit from 0 to 9, and a unit of km or mi. The starting values come from a meter count split
 * into a whole part and a tenths digit stored in arguments. Set combines the pickers and converts
 * the result back to whole meters. The unit picker always starts on km.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.library.utils.UnitConversions;

public class DistancePickerDialogFragment extends EasyCoachBaseDialogFragment implements View.OnClickListener {

    /**
     * Caps both the starting whole part and the whole-unit picker's maximum.
     */
    private static final int MAX_KILOMETERS = 300;

    private static final String ARG_BEFORE_DECIMAL = "before_decimal";
    private static final String ARG_AFTER_DECIMAL = "after_decimal";

    private OnDistanceSetListener mListener;

    /**
     * The whole part is clamped to 300, but the tenths digit is taken separately, so a very long
     * distance starts at 300.x. Example: 305,400 m gives 3054 tenths, a tenths digit of 4, and a
     * whole part capped at 300.
     */
    public static DistancePickerDialogFragment newInstance(int distanceInMeters) {
        DistancePickerDialogFragment fragment = new DistancePickerDialogFragment();

        Bundle args = new Bundle();
        // The distance is rounded to whole tenths first, so 12345 m gives 123 tenths and 12950 m gives 130.
        long tenths = Math.round(distanceInMeters / 100d);
        // Cast to double happens through automatic type promotion so it can go directly to UnitConversions function below
        args.putInt(ARG_BEFORE_DECIMAL, (int) Math.min(MAX_KILOMETERS, UnitConversions.distanceMeterToKilometer(tenths * 100)));
        // Tenths come from the remainder of the rounded value, so 123 % 10 = 3.
        args.putInt(ARG_AFTER_DECIMAL, (int) (tenths % 10));
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_distance_picker;
    }

    public void setOnDistanceSetListener(OnDistanceSetListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NumberPicker beforeDecimalPicker = getView().findViewById(R.id.distancePickerBeforeDecimal);
        NumberPicker afterDecimalPicker = getView().findViewById(R.id.distancePickerAfterDecimal);
        NumberPicker unitsPicker = getView().findViewById(R.id.distancePickerUnits);

        // The order matters: handleSetClick treats index 1 as miles.
        String[] units = new String[2];
        units[0] = "km";
        units[1] = "mi.";

        int beforeDecimalValue = getArguments().getInt(ARG_BEFORE_DECIMAL);
        int afterDecimalValue = getArguments().getInt(ARG_AFTER_DECIMAL);

        unitsPicker.setDisplayedValues(units);
        initPicker(unitsPicker, 0, units.length - 1, 0);

        initPicker(afterDecimalPicker, 0, 9, afterDecimalValue);
        initPicker(beforeDecimalPicker, 0, MAX_KILOMETERS, beforeDecimalValue);

        getView().findViewById(R.id.cancelButton).setOnClickListener(this);
        getView().findViewById(R.id.setButton).setOnClickListener(this);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.DISTANCE_PICKER.toEvent();
    }

    /**
     * Blocking descendant focus keeps the picker's inner text field from taking focus, so values
     * change only by scrolling. The range is set before the value so the value falls within it.
     */
    private void initPicker(NumberPicker picker, int min, int max, int value) {
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancelButton) {
            handleCancelClick();
        } else if (id == R.id.setButton) {
            handleSetClick();
        }
    }

    private void handleSetClick() {
        if (mListener != null) {
            // A whole part of 12 and a tenths digit of 3 give 12.3. The cast to double keeps 3/10
            // from being integer 0.
            boolean isMile = ((NumberPicker) getView().findViewById(R.id.distancePickerUnits)).getValue() == 1;
            double value = ((NumberPicker) getView().findViewById(R.id.distancePickerBeforeDecimal)).getValue()
                    + ((double) ((NumberPicker) getView().findViewById(R.id.distancePickerAfterDecimal)).getValue()) / 10;

            // Convert to meters.
            int meters = (int) (isMile ? Math.round(UnitConversions.distanceMileToMeter(value)) : Math.round(UnitConversions.distanceKilometerToMeter(value)));
            mListener.onDistanceSet(meters);
        }

        getDialog().dismiss();
    }

    /**
     * cancel, not dismiss, so the dialog's cancel listener runs and no distance is reported.
     */
    private void handleCancelClick() {
        getDialog().cancel();
    }


    public interface OnDistanceSetListener {

        void onDistanceSet(int distanceInMeters);
    }
}
