/*
 * A vertical container that aligns its direct LabelValueView children when it is attached, by
 * giving every label the width of the widest label. Because this runs only on attach, labels
 * changed later are not aligned again.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LabelValueViewLayout extends LinearLayout {

    public LabelValueViewLayout(Context context) {
        this(context, null);
    }

    public LabelValueViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelValueViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateLabelWidths();
    }

    protected void updateLabelWidths() {
        int maxWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LabelValueView) {
                TextView labelView = ((LabelValueView) child).getLabelView();
                // Measuring with 0 for both specs is MeasureSpec.UNSPECIFIED, so each label
                // reports its natural text width; with labels of 80 and 120 px, maxWidth becomes
                // 120.
                labelView.measure(0, 0);
                maxWidth = Math.max(maxWidth, labelView.getMeasuredWidth());
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LabelValueView) {
                TextView labelView = ((LabelValueView) child).getLabelView();
                // This changes the existing params in place; the requestLayout below makes the new
                // widths take effect.
                labelView.getLayoutParams().width = maxWidth;
            }
        }
        requestLayout();
    }
}
