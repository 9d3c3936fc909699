package com.pelnenix.android.easycoach.community.data;

/**
 * A like on a community comment: a CommunityLike that also knows its comment.
 */
public class CommunityCommentLike extends CommunityLike {

    /**
     * Not read from JSON. It is set by the caller to link the like to its comment.
     */
    private long commentId;

    public CommunityCommentLike(long id, long communityPostId, long commentId, long apiId, String name) {
        super(id, communityPostId, apiId, name);
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
