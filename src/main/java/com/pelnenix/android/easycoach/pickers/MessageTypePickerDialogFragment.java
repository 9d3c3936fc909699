/*
 * Dialog for choosing how to compose a message. Its SMS and email buttons each report the matching
 * message type to an optional listener and then dismiss the dialog.
 */
package com.pelnenix.android.easycoach.pickers;

import android.os.Bundle;
import android.view.View;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class MessageTypePickerDialogFragment extends EasyCoachBaseDialogFragment {
    /**
     * Optional: when it is null, tapping either button only closes the dialog.
     */
    private OnMessageTypeSelectedListener mListener;

    public interface OnMessageTypeSelectedListener {
        void onMessageTypeSelected(BaseMessage.MessageType messageType);
    }

    public void setOnMessageTypeSelectedListener(OnMessageTypeSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.messageTypeChooserSms).setOnClickListener(v -> handleComposeSmsClick());
        view.findViewById(R.id.messageTypeChooserEmail).setOnClickListener(v -> handleComposeEmailClick());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MESSAGE_TYPE_PICKER.toEvent();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_message_type_chooser;
    }

    /**
     * The listener runs before the dismissal, so it receives the choice while this dialog is still
     * showing.
     */
    public void handleComposeSmsClick() {
        if (mListener != null) {
            mListener.onMessageTypeSelected(BaseMessage.MessageType.SMS);
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Mirrors the SMS handler but reports the email type.
     */
    public void handleComposeEmailClick() {
        if (mListener != null) {
            mListener.onMessageTypeSelected(BaseMessage.MessageType.EMAIL);
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

}
