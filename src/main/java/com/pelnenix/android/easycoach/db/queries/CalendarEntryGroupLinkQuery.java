/*
 * Holds the settings of a query that selects by one event id, a list of event ids, one competition
 * id or a list of competition ids, and can carry a nested GroupQuery. The builder's setters each
 * store one value and return the builder, so calls chain in any order and a repeated call replaces
 * the earlier value. build() passes the builder to the private constructor, which copies every
 * value into a final field once.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class CalendarEntryGroupLinkQuery extends Query {

    private final long forEventId;
    private final List<Long> forEventIds;
    private final long forCompetitionId;
    private final List<Long> forCompetitionIds;
    /**
     * Holds a whole nested query rather than a flag; it is null unless withGroups was called on
     * the builder.
     */
    private final GroupQuery withGroups;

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
    public GroupQuery withGroups() {
        return withGroups;
    }

    private CalendarEntryGroupLinkQuery(CalendarEntryGroupLinkQueryBuilder builder) {
        super(builder);
        forEventId = builder.forEventId;
        // The id lists are stored by reference, not copied, so the caller's list and this query
        // share one list object.
        forEventIds = builder.forEventIds;
        forCompetitionId = builder.forCompetitionId;
        forCompetitionIds = builder.forCompetitionIds;
        withGroups = builder.withGroups;
    }

    public static class CalendarEntryGroupLinkQueryBuilder extends QueryBuilder<CalendarEntryGroupLinkQueryBuilder> {

        private long forEventId;
        private List<Long> forEventIds;
        private long forCompetitionId;
        private List<Long> forCompetitionIds;
        private GroupQuery withGroups;

        /**
         * For example, new CalendarEntryGroupLinkQueryBuilder().forEventId(5).build() gives
         * forEventId 5, forCompetitionId 0, both lists null and withGroups null.
         */
        public CalendarEntryGroupLinkQueryBuilder forEventId(long eventId) {
            this.forEventId = eventId;
            return this;
        }
        public CalendarEntryGroupLinkQueryBuilder forEventIds(List<Long> eventIds) {
            this.forEventIds = eventIds;
            return this;
        }
        public CalendarEntryGroupLinkQueryBuilder forCompetitionId(long competitionId) {
            this.forCompetitionId = competitionId;
            return this;
        }
        public CalendarEntryGroupLinkQueryBuilder forCompetitionIds(List<Long> competitionIds) {
            this.forCompetitionIds = competitionIds;
            return this;
        }
        public CalendarEntryGroupLinkQueryBuilder withGroups(GroupQuery withGroups) {
            this.withGroups = withGroups;
            return this;
        }

        @Override
        public CalendarEntryGroupLinkQuery build() {
            return new CalendarEntryGroupLinkQuery(this);
        }
    }
}
