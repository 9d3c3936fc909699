/*
 * Holds the settings of a query that selects by one event id, a list of event ids, one competition
 * id or a list of competition ids. The nested builder stores each value through a chained setter,
 * and build() passes the builder to the private constructor, which copies the four values into
 * final fields. Any value left unset stays at its Java default: 0 for a single id and null for a
 * list.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class CalendarEntryLocationQuery extends Query {

    private final long forEventId;
    private final List<Long> forEventIds;
    private final long forCompetitionId;
    private final List<Long> forCompetitionIds;

    public long forCompetitionId() {
        return forCompetitionId;
    }
    public List<Long> forCompetitionIds() {
        return forCompetitionIds;
    }

    public long forEventId() {
        return forEventId;
    }
    public List<Long> forEventIds() {
        return forEventIds;
    }

    private CalendarEntryLocationQuery(CalendarEntryLocationQueryBuilder builder) {
        super(builder);
        // The lists are assigned by reference, so this query and the builder share the same list
        // objects.
        forEventId = builder.forEventId;
        forEventIds = builder.forEventIds;
        forCompetitionId = builder.forCompetitionId;
        forCompetitionIds = builder.forCompetitionIds;
    }

    public static class CalendarEntryLocationQueryBuilder extends QueryBuilder<CalendarEntryLocationQueryBuilder> {

        private long forEventId;
        private List<Long> forEventIds;
        private long forCompetitionId;
        private List<Long> forCompetitionIds;

        /**
         * Each setter writes a builder field and returns the builder; calling one twice keeps only
         * the last value.
         */
        public CalendarEntryLocationQueryBuilder forEventId(long eventId) {
            forEventId = eventId;
            return this;
        }
        public CalendarEntryLocationQueryBuilder forEventIds(List<Long> eventIds) {
            forEventIds = eventIds;
            return this;
        }
        public CalendarEntryLocationQueryBuilder forCompetitionId(long competitionId) {
            forCompetitionId = competitionId;
            return this;
        }
        public CalendarEntryLocationQueryBuilder forCompetitionIds(List<Long> competitionIds) {
            forCompetitionIds = competitionIds;
            return this;
        }

        @Override
        public CalendarEntryLocationQuery build() {
            return new CalendarEntryLocationQuery(this);
        }
    }
}
