/*
 * Presenter contract for the message header, including resend and error details.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.header;

public interface MessageHeaderPresenter {
    void loadData();

    void resendMessage();

    void presentData();

    void showErrorInformation();
}
