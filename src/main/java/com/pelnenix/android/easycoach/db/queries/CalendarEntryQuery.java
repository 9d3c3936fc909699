/*
 * Holds the settings of a calendar-entry query: a club id, an upload flag, a date range, three
 * flags, a filter item, a nested location query, two sort orders and a nested GroupQuery. The
 * builder is generic in its own type, T, so that a subclass builder such as the one in
 * CompetitionQuery inherits these setters. build() delegates to the parent builder and casts the
 * result. The constructor is protected so that subclasses can pass their builder to it and keep
 * all these values in final fields.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.OrderBy;
import com.pelnenix.android.library.database.Query;

public class CalendarEntryQuery extends Query {

    private final long forClubId;
    private final boolean forUpload;
    private final DateRange forDateRange;
    private final boolean withParticipants;
    private final boolean withInvitees;
    private final boolean withManagers;
    private final CalendarFilter.CalendarFilterItem withFilter;
    private final CalendarEntryLocationQuery withLocations;
    private final OrderBy orderByStartDate;
    private final OrderBy orderByStartTime;
    /**
     * Protected rather than private like the other fields, so subclasses can read it directly as
     * well as through withGroups().
     */
    protected final GroupQuery withGroups;

    public long forClubId() {
        return forClubId;
    }
    public boolean forUpload() {
        return forUpload;
    }
    public DateRange forDateRange() {
        return forDateRange;
    }
    public boolean withParticipants() {
        return withParticipants;
    }
    public boolean withInvitees() {
        return withInvitees;
    }
    public boolean withManagers() {
        return withManagers;
    }
    public OrderBy orderByStartDate() {
        return orderByStartDate;
    }
    public OrderBy orderByStartTime() {
        return orderByStartTime;
    }
    public CalendarFilter.CalendarFilterItem withFilter() {
        return withFilter;
    }
    public CalendarEntryLocationQuery withLocations() {
        return withLocations;
    }
    public GroupQuery withGroups() {
        return withGroups;
    }

    /**
     * Copies every builder value once. The fields are final, so the query keeps these values for
     * its whole life.
     */
    protected CalendarEntryQuery(CalendarEntryQueryBuilder builder) {
        super(builder);
        forClubId = builder.forClubId;
        forUpload = builder.forUpload;
        forDateRange = builder.forDateRange;
        withInvitees = builder.withInvitees;
        withManagers = builder.withManagers;
        withParticipants = builder.withParticipants;
        withFilter = builder.withFilter;
        withLocations = builder.withLocations;
        orderByStartDate = builder.orderByStartDate;
        orderByStartTime = builder.orderByStartTime;
        withGroups = builder.withGroups;
    }

    /**
     * T is the concrete builder type. Setters return (T)this so that chaining on a subclass
     * builder keeps the subclass type. The cast is unchecked and matches only when T is the
     * builder's own class. A subclass that extends the raw type, as CompetitionQueryBuilder does,
     * gets CalendarEntryQueryBuilder back from these setters.
     */
    public static class CalendarEntryQueryBuilder<T extends CalendarEntryQueryBuilder> extends QueryBuilder<T> {

        private long forClubId;
        private boolean forUpload;
        private DateRange forDateRange;
        private boolean withParticipants;
        private boolean withInvitees;
        private boolean withManagers;
        private CalendarFilter.CalendarFilterItem withFilter;
        private CalendarEntryLocationQuery withLocations;
        private OrderBy orderByStartDate;
        private OrderBy orderByStartTime;
        private GroupQuery withGroups;

        /**
         * Unset values keep Java defaults: 0 for forClubId, false for the booleans and null for
         * the object fields.
         */
        public T forClubId(long forClubId) {
            this.forClubId = forClubId;
            return (T)this;
        }
        public T forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return (T)this;
        }
        public T forDateRange(DateRange forDateRange) {
            this.forDateRange = forDateRange;
            return (T)this;
        }
        public T withParticipants(boolean withParticipants) {
            this.withParticipants = withParticipants;
            return (T)this;
        }
        public T withInvitees(boolean withInvitees) {
            this.withInvitees = withInvitees;
            return (T)this;
        }
        public T withManagers(boolean withManagers){
            this.withManagers = withManagers;
            return (T) this;
        }
        public T withFilter(CalendarFilter.CalendarFilterItem withFilter) {
            this.withFilter = withFilter;
            return (T)this;
        }
        public T withLocations(CalendarEntryLocationQuery withLocations) {
            this.withLocations = withLocations;
            return (T)this;
        }
        /**
         * Sets both sort orders in one call; calling it again replaces both, and passing null for
         * either clears that one.
         */
        public T orderBy(OrderBy orderByStartDate, OrderBy orderByStartTime) {
            this.orderByStartDate = orderByStartDate;
            this.orderByStartTime = orderByStartTime;
            return (T)this;
        }
        public T withGroups(GroupQuery withGroups) {
            this.withGroups = withGroups;
            return (T)this;
        }
        /**
         * The result comes from QueryBuilder's build and is cast to CalendarEntryQuery, so the
         * cast succeeds only if that call returns a CalendarEntryQuery. Subclass builders override
         * this method to construct their own query type directly.
         */
        @Override
        public CalendarEntryQuery build() {
            return (CalendarEntryQuery) super.build();
        }
    }
}
