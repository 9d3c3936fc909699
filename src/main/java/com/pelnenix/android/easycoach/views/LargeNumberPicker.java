/*
 * A NumberPicker that restyles its number input: every addView override passes the new child to
 * styleView, which gives EditText children a large text size and the primary text color.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.pelnenix.android.easycoach.R;

public class LargeNumberPicker extends NumberPicker {

    private float mNumberSize;
    private int mNumberColor;

    public LargeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        styleView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        styleView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        styleView(child);
    }

    private void styleView(View child) {
        // Color and size load lazily on the first call rather than in the constructor, so styling
        // also works for children added before the constructor body runs; both being 0 marks "not
        // loaded yet".
        if (mNumberColor == 0 && mNumberSize == 0) {
            mNumberColor = getResources().getColor(R.color.text_primary);
            mNumberSize = getResources().getDimension(R.dimen.text_size_large);
        }
        if (child instanceof EditText) {
            EditText numberView = (EditText)child;
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNumberSize);
            numberView.setTextColor(mNumberColor);
        }
    }
}
