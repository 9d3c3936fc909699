/*
 * Collects the options for loading members: club and group id filters, flags that limit the result
 * to admins or coaches, an upload flag and an optional MemberProfileQuery. Values are set on the
 * nested builder in any order and copied into final fields when build() runs. GroupQuery holds two
 * of these, one for members and one for coaches. MemberNoteQuery holds one for the notes' members.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

public class MemberQuery extends Query {

    private final long forClubId;
    private final long forGroupId;
    /**
     * Both restriction flags are kept independently and may both be true; the builder does not
     * check them against each other.
     */
    private final boolean onlyAdmins;
    private final boolean onlyCoaches;
    /**
     * Null when no profile is requested; id filters default to 0 when unset.
     */
    private final MemberProfileQuery withProfile;
    private final boolean forUpload;

    public long forClubId() {
        return forClubId;
    }

    public long forGroupId() {
        return forGroupId;
    }

    public boolean onlyAdmins() {
        return onlyAdmins;
    }

    public boolean onlyCoaches() {
        return onlyCoaches;
    }

    public MemberProfileQuery withProfile() {
        return withProfile;
    }

    public boolean forUpload() {
        return forUpload;
    }

    private MemberQuery(MemberQueryBuilder builder) {
        super(builder);
        this.forClubId = builder.forClubId;
        this.forGroupId = builder.forGroupId;
        this.onlyAdmins = builder.onlyAdmins;
        this.onlyCoaches = builder.onlyCoaches;
        this.withProfile = builder.withProfile;
        this.forUpload = builder.forUpload;
    }

    public static class MemberQueryBuilder extends Query.QueryBuilder<MemberQueryBuilder> {

        private long forClubId;
        private long forGroupId;
        private boolean onlyAdmins;
        private boolean onlyCoaches;
        private MemberProfileQuery withProfile;
        private boolean forUpload;

        public MemberQueryBuilder forClubId(long forClubId) {
            this.forClubId = forClubId;
            return this;
        }

        public MemberQueryBuilder forGroupId(long forGroupId) {
            this.forGroupId = forGroupId;
            return this;
        }

        public MemberQueryBuilder onlyAdmins(boolean onlyAdmins) {
            this.onlyAdmins = onlyAdmins;
            return this;
        }

        public MemberQueryBuilder onlyCoaches(boolean onlyCoaches) {
            this.onlyCoaches = onlyCoaches;
            return this;
        }

        public MemberQueryBuilder withProfile(MemberProfileQuery withProfile) {
            this.withProfile = withProfile;
            return this;
        }

        public MemberQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }

        /**
         * Returns a fresh query on each call, sharing the profile sub-query reference with the
         * builder.
         */
        public MemberQuery build() {
            return new MemberQuery(this);
        }
    }
}
