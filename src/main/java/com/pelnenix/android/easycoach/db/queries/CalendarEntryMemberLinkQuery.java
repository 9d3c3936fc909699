/*
 * Holds the settings of a query that selects by member, event, competition or workout, each either
 * as one id or as a list of ids, and carries a flag named withMembers. The builder stores every
 * value through a chained setter, and build() hands the builder to the private constructor, which
 * copies all nine values into final fields. Unset values keep Java defaults: 0 for single ids,
 * null for lists and false for the flag. Setters can be called in any order, and a repeated call
 * replaces the earlier value.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class CalendarEntryMemberLinkQuery extends Query {

    /**
     * Each id filter comes as a pair: a single long that defaults to 0 and a List that defaults to
     * null. Setting one half of a pair leaves the other at its default.
     */
    private final long forMemberId;
    private final List<Long> forMemberIds;
    private final long forEventId;
    private final List<Long> forEventIds;
    private final long forCompetitionId;
    private final List<Long> forCompetitionIds;
    private final long forWorkoutId;
    private final List<Long> forWorkoutIds;
    /**
     * A plain boolean, unlike the nested query objects other queries in this package use for their
     * with-settings; it defaults to false.
     */
    private final boolean withMembers;

    public long forMemberId() {
        return forMemberId;
    }
    public List<Long> forMemberIds() { return forMemberIds; }
    public long forEventId() {
        return forEventId;
    }
    public List<Long> forEventIds() {
        return forEventIds;
    }
    public long forCompetitionId() {
        return forCompetitionId;
    }
    public List<Long> forCompetitionIds() {
        return forCompetitionIds;
    }
    public long forWorkoutId() {
        return forWorkoutId;
    }
    public List<Long> forWorkoutIds() {
        return forWorkoutIds;
    }
    public boolean withMembers() {
        return withMembers;
    }

    private CalendarEntryMemberLinkQuery(CalendarEntryMemberLinkQueryBuilder builder) {
        // The superclass constructor receives the builder first, so the settings it handles are in
        // place before these fields are copied.
        super(builder);

        forMemberId = builder.forMemberId;
        // Lists are stored by reference, not copied, so changes made to the caller's list after
        // build() show through this query.
        forMemberIds = builder.forMemberIds;
        forEventId = builder.forEventId;
        forEventIds = builder.forEventIds;
        forCompetitionId = builder.forCompetitionId;
        forCompetitionIds = builder.forCompetitionIds;
        forWorkoutId = builder.forWorkoutId;
        forWorkoutIds = builder.forWorkoutIds;
        withMembers = builder.withMembers;
    }

    public static class CalendarEntryMemberLinkQueryBuilder extends QueryBuilder<CalendarEntryMemberLinkQueryBuilder> {

        private long forMemberId;
        private List<Long> forMemberIds;
        private long forEventId;
        private List<Long> forEventIds;
        private long forCompetitionId;
        private List<Long> forCompetitionIds;
        private long forWorkoutId;
        private List<Long> forWorkoutIds;
        private boolean withMembers;

        /**
         * For example, new
         * CalendarEntryMemberLinkQueryBuilder().forWorkoutId(7).withMembers(true).build() gives
         * forWorkoutId 7, withMembers true, every other single id 0 and every list null.
         */
        public CalendarEntryMemberLinkQueryBuilder forMemberId(long forMemberId) {
            this.forMemberId = forMemberId;
            return this;
        }
        public CalendarEntryMemberLinkQueryBuilder forMemberIds(List<Long> memberIds) {
            this.forMemberIds = memberIds;
            return this;
        }
        public CalendarEntryMemberLinkQueryBuilder forEventId(long forEventId) {
            this.forEventId = forEventId;
            return this;
        }
        public CalendarEntryMemberLinkQueryBuilder forEventIds(List<Long> eventIds) {
            this.forEventIds = eventIds;
            return this;
        }
        public CalendarEntryMemberLinkQueryBuilder forCompetitionId(long competitionId) {
            this.forCompetitionId = competitionId;
            return this;
        }
        public CalendarEntryMemberLinkQueryBuilder forCompetitionIds(List<Long> competitionIds) {
            this.forCompetitionIds = competitionIds;
            return this;
        }

        public CalendarEntryMemberLinkQueryBuilder forWorkoutId(long forWorkoutId) {
            this.forWorkoutId = forWorkoutId;
            return this;
        }
        public CalendarEntryMemberLinkQueryBuilder forWorkoutIds(List<Long> workoutIds) {
            this.forWorkoutIds = workoutIds;
            return this;
        }
        public CalendarEntryMemberLinkQueryBuilder withMembers(boolean withMembers) {
            this.withMembers = withMembers;
            return this;
        }

        @Override
        public CalendarEntryMemberLinkQuery build() {
            return new CalendarEntryMemberLinkQuery(this);
        }
    }
}
