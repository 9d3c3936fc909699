/*
 * Shows a static legend dialog from its layout; its only wired control is a cancel button that
 * dismisses it.
 */
package com.pelnenix.android.easycoach.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class CustomeLegendDialogFragment extends EasyCoachBaseDialogFragment {


    @Override public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MESSAGE_TYPE_PICKER.toEvent();
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button cancelButton = (Button) view.findViewById(R.id.cancelButton);
        // The null check lets the layout omit the button; then no click handler is attached.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> handleComposeSmsClick());
        }
    }

    @Override public int getContentView() {
        return R.layout.custome_legend_dialog;
    }

    /**
     * Dismisses only while a dialog exists; getDialog() returns null otherwise.
     */
    public void handleComposeSmsClick() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }
}
