/*
 * Describes which group profiles to load: by one group id or a list of ids, whether for upload,
 * and optionally with a nested GroupPeriodCalendarQuery for the profile's period calendars. Values
 * go into the nested builder through chained setters. The private constructor copies them once
 * when build() runs. The query has no setters, so its fields keep their built values.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class GroupProfileQuery extends Query {

    private long byGroupId;
    private List<Long> byGroupIds;
    private boolean forUpload;
    /**
     * Null unless a sub-query is set on the builder; GroupQuery in turn holds a GroupProfileQuery,
     * so a group query can reach down to period calendars.
     */
    private GroupPeriodCalendarQuery withPeriodCalendars;

    public long byGroupId() {
        return byGroupId;
    }

    public List<Long> byGroupIds() {
        return byGroupIds;
    }

    public boolean forUpload() {
        return forUpload;
    }

    public GroupPeriodCalendarQuery withPeriodCalendars() {
        return withPeriodCalendars;
    }

    private GroupProfileQuery(GroupProfileQueryBuilder builder) {
        super(builder);
        this.byGroupId = builder.byGroupId;
        this.byGroupIds = builder.byGroupIds;
        this.forUpload = builder.forUpload;
        this.withPeriodCalendars = builder.withPeriodCalendars;
    }

    public static class GroupProfileQueryBuilder extends Query.QueryBuilder<GroupProfileQueryBuilder> {

        private long byGroupId;
        private List<Long> byGroupIds;
        private boolean forUpload;
        private GroupPeriodCalendarQuery withPeriodCalendars;

        public GroupProfileQueryBuilder byGroupId(long byGroupId) {
            this.byGroupId = byGroupId;
            return this;
        }

        public GroupProfileQueryBuilder byGroupIds(List<Long> byGroupIds) {
            this.byGroupIds = byGroupIds;
            return this;
        }

        public GroupProfileQueryBuilder forUpload(boolean forUpload) {
            this.forUpload = forUpload;
            return this;
        }

        public GroupProfileQueryBuilder withPeriodCalendars(GroupPeriodCalendarQuery withPeriodCalendars) {
            this.withPeriodCalendars = withPeriodCalendars;
            return this;
        }

        public GroupProfileQuery build() {
            return new GroupProfileQuery(this);
        }
    }
}
