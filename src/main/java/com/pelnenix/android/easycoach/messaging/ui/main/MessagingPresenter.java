/*
 * Actions the messaging screen hands its presenter: loading and paging a club's messages, opening
 * one, search state and query, refreshing, and composing email or SMS.
 */
package com.pelnenix.android.easycoach.messaging.ui.main;

import com.pelnenix.android.easycoach.messaging.data.Message;

import java.util.List;

public interface MessagingPresenter {
    void presentData(List<Message> messages);
    void loadData(long clubId);
    void openMessage(Message message);
    void openSearch();
    void closeSearch();
    void onSearchQueryChanged(String query);
    void loadMoreMessages();
    void refresh();
    void composeEmail();
    void composeSms();
}
