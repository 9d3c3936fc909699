/*
 * Presents the comments of one community post and carries out the user's comment actions. The post
 * is loaded synchronously through the model into mCommunityPost, and the view is given its comment
 * list. Like, send and delete each check the network and then run an AsyncTask that calls
 * CommunityService. On success the task calls refresh, which reloads the post and posts a
 * comments-changed EventBus event; on failure it shows a generic error. loadData must run before
 * any action, since the actions read the loaded post.
 */
package com.pelnenix.android.easycoach.community.ui.comment;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.CommunityService;
import com.pelnenix.android.easycoach.community.data.CommunityComment;
import com.pelnenix.android.easycoach.community.data.CommunityCommentLike;
import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.community.model.CommunityModel;
import com.pelnenix.android.easycoach.community.model.CommunityModelImpl;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommunityCommentPresenterImpl implements CommunityCommentPresenter {

    private CommunityCommentView mView;

    private CommunityModel mModel;
    private long mCommunityPostId;
    /**
     * Stays null until loadData runs; replaced on every refresh.
     */
    private CommunityPost mCommunityPost;

    public CommunityCommentPresenterImpl(CommunityCommentView view, long communityPostId) {
        mView = view;
        mCommunityPostId = communityPostId;
        mModel = new CommunityModelImpl();
    }

    @Override
    public void loadData() {
        // Reads from local storage on the calling thread; the fragment calls this from
        // onViewCreated.
        mCommunityPost = mModel.loadById(mCommunityPostId);
        presentData();
    }

    private void presentData() {
        getView().initComments(mCommunityPost.getComments());
    }

    @Override
    public void likeComment(long commentId) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            // The task is given the post as it stands now; a later refresh replaces mCommunityPost
            // but not the task's copy.
            Utils.execute(new LikeCommunityCommentTask(
                    App.getContext(), getCommunityPost(), commentId));
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    @Override
    public void confirmDeleteComment(final long commentId) {
        // Deletion starts only from the dialog's positive button; a cancel leaves everything
        // unchanged.
        getView().showConfirmDeleteCommentDialog(new AlertDialogBuilder.AlertDialogListener() {
            @Override
            public void onPositiveClick() {
                deleteComment(commentId);
            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    @Override
    public void showCommentLikes(long commentId) {
        // Stays empty if the comment is not found in the loaded post or has no likes, so the view
        // gets an empty list, never null.
        List<String> names = new ArrayList<>();

        CommunityComment communityComment = getCommunityComment(commentId);
        if (communityComment != null && !Utils.isEmpty(communityComment.getLikes())) {
            for (CommunityCommentLike like : communityComment.getLikes()) {
                names.add(like.getName());
            }
        }

        getView().showCommentLikes(names);
    }

    @Override
    public void sendComment(String text) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new CommentCommunityPostTask(
                    App.getContext(), getCommunityPost(), text));
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    private void deleteComment(long commentId) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new DeleteCommunityCommentTask(App.getContext(), getCommunityPost(), commentId));
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    /**
     * Reloading re-presents the comments; the event carries the reloaded post to any EventBus
     * subscribers.
     */
    private void refresh() {
        loadData();
        EventBus.getDefault().post(new BusEvents.BusEventCommunityPostCommentsChanged(getCommunityPost()));
    }

    /**
     * Linear search over the loaded post's comments, matching on the local id; returns null when
     * none matches.
     */
    private CommunityComment getCommunityComment(long commentId) {
        for (CommunityComment communityComment : getCommunityPost().getComments()) {
            if (communityComment.getId() == commentId) {
                return communityComment;
            }
        }

        return null;
    }

    private CommunityCommentView getView() {
        return mView;
    }

    private CommunityPost getCommunityPost() {
        return mCommunityPost;
    }

    private class LikeCommunityCommentTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private CommunityPost communityPost;
        private long commentId;
        private CommunityComment comment;

        public LikeCommunityCommentTask(Context context, CommunityPost communityPost, long commentId) {
            this.context = context;
            this.communityPost = communityPost;
            this.commentId = commentId;
            // Looked up when the task is created, on the caller's thread, so the background step
            // does not read presenter state.
            this.comment = CommunityCommentPresenterImpl.this.getCommunityComment(commentId);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The comment was looked up in the loaded post when the task was created. If it is
            // missing, the task returns false, which is shown as an error.
            CommunityComment comment = this.comment;
            if (comment == null) {
                return false;
            }

            // Sends the opposite of the current state to toggle it. For example, if isUserLiking
            // is true, false is sent and the like is removed.
            boolean result = CommunityService.likeCommunityPostComment(
                    context, communityPost, comment.getApiId(), !comment.isUserLiking());

            // Logs the requested like state, and whether the request succeeded.
            logAnalyticsEvent(result, !comment.isUserLiking());

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                refresh();
            } else {
                getView().showUnknownErrorMessage();
            }
        }

        private void logAnalyticsEvent(boolean success, boolean liked) {
            LogEvent logEvent = new LogEvent(LogEvent.EventL.LIKE_COMMENT);
            logEvent.param("like", liked);
            logEvent.param("success", success);
            LogUtils.onEvent(logEvent);
        }

    }

    private class CommentCommunityPostTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private CommunityPost communityPost;
        private String comment;

        public CommentCommunityPostTask(Context context, CommunityPost communityPost, String comment) {
            this.context = context;
            this.communityPost = communityPost;
            this.comment = comment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabled while the request runs, so repeated taps cannot post the same comment
            // twice.
            getView().enableSendButton(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean result = CommunityService.commentCommunityPost(context, communityPost, comment);

            logAnalyticsEvent(result, comment);

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // Re-enable sending also after a failure so the user can retry
            getView().enableSendButton(true);
            if (result) {
                // The input is cleared only after a successful post, so failed text stays for a
                // retry.
                getView().resetComment();
                refresh();
            } else {
                getView().showUnknownErrorMessage();
            }
        }

        private void logAnalyticsEvent(boolean success, String comment) {
            LogEvent logEvent = new LogEvent(LogEvent.EventL.NEW_COMMUNITY_COMMENT);
            // Logs the comment's length, not its text.
            logEvent.param("comment", comment.length());
            logEvent.param("success", success);
            LogUtils.onEvent(logEvent);
        }

    }

    private class DeleteCommunityCommentTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private long commentId;
        private CommunityPost communityPost;

        private DeleteCommunityCommentTask(Context context, CommunityPost communityPost, long commentId) {
            this.context = context;
            this.commentId = commentId;
            this.communityPost = communityPost;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Maps the local comment id to the server id that the delete request needs; the result
            // is 0 when there is no mapping.
            long commentApiId = mModel.loadCommentApiId(commentId);

            // Without a server id no request is made, and the task reports failure, which shows
            // the error message.
            if (commentApiId == 0) {
                return false;
            }

            return CommunityService.deleteCommunityPostComment(context, communityPost, commentApiId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (result) {
                refresh();
            } else {
                getView().showUnknownErrorMessage();
            }
        }

    }

}
