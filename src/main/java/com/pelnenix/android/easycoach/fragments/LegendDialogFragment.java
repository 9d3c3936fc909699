/*
 * Dialog that shows the legend layout; its cancel button only dismisses it, and its page load is
 * logged as the MESSAGE_TYPE_PICKER event.
 */
package com.pelnenix.android.easycoach.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class LegendDialogFragment extends EasyCoachBaseDialogFragment {

    @Override
    public int getContentView() {
        return R.layout.legend_dialog;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MESSAGE_TYPE_PICKER.toEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button cancelButton = (Button)view.findViewById(R.id.cancelButton);

        if (cancelButton != null) {
            cancelButton.setOnClickListener(view1 -> handleComposeSmsClick());
        }
    }

    /**
     * Only dismisses the dialog; getDialog is null when the fragment is not shown as a dialog, and
     * then the click does nothing.
     */
    public void handleComposeSmsClick() {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }
}
