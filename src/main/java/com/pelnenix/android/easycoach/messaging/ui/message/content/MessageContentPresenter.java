/*
 * Presenter contract for message content: load, then present the data.
 */
package com.pelnenix.android.easycoach.messaging.ui.message.content;

public interface MessageContentPresenter {
    void loadData();

    void presentData();
}
