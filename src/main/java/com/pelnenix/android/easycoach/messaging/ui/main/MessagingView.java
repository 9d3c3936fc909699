/*
 * Callbacks through which MessagingPresenterImpl drives the message list screen: filling and
 * filtering the list, empty and premium placeholders, progress, network notices and the embedded
 * message pane.
 */
package com.pelnenix.android.easycoach.messaging.ui.main;

import android.widget.Filter;

import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageFragment;

import java.util.List;

public interface MessagingView {

    void initMessagesList(List<Message> messages);

    void showNoMessagesEmptyView();

    void hideNoMessagesEmptyView();

    void initDateRange(String startDate, String endDate);

    void filterMembersList(String newText);

    void showProgress();

    void hideProgress();

    void showMessageView(MessageFragment messageFragment);

    void highlightSelectedMessage(Message message);

    void showNetworkUnavailableMessage();

    void showShowingOfflineMessages();

    void toggleAdapterSearchMode(boolean searchMode);

    /**
     * The listener's onFilterComplete is where the presenter leaves search mode and re-presents
     * the list.
     */
    void removeMessagesListFilter(Filter.FilterListener mFilterListener);

    void showUnlockPremiumPlaceholder(boolean show);
}
