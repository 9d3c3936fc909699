/*
 * Feeds the content view from the message held by MessageBasePresenter. loadData simply calls
 * presentData, which pushes recipients, then attachments, then body text into the
 * MessageContentView, all synchronously on the calling thread.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.content;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.data.MessageRecipient;
import com.pelnenix.android.easycoach.messaging.model.MessageModel;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MessageContentPresenterImpl extends MessageBasePresenter implements MessageContentPresenter {

    public MessageContentPresenterImpl(MessageContentView view, Message message, MessageModel messageModel, FragmentManager fragmentManager) {
        super(view, message, messageModel, fragmentManager);
    }

    @Override
    public MessageContentView getView() {
        // The base class holds the view under a general type; the cast holds because the
        // constructor only accepts a MessageContentView.
        return (MessageContentView) super.getView();
    }

    @Override
    public void loadData() {
        presentData();
    }

    @Override
    public void presentData() {
        initRecipients();
        getView().initAttachments(getMessage().getAttachments());
        getView().initContent(getMessage().getContent());
    }

    private void initRecipients() {
        // Each recipient becomes its display name for the message type, in the original order; the
        // list is presized to the recipient count.
        List<String> recipients = new ArrayList<>(getMessage().getRecipients().size());
        for (MessageRecipient recipient : getMessage().getRecipients()) {
            recipients.add(recipient.getRecipientName(getMessage().getType()));
        }
        getView().initRecipients(recipients);
    }
}
