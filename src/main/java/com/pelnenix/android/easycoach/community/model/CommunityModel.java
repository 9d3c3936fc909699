/*
 * Declares data access for community posts on top of the generic API object model: paging a club's
 * posts, mapping local ids to server ids, and deleting a post.
 */
package com.pelnenix.android.easycoach.community.model;

import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModel;

import java.util.List;

public interface CommunityModel extends ApiObjectBaseModel<CommunityPost> {
    List<CommunityPost> loadForClub(long clubId, int startFromPosition, int count);
    long loadApiId(long communityPostId);
    long loadCommentApiId(long commentId);
    void delete(long communityPostId);
}
