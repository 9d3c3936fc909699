/*
 * Drives the messaging screen: it checks whether the club is premium, loads the club's messages
 * for a date range on a background task and pushes them to MessagingView. The task may download
 * first, then reads messages from the local model, and its result is dropped if the range has
 * changed meanwhile. After each presentation a message is restored from the saved selection:
 * portrait posts bus events, landscape embeds a MessageFragment. Refresh, search closing and
 * paging to earlier months all lead back into the same load-and-present path.
 */
package com.pelnenix.android.easycoach.messaging.ui.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Filter;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.MessagingService;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.messaging.data.BaseMessage;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.model.MessageModel;
import com.pelnenix.android.easycoach.messaging.model.MessageModelImpl;
import com.pelnenix.android.easycoach.messaging.ui.compose.ComposeMessageDialogFragment;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageFragment;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.utils.DateUtils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class MessagingPresenterImpl implements MessagingPresenter {

    /**
     * Last list delivered for the current range; it stays null until the first load finishes, and
     * the filter listener re-presents it.
     */
    private List<Message> mMessages;
    private long mClubId;
    private boolean mIsPortrait;
    /**
     * True while the next presentation should treat the selection as fresh; in portrait it is the
     * only case in which highlighting happens, and presentData clears it.
     */
    private boolean mFirstRun;
    /**
     * Its object identity, not its dates, tells a finished task whether its result is still
     * wanted.
     */
    private DateRange mDateRange;
    private MessagingView mView;
    private MessageModel mMessageModel;

    private FragmentManager mFragmentManager;
    /**
     * Arguments of the message fragment shown in landscape; null means nothing is shown, so the
     * next openMessage always shows one.
     */
    private Bundle mCurrentContentArgs;

    public MessagingPresenterImpl(MessagingView view, FragmentManager fm, boolean isPortrait) {
        mIsPortrait = isPortrait;
        mView = view;
        mFragmentManager = fm;
        mMessageModel = new MessageModelImpl();
        initDateRange();
    }

    @Override
    public void loadData(long clubId) {
        mClubId = clubId;
        // Resetting these makes the next presentation reopen and highlight the default message,
        // even if it is the one already shown.
        mFirstRun = true;
        mCurrentContentArgs = null;

        boolean isPremiumClub = new ClubModelImpl().loadPremiumClub(clubId);
        getView().showUnlockPremiumPlaceholder(!isPremiumClub);

        if (isPremiumClub) {
            reloadData(Constants.UPDATE_LONG);
        }
    }

    private void reloadData(int updateInterval) {
        // The interval is handed to doInBackground as its single parameter and decides whether a
        // download is due.
        Utils.execute(new LoadMessagesTask(mClubId, mDateRange), new Integer[]{updateInterval});
    }

    private void initDateRange() {
        LocalDate today = LocalDate.now();
        // Runs from the first day of last month to today; on the 15th of a month the start is the
        // 1st of the previous month, about six weeks back.
        mDateRange = new DateRange(today.withDayOfMonth(1).minusMonths(1), today);
    }

    @Override
    public void presentData(List<Message> messages) {
        getView().initMessagesList(messages);
        openDefaultMessage(messages);

        if (messages.isEmpty()) {
            getView().showNoMessagesEmptyView();
        } else {
            getView().hideNoMessagesEmptyView();
        }

        String startDate = DateUtils.shortDate(mDateRange.getStart());
        String endDate = DateUtils.shortDate(mDateRange.getEnd());
        getView().initDateRange(startDate, endDate);

        // Cleared last, so the openMessage and highlight calls made above still see the first-run
        // state.
        mFirstRun = false;
    }

    @Override
    public void onSearchQueryChanged(String newText) {
        getView().filterMembersList(newText);
    }

    @Override
    public void refresh() {
        handleRefresh();
    }

    @Override
    public void composeSms() {
        showComposeSmsDialog();
    }

    @Override
    public void composeEmail() {
        showComposeEmailDialog();
    }

    @Override
    public void openMessage(Message message) {

        PrefUtils.saveSelectedMessagingMessage(message.getId());
        EventBus.getDefault().post(new BusEvents.BusEventHideGlobalSearch());

        if (mIsPortrait) {
            EventBus.getDefault().post(new BusEvents.BusEventMessageSelected(message));
        } else {
            MessageFragment fragment = MessageFragment.newInstance(message.getId());
            // Fragments for the same message have equal arguments, so selecting the message
            // already shown skips replacing it.
            if (!Utils.equalBundles(mCurrentContentArgs, fragment.getArguments())) {
                highLightMessage(message);
                getView().showMessageView(fragment);
                mCurrentContentArgs = new Bundle(fragment.getArguments());
            }
        }
    }

    private void highLightMessage(Message message) {
        // Landscape always highlights; portrait highlights only during the first presentation
        // after a load, refresh or search close, when openDefaultMessage restores the saved
        // selection.
        if (!mIsPortrait || mFirstRun) {
            getView().highlightSelectedMessage(message);
        }
    }

    @Override
    public void loadMoreMessages() {
        DateTime startDate = mDateRange.getStart();
        // This replaces the range with a new one. Each LoadMessagesTask keeps the range it was
        // started with, and the new task uses the earlier start date for the query.
        mDateRange = new DateRange(startDate.minusMonths(1).toLocalDate(), mDateRange.getEnd().toLocalDate());
        reloadData(Constants.UPDATE_SHORT);

        // Offline, the task still runs and returns the stored messages for the wider range; the
        // view is only told that they are offline data.
        if (!NetworkUtils.isNetworkAvailable(App.getContext())) {
            getView().showShowingOfflineMessages();
        }
    }

    @Override
    public void openSearch() {
        getView().toggleAdapterSearchMode(true);
    }

    @Override
    public void closeSearch() {
        // The view gets the listener so that it can report when the filter has been removed; the
        // rest of closing the search happens there.
        getView().removeMessagesListFilter(mFilterListener);
    }

    /**
     * Runs when the filter removal completes: it leaves search mode and re-presents the full list
     * as on a first run, so the default message is reopened.
     */
    private final Filter.FilterListener mFilterListener = new Filter.FilterListener() {
        @Override
        public void onFilterComplete(int count) {
            getView().toggleAdapterSearchMode(false);

            if (mMessages != null) {
                mCurrentContentArgs = null;
                mFirstRun = true;
                presentData(mMessages);
            }
        }
    };

    private void handleRefresh() {

        if (NetworkUtils.isNetworkAvailable(App.getContext())) {

            mFirstRun = true;
            mCurrentContentArgs = null;
            reloadData(Constants.UPDATE_FORCE);
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    private void showComposeSmsDialog() {
        showComposeMessageDialog(BaseMessage.MessageType.SMS);
    }

    private void showComposeEmailDialog() {
        showComposeMessageDialog(BaseMessage.MessageType.EMAIL);
    }

    private void showComposeMessageDialog(BaseMessage.MessageType type) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {

            ComposeMessageDialogFragment.newInstance(type, mClubId).show(mFragmentManager);
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    /**
     * Being an inner class, it reads the presenter's current mDateRange and view when it finishes
     * on the main thread.
     */
    private class LoadMessagesTask extends AsyncTask<Integer, Void, List<Message>> {

        private long clubId;
        private DateRange dateRange;
        private Context context;

        public LoadMessagesTask(long clubId, DateRange dateRange) {
            this.clubId = clubId;
            this.dateRange = dateRange;
            this.context = App.getContext();
        }

        @Override
        protected List<Message> doInBackground(Integer... params) {

            int updateInterval = params == null ? Constants.UPDATE_LONG : params[0];

            // update message data from network
            LastUpdate lastUpdate = new LastUpdateDAO().load(LastUpdate.fromClub(LastUpdate.CLUB_MESSAGING, clubId, dateRange.getStart()));

            // The last-update record is built from the club and the range start, so each start
            // date checks its own download time; a download happens only online and when that
            // record says the interval has passed.
            if (NetworkUtils.isNetworkAvailable(context) && lastUpdate.shouldUpdate(updateInterval)) {
                // show progress on getView()
                publishProgress();
                MessagingService.downloadClubMessages(context, clubId, dateRange);
            }

            // Reads local storage whether or not a download ran, which is how offline loads still
            // return messages.
            return getModel().loadForClubDateRange(clubId, dateRange);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            getView().showProgress();
        }

        @Override
        protected void onPostExecute(List<Message> messages) {
            super.onPostExecute(messages);

            // A newer range has been requested since this task started.
            if (dateRange != mDateRange) {
                return;
            }

            // populate messages on getView()
            mMessages = messages;
            getView().hideProgress();
            presentData(messages);
        }
    }

    private void openDefaultMessage(List<Message> messages) {
        if (!messages.isEmpty()) {
            long savedMessageId = PrefUtils.loadSelectedMessagingMessage();// id of the previously selected message
            if (savedMessageId != 0L) {// valid selection saved
                for (Message m : messages) {
                    if (m.getId() == savedMessageId) {
                        if (mIsPortrait) {
                            highLightMessage(m);
                        } else {
                            openMessage(m);
                        }
                        return;
                    }
                }
            }
            // With no saved match, landscape falls back to the first message and portrait leaves
            // nothing selected.
            if (!mIsPortrait) {
                openMessage(messages.get(0));
            }
        }
    }

    public MessagingView getView() {
        return mView;
    }

    public MessageModel getModel() {
        return mMessageModel;
    }
}
