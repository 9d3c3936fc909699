/*
 * Dialog with three checkboxes that choose which skill levels (beginners, intermediate,
 * competitors) a group covers. newInstance stores the starting flags in the arguments, and
 * onViewCreated applies them to the checkboxes. Save reads the checkboxes as they are at click
 * time and passes all three flags together to the listener. Cancel cancels the dialog. The
 * listener lives only in a field and has to be set again on any new instance.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

@SuppressWarnings("unused")
public class GroupLevelsPickerDialogFragment extends EasyCoachBaseDialogFragment implements View.OnClickListener {

    public interface OnGroupLevelsSetListener {
        void onLevelsSet(boolean beginners, boolean intermediate, boolean competitors);
    }

    private static final String ARG_LVL_BEGINNERS = "level_beginners";
    private static final String ARG_LVL_INTERMEDIATE = "level_intermediate";
    private static final String ARG_LVL_COMPETITORS = "level_competitors";

    private OnGroupLevelsSetListener mListener;

    /**
     * The flags go into the arguments so that onViewCreated can read them, and a missing key reads
     * back as false.
     */
    public static GroupLevelsPickerDialogFragment newInstance(boolean beginners, boolean intermediate,
                                                              boolean competitors) {
        GroupLevelsPickerDialogFragment fragment = new GroupLevelsPickerDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_LVL_BEGINNERS, beginners);
        args.putBoolean(ARG_LVL_INTERMEDIATE, intermediate);
        args.putBoolean(ARG_LVL_COMPETITORS, competitors);
        fragment.setArguments(args);

        return fragment;
    }

    public void setOnGroupLevelsSetListener(OnGroupLevelsSetListener listener) {
        mListener = listener;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_group_levels_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This requires the fragment to be created through newInstance, because getArguments() is
        // dereferenced here without a null check.
        boolean beginners = getArguments().getBoolean(ARG_LVL_BEGINNERS);
        boolean intermediate = getArguments().getBoolean(ARG_LVL_INTERMEDIATE);
        boolean competitors = getArguments().getBoolean(ARG_LVL_COMPETITORS);

        ((CheckBox)getView().findViewById(R.id.groupLevelsPickerBeginners)).setChecked(beginners);
        ((CheckBox)getView().findViewById(R.id.groupLevelsPickerIntermediate)).setChecked(intermediate);
        ((CheckBox)getView().findViewById(R.id.groupLevelsPickerCompetitors)).setChecked(competitors);

        // Both buttons share this fragment as their click listener, and onClick tells them apart
        // by view id.
        getView().findViewById(R.id.saveButton).setOnClickListener(this);
        getView().findViewById(R.id.cancelButton).setOnClickListener(this);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.GROUP_LEVELS_PICKER.toEvent();
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.cancelButton:
                handleCancelClick();
                break;
            case R.id.saveButton:
                handleSaveClick();
                break;
        }
    }

    private void handleCancelClick() {
        // Cancel uses the dialog's cancel path, which differs from the dismiss used by Save, and
        // it does not call the listener.
        getDialog().cancel();
    }

    private void handleSaveClick() {
        // The flags are read from the views and not from the arguments, so the user's toggles are
        // what get reported, and all three are sent even if unchanged.
        boolean beginners = ((CheckBox)getView().findViewById(R.id.groupLevelsPickerBeginners)).isChecked();
        boolean intermediate = ((CheckBox)getView().findViewById(R.id.groupLevelsPickerIntermediate)).isChecked();
        boolean competitors = ((CheckBox)getView().findViewById(R.id.groupLevelsPickerCompetitors)).isChecked();

        if (mListener != null) {
            mListener.onLevelsSet(beginners, intermediate, competitors);
        }

        getDialog().dismiss();
    }

}
