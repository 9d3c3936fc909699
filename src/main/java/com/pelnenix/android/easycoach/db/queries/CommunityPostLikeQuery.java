/*
 * Holds the settings of a query selected by one post id or a list of post ids. The builder's
 * chained setters store the values, and build() passes the builder to the private constructor,
 * which copies both into final fields. An unset id stays 0 and an unset list stays null.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class CommunityPostLikeQuery extends Query {
    private final long forCommunityPostId;
    private final List<Long> forCommunityPostIds;

    public long forCommunityPostId() {
        return forCommunityPostId;
    }
    public List<Long> forCommunityPostIds() {
        return forCommunityPostIds;
    }

    private CommunityPostLikeQuery(CommunityPostLikeQueryBuilder builder) {
        super(builder);
        forCommunityPostId = builder.forCommunityPostId;
        // The list is kept by reference, not copied, so later changes to it show through this
        // query.
        forCommunityPostIds = builder.forCommunityPostIds;
    }

    public static class CommunityPostLikeQueryBuilder extends QueryBuilder<CommunityPostLikeQueryBuilder> {

        private long forCommunityPostId;
        private List<Long> forCommunityPostIds;

        /**
         * Returns the builder so calls chain; for example forCommunityPostIds(ids).build() leaves
         * forCommunityPostId at 0.
         */
        public CommunityPostLikeQueryBuilder forCommunityPostId(long forCommunityPostId) {
            this.forCommunityPostId = forCommunityPostId;
            return this;
        }
        public CommunityPostLikeQueryBuilder forCommunityPostIds(List<Long> forCommunityPostIds) {
            this.forCommunityPostIds = forCommunityPostIds;
            return this;
        }
        @Override
        public CommunityPostLikeQuery build() {
            return new CommunityPostLikeQuery(this);
        }
    }

}
