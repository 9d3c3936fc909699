/*
 * Holds the settings of a query selected by club id, with two flags named forUpload and
 * forPeriodCalendars. The builder stores each value through a chained setter, and build() hands
 * the builder to the private constructor, which copies the values into final fields. Unset values
 * stay at 0 and false.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

public class ClubLocationQuery extends Query {

    private final long forClubId;
    private final boolean forUpload;
    private final boolean forPeriodCalendars;

    public long forClubId() {
        return forClubId;
    }
    public boolean forUpload() {
        return forUpload;
    }
    public boolean forPeriodCalendars() {
        return forPeriodCalendars;
    }

    /**
     * Runs only from the builder's build(), since the constructor is private.
     */
    private ClubLocationQuery(ClubLocationQueryBuilder builder) {
        super(builder);
        forClubId = builder.forClubId;
        forUpload = builder.forUpload;
        forPeriodCalendars = builder.forPeriodCalendars;
    }

    public static class ClubLocationQueryBuilder extends QueryBuilder<ClubLocationQueryBuilder> {

        private long forClubId;
        private boolean forUpload;
        private boolean forPeriodCalendars;

        /**
         * For example, forClubId(3).forUpload(true).build() gives club id 3, forUpload true and
         * forPeriodCalendars false.
         */
        public ClubLocationQueryBuilder forClubId(long clubId) {
            this.forClubId = clubId;
            return this;
        }
        public ClubLocationQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }
        public ClubLocationQueryBuilder forPeriodCalendars(boolean forPeriodCalendars) {
            this.forPeriodCalendars = forPeriodCalendars;
            return this;
        }

        @Override
        public ClubLocationQuery build() {
            return new ClubLocationQuery(this);
        }
    }
}
