/*
 * Holds workout read options on top of CalendarEntryQuery as an immutable value. The builder
 * collects a group id, a week, a nested club location query and two flags. build passes the
 * builder to the private constructor, which first lets the parent read its shared settings through
 * super(builder) and then copies the workout fields. Unset values stay at Java defaults: 0 for the
 * group id, null for the week and the location query, and false for the flags.
 */
package com.pelnenix.android.easycoach.db.queries;

import org.joda.time.DateTime;

public class WorkoutQuery extends CalendarEntryQuery {
    private final long forGroupId;
    private final DateTime forWeek;
    /**
     * This is a nested query rather than a flag; it is null when no location query was given to
     * the builder.
     */
    private final ClubLocationQuery withClubLocations;
    private final boolean withGroupFilter;
    private final boolean withTrainingParts;

    private WorkoutQuery(WorkoutQueryBuilder builder) {
        super(builder);
        forGroupId = builder.forGroupId;
        forWeek = builder.forWeek;
        withGroupFilter = builder.withGroupFilter;
        withTrainingParts = builder.withTrainingParts;
        // The order of these copies has no effect; only super(builder) must come first, as Java
        // requires.
        withClubLocations = builder.withClubLocations;
    }

    public long forGroupId() {
        return forGroupId;
    }

    public DateTime forWeek() {
        return forWeek;
    }

    public ClubLocationQuery withClubLocations() {
        return withClubLocations;
    }

    public boolean withGroupFilter() {
        return withGroupFilter;
    }

    public boolean withTrainingParts() {
        return withTrainingParts;
    }

    /**
     * The builder passes its own type to the calendar entry builder, so parent setters chain into
     * the workout setters before build.
     */
    public static class WorkoutQueryBuilder extends CalendarEntryQueryBuilder<WorkoutQueryBuilder> {
        private long forGroupId;
        private DateTime forWeek;
        private boolean withVideoCollection;
        private boolean withGroupFilter;
        private boolean withTrainingParts;
        private ClubLocationQuery withClubLocations;

        public WorkoutQueryBuilder forGroupId(long forGroupId) {
            this.forGroupId = forGroupId;
            return this;
        }

        public WorkoutQueryBuilder forWeek(DateTime forWeek) {
            this.forWeek = forWeek;
            return this;
        }

        public WorkoutQueryBuilder withGroupFilter(boolean withGroupFilter) {
            this.withGroupFilter = withGroupFilter;
            return this;
        }

        public WorkoutQueryBuilder withTrainingParts(boolean withTrainingParts) {
            this.withTrainingParts = withTrainingParts;
            return this;
        }

        public WorkoutQueryBuilder withClubLocations(ClubLocationQuery withClubLocations) {
            this.withClubLocations = withClubLocations;
            return this;
        }

        @Override
        public WorkoutQuery build() {
            return new WorkoutQuery(this);
        }
    }

}
