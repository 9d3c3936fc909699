package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * LinearLayout that acts as a RadioGroup for RadioButtons nested at any depth: checking one
 * unchecks the one checked before. Buttons must have distinct ids and be inside a child when that
 * child is added here.
 */
public class MultiLevelRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    /**
     * Set while this group unchecks the previous button, so that change is not handled again.
     */
    private boolean mProtectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener mCheckedChangeListener = (button, isChecked) -> {
        if (mProtectFromCheckedChange) {
            return;
        }
        if (isChecked) {
            if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
                View previous = findViewById(mCheckedId);
                if (previous instanceof CompoundButton) {
                    mProtectFromCheckedChange = true;
                    ((CompoundButton) previous).setChecked(false);
                    mProtectFromCheckedChange = false;
                }
            }
            mCheckedId = button.getId();
        } else if (mCheckedId == button.getId()) {
            mCheckedId = View.NO_ID;
        }
    };

    public MultiLevelRadioGroup(Context context) {
        super(context);
    }

    public MultiLevelRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLevelRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        registerRadioButtons(child);
    }

    private void registerRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(mCheckedChangeListener);
            if (button.isChecked()) {
                mCheckedChangeListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                registerRadioButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * @return the id of the checked button, or -1 when none is checked
     */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }
}
