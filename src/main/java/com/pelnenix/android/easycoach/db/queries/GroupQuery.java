/*
 * Gathers the options for loading groups: filters by member id and club id, flags for upload,
 * groupless entries and coach rights, and three optional sub-queries. Through the sub-queries one
 * GroupQuery describes a tree of related loads. Members and coaches each go through their own
 * MemberQuery, and the profile through GroupProfileQuery, which can go on to period calendars.
 * Callers fill the nested builder through chained setters and call build(), which copies every
 * value into final fields.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

public class GroupQuery extends Query {

    /**
     * Two separate MemberQuery objects allow members and coaches to be loaded with different
     * options; either may be null when not set.
     */
    private final MemberQuery withMembers;
    private final MemberQuery withCoaches;
    private final GroupProfileQuery withProfile;
    private final boolean withGroupless;
    /**
     * Long id filters default to 0 and booleans to false when the builder leaves them unset.
     */
    private final long forMemberId;
    private final boolean forUpload;
    private final long forClubId;
    private final boolean withCoachRights;

    public MemberQuery withMembers() {
        return withMembers;
    }

    public MemberQuery withCoaches() {
        return withCoaches;
    }

    public GroupProfileQuery withProfile() {
        return withProfile;
    }

    public boolean withGroupless() {
        return withGroupless;
    }

    public long forMemberId() {
        return forMemberId;
    }

    public long forClubId() {
        return forClubId;
    }

    public boolean forUpload() {
        return forUpload;
    }

    public boolean withCoachRights() {
        return withCoachRights;
    }

    private GroupQuery(GroupQueryBuilder builder) {
        super(builder);
        this.withMembers = builder.withMembers;
        this.withCoaches = builder.withCoaches;
        this.withProfile = builder.withProfile;
        this.withGroupless = builder.withGroupless;
        this.forMemberId = builder.forMemberId;
        this.forUpload = builder.forUpload;
        this.forClubId = builder.forClubId;
        this.withCoachRights = builder.withCoachRights;
    }

    public static class GroupQueryBuilder extends Query.QueryBuilder<GroupQueryBuilder> {

        private MemberQuery withMembers;
        private MemberQuery withCoaches;
        private GroupProfileQuery withProfile;
        private boolean withGroupless;
        private long forMemberId;
        private long forClubId;
        private boolean forUpload;
        private boolean withCoachRights;

        public GroupQueryBuilder withMembers(MemberQuery withMembers) {
            this.withMembers = withMembers;
            return this;
        }

        public GroupQueryBuilder withCoaches(MemberQuery withCoaches) {
            this.withCoaches = withCoaches;
            return this;
        }

        public GroupQueryBuilder withProfile(GroupProfileQuery withProfile) {
            this.withProfile = withProfile;
            return this;
        }

        public GroupQueryBuilder withGroupless(boolean withGroupless) {
            this.withGroupless = withGroupless;
            return this;
        }

        public GroupQueryBuilder forMemberId(long forMemberId) {
            this.forMemberId = forMemberId;
            return this;
        }

        public GroupQueryBuilder forClubId(long forClubId) {
            this.forClubId = forClubId;
            return this;
        }

        public GroupQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }

        public GroupQueryBuilder withCoachRights(boolean withCoachRights) {
            this.withCoachRights = withCoachRights;
            return this;
        }

        /**
         * Every call creates a new GroupQuery. The sub-query objects are shared by reference, not
         * copied, with the builder and with any other query built from it.
         */
        public GroupQuery build() {
            return new GroupQuery(this);
        }
    }
}
