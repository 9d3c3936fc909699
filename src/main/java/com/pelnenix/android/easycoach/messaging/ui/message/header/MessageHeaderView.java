/*
 * View contract the header presenter drives: header fields, the failed-delivery marker, the resend
 * confirmation with its progress and outcome, and the list of failed recipient names.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.header;

import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageBaseView;

import java.util.List;

public interface MessageHeaderView extends MessageBaseView {
    void initTitle(String title, boolean isVisible);

    void initPicture(String pictureUrl, int placeholderRes);

    void initTypeIcon(int iconResId);

    void initSentDate(String dateCreated);

    void initSender(String sender);

    void showError();

    void showConfirmResendMessageDialog(AlertDialogBuilder.AlertDialogListener resendMessageDialogListener);

    void showResendingMessageFailed();

    void showResendingMessageSucceeded();

    void showProgress();

    void hideProgress();

    void showFailedRecipients(List<String> failedRecipients);
}
