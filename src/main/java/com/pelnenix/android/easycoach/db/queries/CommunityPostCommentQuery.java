/*
 * Holds the settings of a query selected by one post id or a list of post ids, with an optional
 * nested CommunityPostLikeQuery. The builder stores each value through a chained setter, and
 * build() passes the builder to the private constructor, which copies them into final fields.
 * Unset values stay at 0 for the single id and null for the list and the nested query.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class CommunityPostCommentQuery extends Query {
    private final long forCommunityPostId;
    private final List<Long> forCommunityPostIds;
    /**
     * A nested query object rather than a flag; it stays null when withLikes is never called on
     * the builder.
     */
    private final CommunityPostLikeQuery withLikes;

    public long forCommunityPostId() {
        return forCommunityPostId;
    }
    public List<Long> forCommunityPostIds() {
        return forCommunityPostIds;
    }
    public CommunityPostLikeQuery withLikes() {
        return withLikes;
    }

    private CommunityPostCommentQuery(CommunityPostCommentQueryBuilder builder) {
        super(builder);
        forCommunityPostId = builder.forCommunityPostId;
        // The list is stored by reference, so the caller's list and this query share one object.
        forCommunityPostIds = builder.forCommunityPostIds;
        withLikes = builder.withLikes;
    }

    public static class CommunityPostCommentQueryBuilder extends QueryBuilder<CommunityPostCommentQueryBuilder> {

        private long forCommunityPostId;
        private List<Long> forCommunityPostIds;
        private CommunityPostLikeQuery withLikes;

        /**
         * The single id and the list are independent fields; setting one does not clear the other.
         */
        public CommunityPostCommentQueryBuilder forCommunityPostId(long forCommunityPostId) {
            this.forCommunityPostId = forCommunityPostId;
            return this;
        }
        public CommunityPostCommentQueryBuilder forCommunityPostIds(List<Long> forCommunityPostIds) {
            this.forCommunityPostIds = forCommunityPostIds;
            return this;
        }
        public CommunityPostCommentQueryBuilder withLikes(CommunityPostLikeQuery withLikes) {
            this.withLikes = withLikes;
            return this;
        }
        @Override
        public CommunityPostCommentQuery build() {
            return new CommunityPostCommentQuery(this);
        }
    }

}
