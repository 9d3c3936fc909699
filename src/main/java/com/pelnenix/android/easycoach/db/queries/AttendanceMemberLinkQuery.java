/*
 * Holds the settings of a database query (a Query subclass) that selects by one attendance id or
 * by a list of attendance ids. The nested builder collects values through chained setters, and
 * build() hands the builder to the private constructor. The constructor copies each value into a
 * final field, so the query cannot change after construction, and the builder is the only way to
 * create one.
 */
package com.pelnenix.android.easycoach.db.queries;

import com.pelnenix.android.library.database.Query;

import java.util.List;

public class AttendanceMemberLinkQuery extends Query {

    /**
     * Stays 0 and the list stays null when the matching builder setter is never called, because
     * Java gives unset fields those defaults.
     */
    private final long forAttendanceId;
    private final List<Long> forAttendanceIds;

    public long forAttendanceId() {
        return forAttendanceId;
    }
    public List<Long> forAttendanceIds() { return forAttendanceIds; }

    private AttendanceMemberLinkQuery(AttendanceMemberLinkQueryBuilder builder) {
        super(builder);
        forAttendanceId = builder.forAttendanceId;
        // The list reference is kept as given, not copied, so later changes to the caller's list
        // show through this query.
        forAttendanceIds = builder.forAttendanceIds;
    }

    public static class AttendanceMemberLinkQueryBuilder extends QueryBuilder<AttendanceMemberLinkQueryBuilder> {

        private long forAttendanceId;
        private List<Long> forAttendanceIds;

        public AttendanceMemberLinkQueryBuilder forAttendanceId(long attendanceId) {
            this.forAttendanceId = attendanceId;
            return this;
        }

        public AttendanceMemberLinkQueryBuilder forAttendanceIds(List<Long> attendanceIds) {
            this.forAttendanceIds = attendanceIds;
            return this;
        }

        @Override
        public AttendanceMemberLinkQuery build() {
            return new AttendanceMemberLinkQuery(this);
        }
    }
}
