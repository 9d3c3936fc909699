/*
 * Shows a text input dialog, single-line or optionally multi-line, that returns the trimmed entry
 * through two listener types along with an optional caller View. The newInstance overloads store
 * title, hint, initial value and the empty-allowed flag in the arguments. Listeners, caller view,
 * multiline, auto-complete entries and input type live in fields that onViewCreated applies. Save,
 * the keyboard Done action and the save choice of the back-press prompt all go through
 * handleSaveClick, which validates, applies the empty-value rule, notifies listeners and
 * dismisses. A back press with unsaved edits asks before leaving; otherwise it closes as usual.
 */
package com.pelnenix.android.easycoach.pickers;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.FloatLabelLayout;
import com.pelnenix.android.library.views.ClearableEditText;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import java.util.List;

public class TextPickerDialogFragment extends EasyCoachBaseDialogFragment implements TextWatcher {

    /**
     * Sentinel compared against mInputType in onViewCreated.
     */
    public static final int INPUT_TYPE_NOT_SET = -1;
    protected static final String ARG_TITLE = "title";
    protected static final String ARG_HINT = "hint";
    protected static final String ARG_EMPTY_ALLOWED = "empty_allowed";
    protected static final String ARG_VALUE = "value";

    private OnValueSetListener mOnValueSetListener;
    private OnValueChangedListener mValueChangedListener;

    protected TextView mTitleView;
    protected ClearableEditText mValueView;
    protected Button mSaveButton;
    protected Button mCancelButton;

    /**
     * Email pattern checked by FormValidator in handleSaveClick; this field points at the input
     * only after setEmailInput, otherwise it stays null.
     */
    @RegExp(value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", order = 1, messageId = R.string.fragment_signup_form_invalid_email)
    protected ClearableEditText mEmailView;

    /**
     * Phone pattern checked by FormValidator in handleSaveClick; this field points at the input
     * only after setPhoneInput, otherwise it stays null.
     */
    @RegExp(value = "(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]+[0-9])", order = 1, messageId = R.string.fragment_signup_group_error_invalid_phone)
    protected ClearableEditText mPhoneView;

    /**
     * These are set through setters, not stored in the arguments, and are read once in
     * onViewCreated.
     */
    private List<String> mAutoCompleteEntries;
    private boolean mMultiline;
    /**
     * Initial value from the arguments; it is compared trimmed against the input to detect edits.
     */
    private String mValue;
    private boolean mIsEmptyAllowed;
    /**
     * Passed back unchanged to both listeners, so a listener shared by several views receives the
     * one that opened the picker.
     */
    private View mCallerView;
    private int mInputType;

    /**
     * Main factory that every other overload ends in. The listener and caller view go into fields,
     * the rest into arguments.
     */
    public static TextPickerDialogFragment newInstance(OnValueChangedListener valueChangedListener,
            View callerView, String title, String value, String hint, boolean isEmptyAllowed) {
        TextPickerDialogFragment fragment = new TextPickerDialogFragment();
        fragment.setOnValueChangedListener(valueChangedListener);
        fragment.setCallerView(callerView);

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_HINT, hint);
        args.putString(ARG_VALUE, value);
        args.putBoolean(ARG_EMPTY_ALLOWED, isEmptyAllowed);
        fragment.setArguments(args);

        return fragment;
    }

    private void setCallerView(View callerView) {
        mCallerView = callerView;
    }

    public static TextPickerDialogFragment newInstance(OnValueChangedListener valueChangedListener,
            View callerView, int titleResId, String value, int hintResId, boolean isEmptyAllowed) {
        // Resolves both resource ids to strings with Res.string before delegating.
        return newInstance(valueChangedListener, callerView, Res.string(titleResId), value,
                Res.string(hintResId), isEmptyAllowed);
    }

    public static TextPickerDialogFragment newInstance(OnValueChangedListener valueChangedListener,
            View callerView, String title, String value, String hint) {
        // Overloads without isEmptyAllowed default it to true; those without a caller view pass
        // null.
        return newInstance(valueChangedListener, callerView, title, value, hint, true);
    }

    public static TextPickerDialogFragment newInstance(OnValueChangedListener valueChangedListener,
            String title, String value, String hint) {
        return newInstance(valueChangedListener, null, title, value, hint, true);
    }

    public static TextPickerDialogFragment newInstance(OnValueChangedListener valueChangedListener,
            String title, String value, String hint, boolean isEmptyAllowed) {
        return newInstance(valueChangedListener, null, title, value, hint, isEmptyAllowed);
    }

    public static TextPickerDialogFragment newInstance(OnValueChangedListener valueChangedListener,
            View callerView, int titleResId, String value, int hintResId) {
        return newInstance(valueChangedListener, callerView, titleResId, value, hintResId, true);
    }

    public static TextPickerDialogFragment newInstance(OnValueChangedListener valueChangedListener,
            int titleResId, String value, int hintResId) {
        return newInstance(valueChangedListener, null, titleResId, value, hintResId, true);
    }

    public void setOnValueSetListener(OnValueSetListener listener) {
        mOnValueSetListener = listener;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        mValueChangedListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back press is overridden: if the trimmed text differs from the trimmed initial
        // value, showSaveBeforeBackDialog asks first instead of closing.
        return new Dialog(getContext(), R.style.Theme_EasyCoach_Dialog_NotOutsideClosable) {
            @Override
            public void onBackPressed() {
                if (hasValueChanged()) {
                    showSaveBeforeBackDialog();
                } else {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleView = view.findViewById(R.id.textPickerTitle);
        mValueView = view.findViewById(R.id.textPickerValue);
        mSaveButton = view.findViewById(R.id.saveButton);
        mCancelButton = view.findViewById(R.id.cancelButton);

        mSaveButton.setOnClickListener(v-> handleSaveClick());
        mCancelButton.setOnClickListener(v-> handleCancelClick());

        // Arguments are read without a null check, which holds for instances built by newInstance.
        String title = getArguments().getString(ARG_TITLE);
        String hint = getArguments().getString(ARG_HINT);
        mIsEmptyAllowed = getArguments().getBoolean(ARG_EMPTY_ALLOWED);
        mValue = getArguments().getString(ARG_VALUE);

        mTitleView.setText(title);

        mValueView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Done on the keyboard saves like the Save button; other editor actions return false and
        // get default handling.
        mValueView.setOnEditorActionListener((v, actionId, event)-> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                handleSaveClick();
                return true;
            }

            return false;
        });

        if (!TextUtils.isEmpty(hint)) {
            mValueView.setHint(hint);

            // Update floating label position of input field
            ((FloatLabelLayout)mValueView.getParent()).updateHint();
        }

        if (!TextUtils.isEmpty(mValue)) {
            // The initial text is set trimmed. Moving the cursor to its end is posted to run later
            // on the UI thread, and is skipped if isAlive is false by then.
            mValueView.setText(mValue.trim(), false);
            mValueView.post(()-> {
                if (isAlive) {
                    mValueView.setSelection(mValueView.getText().length());
                }
            });
        }

        // The watcher is attached after the initial text is set, so it reacts only to later edits.
        // When empty is allowed no watcher is needed, since Save stays enabled.
        if (!mIsEmptyAllowed) {
            mValueView.addTextChangedListener(this);
        }

        // Save starts enabled only when an empty value is allowed; otherwise onTextChanged enables
        // it once the trimmed text is non-empty.
        mSaveButton.setEnabled(mIsEmptyAllowed);

        // Configure multi-line input
        if (mMultiline) {
            // Multi-line mode lifts the single-line limit and the line cap, adds the multi-line
            // flag to the existing input type and turns off the clear control.
            mValueView.setSingleLine(false);
            mValueView.setMaxLines(Integer.MAX_VALUE);
            mValueView.setInputType(mValueView.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            mValueView.disableClear();
        }

        // Configure auto-complete suggestions
        if (!Utils.isEmpty(mAutoCompleteEntries) && !mAutoCompleteEntries.isEmpty()) {
            // Suggestions are attached only when entries were given, using the simple_list_item
            // row layout.
            ArrayAdapter adapter = new ArrayAdapter<>(requireContext(), R.layout.simple_list_item, mAutoCompleteEntries);
            mValueView.setAdapter(adapter);
        }

        // Configure input type
        if (mInputType != INPUT_TYPE_NOT_SET) {
            // With no setter called, mInputType is 0, which has no class bits and ORs nothing in,
            // so the layout's type is kept. Phone and number carry class bits and go through the
            // clearing branch, while email and person-name are variations that are ORed onto the
            // layout's type.
            int baseType = mValueView.getInputType();
            if ((mInputType & InputType.TYPE_MASK_CLASS) != 0) {
                // A new class replaces the layout's class and variation bits.
                baseType &= ~(InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
            }
            mValueView.setInputType(baseType | mInputType);

            // Pointing an annotated field at the input makes its @RegExp pattern apply when
            // FormValidator runs; the name and number types get no pattern.
            if (mInputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) {
                mEmailView = mValueView;
            } else if (mInputType == InputType.TYPE_CLASS_PHONE) {
                mPhoneView = mValueView;
            }
        }
    }

    private void showSaveBeforeBackDialog() {
        // Save reuses handleSaveClick, and "don't save" cancels the dialog the same way as the
        // Cancel button.
        AlertDialogBuilder.newInstance(getContext(), 0, R.string.dialog_picker_cancel_editing,
                R.string.save, R.string.dont_save, R.string.cancel, new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        handleSaveClick();
                    }

                    @Override
                    public void onNegativeClick() {
                        handleCancelClick();
                    }
                }).show();
    }

    @Override
    public LogEvent logPageLoad() {
        LogEvent event = LogEvent.PageLoad.TEXT_PICKER.toEvent();
        // mTitleView is null before onViewCreated, so in that case the title param is null.
        return event.param("title", mTitleView == null ? null : mTitleView.getText().toString());
    }

    public void handleCancelClick() {
        if (getDialog() != null) {
            getDialog().cancel();
        }
    }

    public void handleSaveClick() {
        // Runs the @RegExp checks on the annotated fields with an error popup callback; the result
        // is combined with the empty rule below.
        boolean valid = FormValidator.validate(this, new SimpleErrorPopupCallback(requireContext(), true));
        String value = mValueView.getText().toString().trim();

        // Accepted when valid || (emptyAllowed && empty), and never when empty is forbidden. An
        // empty entry is therefore accepted when allowed, even if it fails the email or phone pattern.
        if ((valid || mIsEmptyAllowed && value.isEmpty()) && (mIsEmptyAllowed || !value.isEmpty())) {
            if (mValueChangedListener != null) {
                // onValueChanged fires only when there was no initial value or the trimmed entry
                // differs from the trimmed initial value. With an initial " Bob" and an entry of
                // "Bob" it is skipped, while onValueSet still fires on every accepted save.
                if (mValue == null || !value.equals(mValue.trim())) {
                    mValueChangedListener.onValueChanged(mCallerView, value);
                }
            }

            if (mOnValueSetListener != null) {
                mOnValueSetListener.onValueSet(mCallerView, value);
            }

            // Subclasses can override dismissOnPositiveClick to keep the dialog open after a save.
            if (dismissOnPositiveClick(getDialog())) {
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        }
    }

    private boolean hasValueChanged() {
        // Replaces a null initial value with an empty string, so after a back press the null check
        // in handleSaveClick no longer applies and an empty save counts as unchanged.
        if (mValue == null) {
            mValue = "";
        }

        boolean equals = mValueView.getText().toString().trim()
                .equals(mValue.trim());
        return !equals;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only acts when empty is not allowed; whitespace-only text trims to empty and disables
        // Save.
        if (!mIsEmptyAllowed) {
            mSaveButton.setEnabled(!TextUtils.isEmpty(mValueView.getText().toString().trim()));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * This setter and the input-type and auto-complete setters take effect only when called before
     * onViewCreated.
     */
    public void setMultiline() {
        mMultiline = true;
    }

    public void setAutoCompleteEntries(List<String> entries) {
        mAutoCompleteEntries = entries;
    }

    public void setEmptyAllowed(boolean emptyAllowed) {
        // Requires arguments to exist, so call this only on instances built by newInstance.
        mIsEmptyAllowed = emptyAllowed;
        // onViewCreated reads the flag back from the arguments.
        getArguments().putBoolean(ARG_EMPTY_ALLOWED, emptyAllowed);
    }

    public void setEmailInput() {
        // The input-type setters share mInputType, so the last one called wins.
        mInputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    public void setPhoneInput() {
        mInputType = InputType.TYPE_CLASS_PHONE;
    }

    public void setNameInput() {
        mInputType = InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
    }

    public void setNumberInput() {
        mInputType = InputType.TYPE_CLASS_NUMBER;
    }

    /**
     * Hook for subclasses; returning false keeps the dialog open after a successful save.
     */
    public boolean dismissOnPositiveClick(Dialog dialog) {
        return true;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_text_picker;
    }

    @Override
    public boolean showKeyboardOnOpen() {
        return true;
    }

    public interface OnValueSetListener {
        void onValueSet(View callerView, String value);
    }
    public interface OnValueChangedListener {
        void onValueChanged(View callerView, String value);
    }
}
