/*
 * Selects coach links of period calendars by one period calendar id or a list of them. The nested
 * builder takes either through chained setters. build() copies both into final fields of a new
 * query along with the base Query settings.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class PeriodCalendarCoachLinkQuery extends Query {

    private final long forPeriodCalendarId;
    /**
     * Null when unset, and otherwise the very list given to the builder, so changes the caller
     * makes to it later are visible through this query.
     */
    private final List<Long> forPeriodCalendarIds;

    public long forPeriodCalendarId() {
        return forPeriodCalendarId;
    }

    public List<Long> forPeriodCalendarIds() {
        return forPeriodCalendarIds;
    }

    private PeriodCalendarCoachLinkQuery(PeriodCalendarCoachLinkQueryBuilder builder) {
        super(builder);
        this.forPeriodCalendarId = builder.forPeriodCalendarId;
        this.forPeriodCalendarIds = builder.forPeriodCalendarIds;
    }

    public static class PeriodCalendarCoachLinkQueryBuilder extends Query.QueryBuilder<PeriodCalendarCoachLinkQueryBuilder> {

        private long forPeriodCalendarId;
        private List<Long> forPeriodCalendarIds;

        public PeriodCalendarCoachLinkQueryBuilder forPeriodCalendarId(long forPeriodCalendarId) {
            this.forPeriodCalendarId = forPeriodCalendarId;
            return this;
        }

        public PeriodCalendarCoachLinkQueryBuilder forPeriodCalendarIds(List<Long> forPeriodCalendarIds) {
            this.forPeriodCalendarIds = forPeriodCalendarIds;
            return this;
        }

        public PeriodCalendarCoachLinkQuery build() {
            return new PeriodCalendarCoachLinkQuery(this);
        }
    }
}
