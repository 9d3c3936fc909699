/*
 * Holds two flags, withProfile and forUpload, on top of the Query settings. The builder's chained
 * setters store them, and build() copies them into final fields through the private constructor.
 * Both flags are false unless set.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

public class ClubQuery extends Query {

    private final boolean withProfile;
    private final boolean forUpload;

    public boolean withProfile() {
        return withProfile;
    }
    public boolean forUpload() {
        return forUpload;
    }

    private ClubQuery(ClubQueryBuilder builder) {
        super(builder);
        withProfile = builder.withProfile;
        forUpload = builder.forUpload;
    }

    public static class ClubQueryBuilder extends QueryBuilder<ClubQueryBuilder> {

        private boolean withProfile;
        private boolean forUpload;

        /**
         * Setters can be chained in any order, for example
         * withProfile(true).forUpload(true).build(), and the last call for a flag wins.
         */
        public ClubQueryBuilder withProfile(boolean withProfile) {
            this.withProfile = withProfile;
            return this;
        }
        public ClubQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }

        @Override
        public ClubQuery build() {
            return new ClubQuery(this);
        }
    }
}
