/*
 * Contract for the community screen's presenter: the view forwards its actions here, such as
 * loading and paging a club's posts, refreshing, posting topics and questions, liking, commenting,
 * deleting and saving state.
 */
package com.pelnenix.android.easycoach.community.ui.main;

import android.os.Bundle;

public interface CommunityPresenter {
    void onSaveInstanceState(Bundle outState);
    void loadData(long clubId);
    void postTopic();
    void postQuestion();
    void refresh();
    void confirmDeletePost(long communityPostId);
    void likeCommunityPost(long communityPostId);
    void commentCommunityPost(long communityPostId);
    void showCommunityPostComments(long communityPostId);
    void postNewTopic(String topic);
    void askNewQuestion(String question);
    void showCommunityPostLikes(long communityPostId);
    /**
     * True asks for older posts from the server first; false only reads further posts already
     * stored locally.
     */
    void loadMorePosts(boolean downloadMore);
}
