/*
 * Holds two ids, byMemberId and byClubId, on top of the Query settings. The builder's chained
 * setters store them, and build() copies them into final fields through the private constructor.
 * Either id stays 0 when its setter is never called.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

public class ClubMemberRightsQuery extends Query {

    private final long byMemberId;
    private final long byClubId;

    public long byMemberId() {
        return byMemberId;
    }
    public long byClubId() {
        return byClubId;
    }

    private ClubMemberRightsQuery(ClubMemberRightsQueryBuilder builder) {
        super(builder);
        byMemberId = builder.byMemberId;
        byClubId = builder.byClubId;
    }

    public static class ClubMemberRightsQueryBuilder extends QueryBuilder<ClubMemberRightsQueryBuilder> {

        private long byMemberId;
        private long byClubId;

        /**
         * The parameter name typeId is shared by both setters. Which field is written depends only
         * on the method called: byMemberId(4) sets byMemberId to 4 and leaves byClubId unchanged.
         */
        public ClubMemberRightsQueryBuilder byMemberId(long typeId) {
            byMemberId = typeId;
            return this;
        }
        public ClubMemberRightsQueryBuilder byClubId(long typeId) {
            byClubId = typeId;
            return this;
        }

        @Override
        public ClubMemberRightsQuery build() {
            return new ClubMemberRightsQuery(this);
        }
    }
}
