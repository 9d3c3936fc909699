/*
 * A LabelValueViewLayout variant that draws a dark divider between its children and leaves each
 * label at its own width.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Res;

public class LabelValueViewLayout2 extends LabelValueViewLayout {

    public LabelValueViewLayout2(Context context) {
        this(context, null);
    }

    public LabelValueViewLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelValueViewLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dividers go only between children, not before the first or after the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(Res.drawable(R.drawable.divider_dark));
    }

    @Override
    protected void updateLabelWidths() {
    }
}
