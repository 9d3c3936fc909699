/*
 * Holds a single flag, onlyClubsWithRights, on top of the Query settings. The builder sets the
 * flag and build() copies it into the final field, and the flag is false unless
 * onlyClubsWithRights(true) is called.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

public class ClubMemberLinkQuery extends Query {

    private final boolean onlyClubsWithRights;

    public boolean onlyClubsWithRights() {
        return onlyClubsWithRights;
    }

    private ClubMemberLinkQuery(ClubMemberLinkQueryBuilder builder) {
        super(builder);
        // Read from the builder once, at construction, so later setter calls on the same builder
        // do not change an already built query.
        onlyClubsWithRights = builder.onlyClubsWithRights;
    }

    public static class ClubMemberLinkQueryBuilder extends QueryBuilder<ClubMemberLinkQueryBuilder> {

        private boolean onlyClubsWithRights;

        public ClubMemberLinkQueryBuilder onlyClubsWithRights(boolean onlyClubsWithRights) {
            this.onlyClubsWithRights = onlyClubsWithRights;
            return this;
        }

        @Override
        public ClubMemberLinkQuery build() {
            return new ClubMemberLinkQuery(this);
        }
    }
}
