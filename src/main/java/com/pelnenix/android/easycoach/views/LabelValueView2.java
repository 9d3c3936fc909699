/*
 * A vertical variant of LabelValueView: it inflates label_value_view2 through the getLayoutRes
 * override, then stacks the children vertically.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnenix.android.easycoach.R;

public class LabelValueView2 extends LabelValueView {

    public LabelValueView2(Context context) {
        this(context, null);
    }

    public LabelValueView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelValueView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after the base constructor has inflated and configured the view, so it
        // overrides any orientation set earlier.
        setOrientation(VERTICAL);
    }

    @Override
    int getLayoutRes() {
        return R.layout.label_value_view2;
    }
}
