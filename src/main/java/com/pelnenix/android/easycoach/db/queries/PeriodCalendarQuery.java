/*
 * Carries read options for period calendar rows as an immutable value made through the nested
 * builder. Callers chain the builder's setters and then call build, whose private constructor lets
 * the base Query take its part of the builder before it copies each option into a final field.
 * Options never set keep Java defaults: the id is 0, the list is null and both flags are false.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class PeriodCalendarQuery extends Query {
    private final long forScheduleId;
    private final List<Long> forScheduleIds;
    private final boolean withCoaches;
    private final boolean forUpload;

    private PeriodCalendarQuery(PeriodCalendarQueryBuilder builder) {
        super(builder);
        forScheduleId = builder.forScheduleId;
        // The list reference itself is kept, so later changes to the list given to the builder
        // show through this query.
        forScheduleIds = builder.forScheduleIds;
        withCoaches = builder.withCoaches;
        forUpload = builder.forUpload;
    }

    public long forScheduleId() {
        return forScheduleId;
    }

    public List<Long> forScheduleIds() {
        return forScheduleIds;
    }

    public boolean withCoaches() {
        return withCoaches;
    }

    public boolean forUpload() {
        return forUpload;
    }

    /**
     * The builder's own type is its type parameter, so inherited QueryBuilder setters return this
     * builder and chain with forScheduleId and the rest.
     */
    public static class PeriodCalendarQueryBuilder extends QueryBuilder<PeriodCalendarQueryBuilder> {
        private long forScheduleId;
        private List<Long> forScheduleIds;
        private boolean withCoaches;
        private boolean forUpload;

        public PeriodCalendarQueryBuilder forScheduleId(long forScheduleId) {
            this.forScheduleId = forScheduleId;
            return this;
        }

        public PeriodCalendarQueryBuilder forScheduleIds(List<Long> forScheduleIds) {
            this.forScheduleIds = forScheduleIds;
            return this;
        }

        public PeriodCalendarQueryBuilder withCoaches(boolean withCoaches) {
            this.withCoaches = withCoaches;
            return this;
        }

        public PeriodCalendarQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }

        @Override
        public PeriodCalendarQuery build() {
            return new PeriodCalendarQuery(this);
        }
    }
}
