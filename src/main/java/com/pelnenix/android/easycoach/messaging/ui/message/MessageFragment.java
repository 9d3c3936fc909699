/*
 * Shows a single message whose id comes from the fragment arguments. In onCreate it loads the
 * message through its own model; in onViewCreated it sets up the portrait toolbar and adds header
 * and content child fragments. Pending model changes are uploaded on every pause. The title, the
 * toolbar and the logged page event all depend on the message loaded in onCreate.
 */
package com.pelnenix.android.easycoach.messaging.ui.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.model.MessageModel;
import com.pelnenix.android.easycoach.messaging.model.MessageModelImpl;
import com.pelnenix.android.easycoach.messaging.ui.message.content.MessageContentFragment;
import com.pelnenix.android.easycoach.messaging.ui.message.header.MessageHeaderFragment;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class MessageFragment extends EasyCoachBaseFragment {

    /**
     * MessagingPresenterImpl compares these arguments to decide whether the message shown has
     * changed.
     */
    private static final String ARG_MESSAGE_ID = "message_id";

    private MessageModel mModel;
    private Message mMessage;

    /**
     * The id is the only argument, so two instances for the same message have equal arguments.
     */
    public static MessageFragment newInstance(long messageId) {

        MessageFragment fragment = new MessageFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_MESSAGE_ID, messageId);
        fragment.setArguments(args);

        return fragment;
    }

    public Message getMessage() {
        return mMessage;
    }

    public MessageModel getModel() {
        return mModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A Bundle returns 0 for a missing long key.
        long messageId = getArguments().getLong(ARG_MESSAGE_ID);

        mModel = new MessageModelImpl();
        mMessage = (Message) mModel.loadById(messageId);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pushes any local edits to the message whenever the screen is paused, including when it
        // is replaced by another message in landscape.
        mModel.uploadChanges(true);
    }

    @Override
    public boolean hasToolbarMenu() {
        // In landscape this fragment sits beside the list and leaves the toolbar to the host
        // screen.
        return isPortraitOrientation();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (isPortraitOrientation()) {
            final EasyCoachMainActivity activity = (EasyCoachMainActivity) getBaseActivity();
            activity.showUpNavigation(true);

            // Types other than email and SMS keep the toolbar's current title.
            if (getMessage().getType() == BaseMessage.MessageType.EMAIL) {
                activity.getToolbar().setTitle(R.string.fragment_message_header_email_title);
            } else if (getMessage().getType() == BaseMessage.MessageType.SMS) {
                activity.getToolbar().setTitle(R.string.fragment_message_header_sms_title);
            }
        }

        // On recreation the child fragments are restored by the fragment manager, so adding them
        // again would duplicate them.
        if (savedInstanceState == null) {
            FragmentUtils.replaceChildFragment(this, R.id.messageHeaderContainer, new MessageHeaderFragment());
            FragmentUtils.replaceChildFragment(this, R.id.messageContentContainer, new MessageContentFragment());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_message;
    }

    @Override
    public LogEvent logPageLoad() {
        // The message's type value is logged as the page's "type" parameter.
        return LogEvent.PageLoad.MESSAGE.toEvent().param("type", getMessage().getType().getValue());
    }
}
