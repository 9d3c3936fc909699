/*
 * Shows a dialog with two text fields for a first and last name, pre-filled from its arguments,
 * and passes the trimmed pair to an OnNameSetListener when Save is pressed. newInstance packs the
 * title and names into the fragment arguments, and onViewCreated reads them back and binds the
 * views. onViewCreated also registers the fragment as TextWatcher on both fields, so onTextChanged
 * keeps Save enabled only while both trimmed names are non-empty. The listener is held in a plain
 * field set through setOnNameSetListener, not in the arguments.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.views.FloatLabelLayout;

public class NamePickerDialogFragment extends EasyCoachBaseDialogFragment
        implements TextWatcher {

    protected static final String ARG_TITLE = "title";
    private static final String ARG_FIRST_NAME = "first_name";
    private static final String ARG_LAST_NAME = "last_name";

    protected TextView mTitleView;
    protected EditText mFirstNameView;
    protected EditText mLastNameView;
    protected Button mSaveButton;

    private OnNameSetListener mListener;

    /**
     * The title is a string resource id that onViewCreated passes to setText(int); null names
     * leave the fields empty.
     */
    public static NamePickerDialogFragment newInstance(int title, String firstName, String lastName) {
        NamePickerDialogFragment fragment = new NamePickerDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_TITLE, title);
        args.putString(ARG_FIRST_NAME, firstName);
        args.putString(ARG_LAST_NAME, lastName);
        fragment.setArguments(args);
        return fragment;
    }

    public static NamePickerDialogFragment newInstance(int title) {
        return newInstance(title, null, null);
    }

    public void setOnNameSetListener(OnNameSetListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSaveButton = (Button) view.findViewById(R.id.saveButton);
        mFirstNameView = (EditText) view.findViewById(R.id.namePickerFirstName);
        mLastNameView = (EditText) view.findViewById(R.id.namePickerLastName);
        mTitleView = (TextView) view.findViewById(R.id.namePickerTitle);

        view.findViewById(R.id.cancelButton).setOnClickListener(v-> handleCancelClick());
        mSaveButton.setOnClickListener(v-> handleSaveClick());

        // newInstance always supplies arguments, so this block runs for fragments built through
        // it; without arguments no watcher is attached and Save keeps its layout state.
        if (getArguments() != null) {
            int title = getArguments().getInt(ARG_TITLE);
            String firstName = getArguments().getString(ARG_FIRST_NAME);
            String lastName = getArguments().getString(ARG_LAST_NAME);

            mTitleView.setText(title);
            // Save starts disabled, and the watchers are attached before the names are filled in,
            // so the setText calls below run onTextChanged. With "Ann" and "Lee", filling the
            // first name leaves Save off because the last name is still empty, and filling the
            // last name turns it on.
            mSaveButton.setEnabled(false);
            mFirstNameView.addTextChangedListener(this);
            mLastNameView.addTextChangedListener(this);

            if (!TextUtils.isEmpty(firstName)) {
                mFirstNameView.setText(firstName);
                // Puts the cursor after the pre-filled first name.
                mFirstNameView.setSelection(mFirstNameView.getText().length());

                // Update floating label position of first input field
                if(mFirstNameView.getParent() instanceof FloatLabelLayout) {
                    ((FloatLabelLayout)mFirstNameView.getParent()).updateHint();
                }
            }

            if (!TextUtils.isEmpty(lastName)) {
                mLastNameView.setText(lastName);

                // Update floating label position of last input field
                if(mLastNameView.getParent() instanceof FloatLabelLayout) {
                    ((FloatLabelLayout)mLastNameView.getParent()).updateHint();
                }
            }
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.NAME_PICKER.toEvent();
    }

    public void handleCancelClick() {
        // Uses cancel() rather than dismiss() so the dialog's cancel path runs; nothing is sent to
        // the listener.
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    public void handleSaveClick() {
        // Values are trimmed but not checked here; empty names are kept out because onTextChanged
        // leaves Save disabled until both are present. The listener is notified before the dialog
        // is dismissed.
        if (mListener != null) {
            mListener.onNameSet(getTrimmedText(mFirstNameView), getTrimmedText(mLastNameView));
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This one watcher serves both fields, so every change to either re-reads both;
        // whitespace-only input such as "  " trims to empty and keeps Save disabled.
        mSaveButton.setEnabled(!TextUtils.isEmpty(getTrimmedText(mFirstNameView))
                && !TextUtils.isEmpty(getTrimmedText(mLastNameView)));
    }

    private String getTrimmedText(EditText text) {
        return text.getText().toString().trim();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_name_picker;
    }

    @Override
    public boolean showKeyboardOnOpen() {
        return true;
    }

    public interface OnNameSetListener {
        void onNameSet(String firstName, String lastName);
    }
}
