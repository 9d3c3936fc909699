/*
 * Runs the community screen for one club. Background tasks refresh the club's posts from the
 * server when the stored last-update marker calls for it, then read a page from the local model
 * into mPosts and give the whole list to the view. loadMorePosts(false) reads further local posts
 * from the current list size, and loadMorePosts(true) first downloads older posts and then does
 * the same read. Posting, liking and deleting each call the server in a task and then reload every
 * shown post from offset zero. mOffset and mPreviousStatePostsSize are read by the load task when
 * it runs, so they must be set before it starts.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.CommunityService;
import com.pelnenix.android.easycoach.community.data.CommunityLike;
import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.community.data.CommunityPostType;
import com.pelnenix.android.easycoach.community.data.CommunityQuestion;
import com.pelnenix.android.easycoach.community.data.CommunityTopic;
import com.pelnenix.android.easycoach.community.model.CommunityModel;
import com.pelnenix.android.easycoach.community.model.CommunityModelImpl;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityPresenterImpl implements CommunityPresenter {

    /**
     * Number of posts to load.
     */
    private static final int LOAD_POSTS_LIMIT = 5;

    /**
     * Bundle key for the number of posts shown at save time; the constructor reads it back.
     */
    private static final String ARG_PREVIOUS_STATE_POSTS = "previous_posts_size";

    private CommunityView mView;
    private long mClubId;
    private int mPreviousStatePostsSize; // when restoring state should load at least this many posts

    private CommunityModel mModel;
    /**
     * All posts currently shown, in load order; presentData replaces it at offset zero and appends
     * to it otherwise, and this same list is handed to the view.
     */
    private List<CommunityPost> mPosts;

    /**
     * Index into the club's local posts where the next load starts; 0 means a full reload that
     * replaces mPosts.
     */
    private int mOffset;
    /**
     * Starts true and is only ever set to false, when a load returns a short page and the
     * end-reached marker already exists.
     */
    private boolean mCanLoadMore = true;
    /**
     * Blocks a second loadMorePosts(false) until LoadCommunityPostsTask.onPostExecute clears it.
     */
    private boolean mLoadingMore; // local posts
    private boolean mDownloadingMore; // download missing

    public CommunityPresenterImpl(CommunityView view, Bundle savedInstanceState, boolean canLoadMore) {
        mView = view;

        if (savedInstanceState != null) {
            // A restored screen sizes its first load from this count, so the list doesn't shrink
            // back to a single page.
            mPreviousStatePostsSize = savedInstanceState.getInt(ARG_PREVIOUS_STATE_POSTS);
        }

        mModel = new CommunityModelImpl();
        mPosts = new ArrayList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the count is saved, not the posts; they are read again from the local model on
        // restore.
        outState.putInt(ARG_PREVIOUS_STATE_POSTS, mPosts.size());
    }

    public void loadData(long clubId) {
        mClubId = clubId;
        loadData(clubId, Constants.UPDATE_LONG);
    }

    private void loadData(long clubId, int maxHours) {
        // Only UPDATE_FORCE turns on the forced server refresh; maxHours also goes to the task as
        // its parameter and is checked against the last-update marker there.
        boolean forceRefresh = maxHours == Constants.UPDATE_FORCE;
        Utils.execute(new LoadCommunityPostsTask(App.getContext(), clubId, forceRefresh), maxHours);
    }

    private void reloadData(int maxHoursUpdate) {
        mOffset = 0;
        // Keeping the current count makes the reload cover every shown post, e.g. 12 shown gives a
        // limit of max(12, 5) = 12 instead of 5.
        mPreviousStatePostsSize = mPosts.size();
        // UPDATE_IGNORE reloads even offline, because it is used after a server action has already
        // finished; any other value needs the network.
        if (maxHoursUpdate == Constants.UPDATE_IGNORE || NetworkUtils.isNetworkAvailable(App.getContext())) {
            // load data without showing no network message
            loadData(mClubId, maxHoursUpdate);
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    public void postTopic() {
        getView().showNewTopicInput();
    }
    public void postQuestion() {
        getView().showNewQuestionInput();
    }

    public void refresh() {
        reloadData(Constants.UPDATE_FORCE);
    }

    @Override
    public void confirmDeletePost(final long communityPostId) {
        // Deletion starts only from the dialog's positive button, and deletePost then checks the
        // network.
        getView().showConfirmDeletePostDialog(new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                deletePost(communityPostId);
            }

            @Override
            public void onNegativeClick() {
                // do nothing
            }
        });
    }

    public void likeCommunityPost(long communityPostId) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new LikeCommunityPostTask(App.getContext(), communityPostId));
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    public void commentCommunityPost(long communityPostId) {
        getView().openCommunityPostCommentsDialog(communityPostId, true);
    }

    public void showCommunityPostComments(long communityPostId) {
        getView().openCommunityPostCommentsDialog(communityPostId, false);
    }

    @Override
    public void postNewTopic(String topic) {
        sendNewPost(new CommunityTopic(topic));
    }

    @Override
    public void askNewQuestion(String question) {
        sendNewPost(new CommunityQuestion(question));
    }

    @Override
    public void showCommunityPostLikes(long communityPostId) {
        // Reads the post on the calling thread rather than in a task; the names follow the post's
        // like order.
        CommunityPost communityPost = mModel.loadById(communityPostId);

        List<String> likes = new ArrayList<>();
        for (CommunityLike like : communityPost.getLikes()) {
            likes.add(like.getName());
        }

        getView().showPostLikes(likes);
    }

    @Override
    public void loadMorePosts(boolean downloadMore) {
        // Each flag allows one request of its kind at a time, and a repeated call while one runs
        // is dropped without a message.
        if (downloadMore && !mDownloadingMore) {
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                mDownloadingMore = true;
                Utils.execute(new DownloadMoreCommunityPostsTask(App.getContext(), mClubId));
            } else {
                getView().showNetworkUnavailableMessage();
            }
        } else if (!downloadMore && !mLoadingMore) {
            mLoadingMore = true;
            // Starting at the current size appends the next page; with 5 posts shown, the read
            // begins at index 5.
            mOffset = mPosts.size();
            // Goes through loadData(long) with UPDATE_LONG, so a stale marker can set off a server
            // refresh before the page is read.
            loadData(mClubId);
        }
    }

    private void sendNewPost(CommunityPost post) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new SendCommunityPostTask(App.getContext(), mClubId, post));
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    private CommunityView getView() {
        return mView;
    }

    private class LoadCommunityPostsTask extends AsyncTask<Integer, Void, List<CommunityPost>> {
        private Context context;
        private long clubId;
        private boolean forceRefresh;

        public LoadCommunityPostsTask(Context context, long clubId, boolean forceRefresh) {
            this.context = context;
            this.clubId = clubId;
            this.forceRefresh = forceRefresh;
        }

        @Override
        protected List<CommunityPost> doInBackground(Integer... params) {
            // An empty parameter list falls back to UPDATE_LONG.
            int maxHoursUpdate = Utils.isEmpty(params) ? Constants.UPDATE_LONG : params[0];
            LastUpdateDAO lastUpdateDAO = new LastUpdateDAO();
            LastUpdate lastUpdate = lastUpdateDAO.load(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY, clubId));
            // On the first load for this club it downloads if online; offline it falls through to
            // whatever is stored locally.
            if (lastUpdate.hasNeverUpdated()) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // show progress bar
                    publishProgress();
                    CommunityService.downloadClubCommunity(context, clubId, false);
                }
            } else if (NetworkUtils.isNetworkAvailable(context) && lastUpdate.shouldUpdate(maxHoursUpdate)) {
                publishProgress();
                CommunityService.downloadClubCommunityWithRefresh(context, clubId, forceRefresh);
            }

            List<CommunityPost> posts;
            // The limit is at least one page: a saved size of 12 loads 12 posts, and a saved size
            // of 0 loads 5.
            posts = mModel.loadForClub(clubId, Math.max(mPreviousStatePostsSize, LOAD_POSTS_LIMIT), mOffset);

            // A short page means there are no more local posts; the end-reached marker then
            // decides whether the server may still have older ones.
            if (posts.size() < LOAD_POSTS_LIMIT) {
                lastUpdate = lastUpdateDAO.load(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY_END_REACHED, clubId));
                if (lastUpdate.hasNeverUpdated()) {
                    // One null element makes the values array non-empty, which onProgressUpdate
                    // tells apart from the empty call that shows progress.
                    publishProgress(new Void[]{null}); // show option to load more
                } else {
                    mCanLoadMore = false;
                }
            }
            return posts;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (!Utils.isEmpty(values)) {
                getView().showLoadMoreAvailable();
            } else {
                getView().showProgress();
            }
        }

        @Override
        protected void onPostExecute(List<CommunityPost> posts) {
            super.onPostExecute(posts);
            // Cleared on the main thread once the page has arrived, so loadMorePosts(false) can
            // run again.
            mLoadingMore = false;
            getView().hideProgress();
            presentData(posts);
        }
    }

    private void presentData(List<CommunityPost> posts) {
        // Offset 0 replaces the list, as after a refresh or a finished post, like or delete; any
        // other offset appends, e.g. 5 shown plus a page of 3 gives 8.
        if (mOffset == 0) {
            mPosts.clear();
        }
        mPosts.addAll(posts);
        getView().initCommunity(mPosts, mCanLoadMore);
    }

    private class SendCommunityPostTask extends AsyncTask<Void, Void, Boolean> {
        private Context context;
        private long clubId;
        private CommunityPost post;

        public SendCommunityPostTask(Context context, long clubId, CommunityPost communityPost) {
            this.context = context;
            this.clubId = clubId;
            this.post = communityPost;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = CommunityService.postNewCommunityPost(context, clubId, post);
            // Logged on the background thread for both outcomes, with the value of the post's
            // type.
            logAnalyticsEvent(success, post.getType());
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            getView().hideProgress();
            if (success) {
                getView().hideNewCommunityPostInput();
                // Reloads every shown post from offset zero without needing the network.
                reloadData(Constants.UPDATE_IGNORE);
            } else {
                getView().showUnknownErrorMessage();
            }
        }

        private void logAnalyticsEvent(boolean success, CommunityPostType type) {
            LogEvent event = new LogEvent(LogEvent.EventL.NEW_COMMUNITY_POST);
            event.param("type", type.getValue());
            event.param("success", success);
            LogUtils.onEvent(event);
        }
    }

    private class LikeCommunityPostTask extends AsyncTask<Void, Void, Boolean> {
        private Context context;
        private long communityPostId;

        public LikeCommunityPostTask(Context context, long communityPostId) {
            this.context = context;
            this.communityPostId = communityPostId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The post is loaded to read its current like state before the server call.
            CommunityPost post = mModel.loadById(communityPostId);
            // Sends the opposite of the current state, so the same action likes an unliked post
            // and unlikes a liked one.
            boolean success = CommunityService.likeCommunityPost(context, post, !post.isUserLiking()); // post still has not been liked
            logAnalyticsEvent(success, !post.isUserLiking());
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // No progress is shown while liking; the list is refreshed only on success.
            if (success) {
                reloadData(Constants.UPDATE_IGNORE);
            } else {
                getView().showUnknownErrorMessage();
            }
        }

        private void logAnalyticsEvent(boolean success, boolean like) {
            LogEvent event = new LogEvent(LogEvent.EventL.LIKE_POST);
            event.param("like", like);
            event.param("success", success);
            LogUtils.onEvent(event);
        }
    }

    private class DeleteCommunityPostTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private long communityPostId;

        private DeleteCommunityPostTask(Context context, long communityPostId) {
            this.context = context;
            this.communityPostId = communityPostId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The server id has to be read before the local delete below removes the row for this
            // id.
            long communityPostApiId = mModel.loadApiId(communityPostId);
            CommunityService.deleteCommunityPost(context, communityPostApiId);
            mModel.delete(communityPostId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reloads from offset zero so the removed post leaves the list.
            reloadData(Constants.UPDATE_IGNORE);
        }
    }

    /**
     * Download posts that are missing from server.
     */
    private class DownloadMoreCommunityPostsTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        private long clubId;

        public DownloadMoreCommunityPostsTask(Context context, long clubId) {
            this.context = context;
            this.clubId = clubId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            LastUpdateDAO lastUpdateDAO = new LastUpdateDAO();
            // Once the end-reached marker exists nothing is downloaded, and only the local read in
            // onPostExecute follows.
            LastUpdate lastUpdate = lastUpdateDAO.load(LastUpdate.fromClub(LastUpdate.CLUB_COMMUNITY_END_REACHED, clubId));
            if (lastUpdate.hasNeverUpdated() && NetworkUtils.isNetworkAvailable(context)) {
                publishProgress();
                CommunityService.downloadClubCommunity(context, clubId, true);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            getView().showProgress();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            getView().hideProgress();
            // load local posts without network check
            mOffset = mPosts.size();
            loadData(clubId, Constants.UPDATE_IGNORE);
            // Reset once the follow-up local load is scheduled, not when that load finishes.
            mDownloadingMore = false;
        }
    }

    private void deletePost(long communityPostId) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new DeleteCommunityPostTask(App.getContext(), communityPostId));
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }
}
