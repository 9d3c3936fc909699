/*
 * Fills the message header from the message held by MessageBasePresenter and runs the resend flow
 * for failed deliveries. presentData sets title, sender, sent date, the error marker when any
 * recipient has FAILED status, and the type icon, then loads the picture, through a background
 * task when the sender is a club. Resending goes from the confirm dialog to ResendMessageTask,
 * which sends through MessagingService off the main thread and reports back through the view. The
 * mResendMessageEnabled flag, cleared while a send runs, keeps a second confirmation from opening.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.header;

import android.content.Context;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.MessagingService;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.data.MessageRecipient;
import com.pelnenix.android.easycoach.messaging.data.MessageSender;
import com.pelnenix.android.easycoach.messaging.data.ResendMessage;
import com.pelnenix.android.easycoach.messaging.data.SendMessage;
import com.pelnenix.android.easycoach.messaging.model.MessageModel;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageBasePresenter;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageHeaderPresenterImpl extends MessageBasePresenter implements MessageHeaderPresenter {

    /**
     * True when no resend is running; cleared in onPreExecute and set again in onPostExecute of
     * ResendMessageTask.
     */
    private boolean mResendMessageEnabled = true;

    public MessageHeaderPresenterImpl(MessageHeaderView view, Message message, MessageModel messageModel, FragmentManager fragmentManager) {
        super(view, message, messageModel, fragmentManager);
    }

    @Override
    public void loadData() {
        presentData();
    }

    private void initType() {
        // Only EMAIL and SMS get an icon; any other type leaves the icon view as laid out.
        if (getMessage().getType() == BaseMessage.MessageType.EMAIL) {
            getView().initTypeIcon(R.drawable.ic_email_dark);
        } else if (getMessage().getType() == BaseMessage.MessageType.SMS) {
            getView().initTypeIcon(R.drawable.ic_sms_dark);
        }
    }

    private void initPicture(String pictureUrl) {
        // EMAIL gets the email colour as placeholder; every other type, not only SMS, gets the SMS
        // colour.
        int placeholderRes = getMessage().getType() == BaseMessage.MessageType.EMAIL ?
                R.color.message_email : R.color.message_sms;

        getView().initPicture(pictureUrl, placeholderRes);
    }

    @Override
    public void presentData() {
        initTitle();
        initSender();
        getView().initSentDate(DateUtils.mediumDateTime(getMessage().getSentDateTime()));
        // A single FAILED recipient is enough to show the error marker.
        if (!getFailedRecipients().isEmpty()) {
            getView().showError();
        }
        initType();

        // A club sender's picture has to be looked up through the model, so it loads off the main
        // thread; otherwise the sender's own picture URL is used directly.
        if (getMessage().isMessageSenderClub()) {
            Utils.execute(new LoadClubPictureTask(getMessage().getClubId()));
        } else {
            initPicture(getMessage().getSender().getPicture());
        }
    }

    private void hideSendingMessage() {
        // Progress and the resend flag change together, so the confirmation can't be opened while
        // progress is showing.
        getView().hideProgress();
        mResendMessageEnabled = true;
    }

    private void showSendingMessage() {
        getView().showProgress();
        mResendMessageEnabled = false;
    }

    private class ResendMessageTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Context is taken from App.getContext() when the task is built, for use on the background
         * thread.
         */
        private Context context = App.getContext();
        private Message message;

        public ResendMessageTask(Message message) {
            this.message = message;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the send, closing the resend gate and showing
            // progress.
            showSendingMessage();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            ResendMessage resendMessage = new ResendMessage(message);

            List<SendMessage> updatedMessages = new ArrayList<>();
            // sendMessages takes a list, so the single ResendMessage is wrapped in a one-element
            // list.
            updatedMessages.add(resendMessage);

            return MessagingService.sendMessages(context, message.getClubId(), updatedMessages);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The gate reopens whatever the outcome, so a failed send can be tried again.
            hideSendingMessage();

            if (!success) {
                getView().showResendingMessageFailed();
            } else {
                getView().showResendingMessageSucceeded();
                // On success the default EventBus gets a BusEventMessageSent so its subscribers
                // can react.
                EventBus.getDefault().post(new BusEvents.BusEventMessageSent());
            }
        }
    }

    private void initSender() {
        MessageSender sender = getMessage().getSender();
        String senderText;
        if (sender != null) {
            if (getMessage().getType() == BaseMessage.MessageType.EMAIL) {
                // Email senders read as the name followed by the address in brackets, SMS senders
                // as the name only; a null sender or any other type gives an empty string.
                senderText = Utils.format("%s (%s)", sender.getName(),
                        sender.getEmail());
            } else if (getMessage().getType() == BaseMessage.MessageType.SMS) {
                senderText = sender.getName();
            } else {
                senderText = "";
            }
        } else {
            senderText = "";
        }
        getView().initSender(senderText);
    }

    @Override
    public void showErrorInformation() {
        // Names follow the recipients' order; with no failures the dialog still opens, with an
        // empty list.
        List<MessageRecipient> recipients = getFailedRecipients();
        List<String> names = new ArrayList<>(recipients.size());
        for (MessageRecipient recipient : recipients) {
            names.add(recipient.getRecipientName(getMessage().getType()));
        }

        getView().showFailedRecipients(names);
    }

    private List<MessageRecipient> getFailedRecipients() {
        // Built fresh on every call by filtering for FAILED status; the message's own list is left
        // unchanged.
        List<MessageRecipient> failedRecipients = new ArrayList<>();
        for (MessageRecipient recipient : getMessage().getRecipients()) {
            if (recipient.getStatus() == MessageRecipient.MessageRecipientStatus.FAILED) {
                failedRecipients.add(recipient);
            }
        }
        return failedRecipients;
    }

    private void initTitle() {
        if (getMessage().getType() == BaseMessage.MessageType.EMAIL) {
            getView().initTitle(getMessage().getTitle(), true);
        } else if (getMessage().getType() == BaseMessage.MessageType.SMS) {
            // SMS has no subject, so a fixed resource string is set but the title row is hidden;
            // other types leave the title untouched.
            getView().initTitle(Res.string(R.string.fragment_message_header_sms_title), false);
        }
    }

    private void confirmResendMessage() {
        // While a resend runs the gate is closed and the call does nothing; a positive click
        // starts ResendMessageTask on the current message, and a negative click does nothing.
        if (mResendMessageEnabled) getView().showConfirmResendMessageDialog(new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                Utils.execute(new ResendMessageTask(getMessage()));
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    @Override
    public MessageHeaderView getView() {
        // The cast holds because the constructor only accepts a MessageHeaderView.
        return (MessageHeaderView) super.getView();
    }

    @Override
    public void resendMessage() {
        confirmResendMessage();
    }

    private class LoadClubPictureTask extends AsyncTask<Void, Void, String> {
        private long mClubId;

        public LoadClubPictureTask(long clubId) {
            mClubId = clubId;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Runs off the main thread; the returned URL goes to initPicture back on the main
            // thread.
            return getModel().loadClubPicture(mClubId);
        }

        @Override
        protected void onPostExecute(String pictureUrl) {
            super.onPostExecute(pictureUrl);
            initPicture(pictureUrl);
        }
    }
}
