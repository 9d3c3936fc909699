/*
 * Selection listener that forwards a selection to the subclass's onItemClick only when its
 * position differs from the last one forwarded.
 */
package com.pelnenix.android.easycoach.helpers;

import android.view.View;
import android.widget.AdapterView;

public abstract class SimpleSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

    /**
     * Starts at 0, so a first selection of position 0 is not forwarded.
     */
    private int mSelectedPosition;

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mSelectedPosition != position) {
            onItemClick(parent, view, position, id);
            mSelectedPosition = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
