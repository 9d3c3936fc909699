/*
 * Dialog that asks for a gender with two tappable rows. Tapping a row reports Gender.FEMALE or
 * Gender.MALE to the listener and closes the dialog. It takes no arguments and has no Set or
 * Cancel buttons, so nothing is preselected.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Gender;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

@SuppressWarnings("unused")
public class GenderPickerDialogFragment extends EasyCoachBaseDialogFragment {

    public interface OnGenderSetListener {
        void onGenderSet(Gender gender);
    }

    /**
     * Both rows are LinearLayouts, and the whole row acts as the tap target.
     */
    protected LinearLayout mFemaleTextView;
    protected LinearLayout mMaleTextView;

    private OnGenderSetListener mListener;

    public static GenderPickerDialogFragment newInstance() {
        return new GenderPickerDialogFragment();
    }

    public void setOnGenderSetListener(OnGenderSetListener listener) {
        mListener = listener;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_gender_picker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFemaleTextView = view.findViewById(R.id.genderPickerFemale);
        mMaleTextView = view.findViewById(R.id.genderPickerMale);

        mFemaleTextView.setOnClickListener(v -> handleFemaleClick());
        mMaleTextView.setOnClickListener(v -> handleMaleClick());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.GENDER_PICKER.toEvent();
    }

    public void handleFemaleClick() {
        handleSetClick(Gender.FEMALE);
    }

    public void handleMaleClick() {
        handleSetClick(Gender.MALE);
    }

    /**
     * Both rows end here, and the dialog is dismissed whether or not a listener was attached.
     */
    private void handleSetClick(Gender gender) {
        if (mListener != null) {
            mListener.onGenderSet(gender);
        }

        // Checking getDialog for null lets a tap with no dialog attached pass without throwing.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

}
