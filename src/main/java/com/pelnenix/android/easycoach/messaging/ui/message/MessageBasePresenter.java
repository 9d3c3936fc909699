/*
 * Holds what a message screen's presenter needs, namely its view, the message, the message model
 * and a fragment manager, all supplied at construction and exposed through getters, with no
 * behaviour of its own.
 */
package com.pelnenix.android.easycoach.messaging.ui.message;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.model.MessageModel;

public class MessageBasePresenter {

    private MessageBaseView mView;
    private Message mMessage;
    private MessageModel mModel;
    private FragmentManager mFragmentManager;

    /**
     * Nothing is loaded here; the caller passes in an already loaded message and model.
     */
    public MessageBasePresenter(MessageBaseView view, Message message,
                                MessageModel messageModel, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        mView = view;
        mMessage = message;
        mModel = messageModel;
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public MessageBaseView getView() {
        return mView;
    }

    public MessageModel getModel() {
        return mModel;
    }

    public Message getMessage() {
        return mMessage;
    }
}
