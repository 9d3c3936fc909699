/*
 * Holds filter options for loading group period calendars: a single group id, a list of group ids,
 * a date range and an upload flag. The nested builder collects these through chained setters.
 * build() hands the builder to the private constructor, which copies each value into final fields.
 * GroupProfileQuery holds an instance of this type as its period calendar sub-query.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Query;

import java.util.List;

public class GroupPeriodCalendarQuery extends Query {

    /**
     * Defaults to 0 when the builder never sets it, since builder fields are not initialized.
     */
    private final long forGroupId;
    /**
     * The builder's list reference is stored as is, not copied, so later changes the caller makes
     * to that list show through here; null when unset.
     */
    private final List<Long> forGroupIds;
    private final DateRange withDateRange;
    private final boolean forUpload;

    public long forGroupId() {
        return forGroupId;
    }

    public List<Long> forGroupIds() {
        return forGroupIds;
    }

    public DateRange withDateRange() {
        return withDateRange;
    }

    public boolean forUpload() {
        return forUpload;
    }

    private GroupPeriodCalendarQuery(GroupPeriodCalendarQueryBuilder builder) {
        // Hands the same builder to the Query constructor, which is why this builder must extend
        // Query.QueryBuilder.
        super(builder);
        this.forGroupId = builder.forGroupId;
        this.forGroupIds = builder.forGroupIds;
        this.withDateRange = builder.withDateRange;
        this.forUpload = builder.forUpload;
    }

    public static class GroupPeriodCalendarQueryBuilder extends Query.QueryBuilder<GroupPeriodCalendarQueryBuilder> {

        private long forGroupId;
        private List<Long> forGroupIds;
        private DateRange withDateRange;
        private boolean forUpload;

        public GroupPeriodCalendarQueryBuilder forGroupId(long forGroupId) {
            this.forGroupId = forGroupId;
            return this;
        }

        public GroupPeriodCalendarQueryBuilder forGroupIds(List<Long> forGroupIds) {
            this.forGroupIds = forGroupIds;
            return this;
        }

        public GroupPeriodCalendarQueryBuilder withDateRange(DateRange withDateRange) {
            this.withDateRange = withDateRange;
            return this;
        }

        public GroupPeriodCalendarQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }

        /**
         * May be called more than once; each call yields a separate query with the values set so
         * far, and any list that was set is shared among them.
         */
        public GroupPeriodCalendarQuery build() {
            return new GroupPeriodCalendarQuery(this);
        }
    }
}
