package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps an EditText and shows its hint as a small label above it while the field holds text, so
 * the hint stays readable after typing. The first EditText child is the one followed.
 */
public class FloatLabelLayout extends LinearLayout {

    private static final float LABEL_TEXT_SIZE_SP = 12f;

    private TextView mLabel;
    private EditText mEditText;

    public FloatLabelLayout(Context context) {
        super(context);
        init();
    }

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mLabel = new TextView(getContext());
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, LABEL_TEXT_SIZE_SP);
        // Invisible rather than gone, so the field does not jump when the label appears.
        mLabel.setVisibility(INVISIBLE);
        super.addView(mLabel, -1, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText && mEditText == null) {
            setEditText((EditText) child);
        }
        super.addView(child, index, params);
    }

    private void setEditText(EditText editText) {
        mEditText = editText;
        mLabel.setTextColor(editText.getHintTextColors());
        mLabel.setPadding(editText.getPaddingLeft(), 0, editText.getPaddingRight(), 0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLabelVisibility();
            }
        });
        updateHint();
    }

    /**
     * Takes the field's current hint as the label text. Call after changing the hint from code.
     */
    public void updateHint() {
        if (mEditText != null) {
            mLabel.setText(mEditText.getHint());
            updateLabelVisibility();
        }
    }

    private void updateLabelVisibility() {
        boolean show = !TextUtils.isEmpty(mEditText.getText()) && !TextUtils.isEmpty(mLabel.getText());
        mLabel.setVisibility(show ? VISIBLE : INVISIBLE);
    }
}
