/*
 * Screen operations the community presenter calls: showing the post list, input fields, dialogs,
 * error messages, progress and the load-more option.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

import java.util.List;

public interface CommunityView extends MvpProgressView {
    /**
     * Receives the presenter's full post list each time, not just the newly loaded page.
     */
    void initCommunity(List<CommunityPost> posts, boolean canLoadMore);
    void showNewTopicInput();
    void showNewQuestionInput();
    void hideNewCommunityPostInput();
    void showUnknownErrorMessage();
    void showNetworkUnavailableMessage();
    void showConfirmDeletePostDialog(AlertDialogBuilder.AlertDialogListener listener);
    /**
     * True opens the dialog ready for writing a comment; false only shows the existing comments.
     */
    void openCommunityPostCommentsDialog(long communityPostId, boolean commentQuestionFocus);
    void showPostLikes(List<String> userNames);
    void showLoadMoreAvailable();
}
