/*
 * Lists the actions the comment dialog asks of its presenter: load, like, delete, show likers and
 * send.
 */
package com.pelnenix.android.easycoach.community.ui.comment;

public interface CommunityCommentPresenter {
    void loadData();

    void likeComment(long commentId);

    void confirmDeleteComment(long commentId);

    void showCommentLikes(long commentId);

    void sendComment(String text);
}
