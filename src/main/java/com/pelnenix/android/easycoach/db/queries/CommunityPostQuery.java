/*
 * Holds the settings of a query selected by date range and club id, with optional nested like and
 * comment queries. The builder's chained setters store these, and build() passes the builder to
 * the private constructor, which copies the four values into final fields. Unset values stay null
 * for the range and nested queries and 0 for the club id.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Query;

public class CommunityPostQuery extends Query {

    private final DateRange forDateRange;
    private final long forClubId;
    /**
     * These nested queries are separate objects, built from their own builders and attached here
     * whole.
     */
    private final CommunityPostLikeQuery withLikes;
    private final CommunityPostCommentQuery withComments;

    public DateRange forDateRange() {
        return forDateRange;
    }
    public long forClubId() {
        return forClubId;
    }
    public CommunityPostLikeQuery withLikes() {
        return withLikes;
    }
    public CommunityPostCommentQuery withComments() {
        return withComments;
    }

    private CommunityPostQuery(CommunityPostQueryBuilder builder) {
        super(builder);
        // Exactly these four builder values are copied into the query; the constructor reads
        // nothing else from the builder.
        forDateRange = builder.forDateRange;
        forClubId = builder.forClubId;
        withLikes = builder.withLikes;
        withComments = builder.withComments;
    }

    public static class CommunityPostQueryBuilder extends QueryBuilder<CommunityPostQueryBuilder> {

        private DateRange forDateRange;
        private long forClubId;
        private CommunityPostLikeQuery withLikes;
        private CommunityPostCommentQuery withComments;

        private int offset;

        public CommunityPostQueryBuilder forDateRange(DateRange dateRange) {
            forDateRange = dateRange;
            return this;
        }
        public CommunityPostQueryBuilder forClubId(long clubId) {
            forClubId = clubId;
            return this;
        }
        public CommunityPostQueryBuilder withLikes(CommunityPostLikeQuery withLikes) {
            this.withLikes = withLikes;
            return this;
        }
        /**
         * Takes an already built CommunityPostCommentQuery, which can carry its own nested like
         * query.
         */
        public CommunityPostQueryBuilder withComments(CommunityPostCommentQuery withComments) {
            this.withComments = withComments;
            return this;
        }

        @Override
        public CommunityPostQuery build() {
            return new CommunityPostQuery(this);
        }
    }

}
