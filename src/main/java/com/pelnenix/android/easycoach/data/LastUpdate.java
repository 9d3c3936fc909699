/*
 * Records when a data section was last fetched and decides whether it is due for a refresh. Each
 * record is scoped to a club, group or member, or to none, by a section code. Static factories
 * check that the code fits that scope. They also reduce an optional date to a period string: month
 * start, a Monday-based day, or a full timestamp. shouldUpdate and its fixed-interval variants
 * compare the stored millisecond timestamp against the current time, and forceUpdate overrides
 * that check. toDateString turns the same timestamp into a localized "today / yesterday / N days
 * ago" label.
 */
package com.pelnenix.android.easycoach.data;

import android.content.res.Resources;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.utils.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Class that represents information about last time of data fetch and update of individual sections.
 *
 */

public class LastUpdate {

    /**
     * Section codes stored in type; each factory accepts only the codes listed in its own check.
     */
    public static final int CLUB_LIST = 0;

    public static final int CLUB_DASHBOARD = 1;

    public static final int CLUB_ATTENDANCE = 2;

    public static final int CLUB_PLAN = 3;

    public static final int CLUB_PAYMENTS = 4;

    public static final int CLUB_APPS = 5;

    public static final int CLUB_CREW = 6;

    public static final int CLUB_PROFILE = 7;

    public static final int CLUB_CALENDAR = 8;

    public static final int MEMBER_PROFILE = 9;

    public static final int SUPPORT_CONTACT = 10;

    public static final int GROUP_PLAN = 14;

    public static final int GROUP_PROFILE = 15;

    public static final int CLUB_VIDEO_COLLECTIONS = 16;

    public static final int CLUB_MESSAGING = 17;

    public static final int CLUB_COMMUNITY = 18;

    public static final int CLUB_COMMUNITY_OLDEST = 19;

    public static final int CLUB_COMMUNITY_END_REACHED = 20;

    public static final int CLUB_MEMBER_RIGHTS = 21;

    private long id;
    private long clubId;
    private long groupId;
    private long memberId;
    /**
     * Epoch milliseconds of the last fetch; 0 means the section was never fetched.
     */
    private long timestamp;
    private int type;
    /**
     * Optional period string that narrows the record to a month, week or point in time; null means
     * the whole section.
     */
    private String date;
    private boolean forceUpdate;

    /**
     * Sets every field, including id, timestamp and forceUpdate, which the private constructor
     * leaves at 0 and false.
     */
    public LastUpdate(long id, long clubId, long groupId, long memberId, int type, long timestamp, String date, boolean forceUpdate) {
        this.id = id;
        this.clubId = clubId;
        this.groupId = groupId;
        this.memberId = memberId;
        this.type = type;
        this.timestamp = timestamp;
        this.date = date;
        this.forceUpdate = forceUpdate;
    }

    /**
     * Leaves timestamp at 0, so a new record reports hasNeverUpdated and shouldUpdate returns true
     * for any ordinary cache period.
     */
    private LastUpdate(long clubId, long groupId, long memberId, int type, String date) {
        this.clubId = clubId;
        this.groupId = groupId;
        this.memberId = memberId;
        this.type = type;
        this.date = date;
    }

    /**
     * Only the global codes are allowed; every id stays 0.
     */
    public static LastUpdate fromType(int type) {
        if (type != SUPPORT_CONTACT && type != CLUB_LIST) {
            throw new IllegalArgumentException("Type not supported");
        }
        return new LastUpdate(0, 0, 0, type, null);
    }

    public static LastUpdate fromClub(int type, long clubId, LocalDate date) {
        // Converts to midnight in the default time zone; a null LocalDate throws here rather than
        // meaning "no date".
        return fromClub(type, clubId, date.toDateTimeAtStartOfDay());
    }

    public static LastUpdate fromClub(int type, long clubId) {
        // The cast picks the DateTime overload, since a bare null would match both the LocalDate
        // and DateTime versions.
        return fromClub(type, clubId, (DateTime) null);
    }

    public static LastUpdate fromClub(int type, long clubId, DateTime date) {
        if (type != CLUB_DASHBOARD && type != CLUB_PLAN && type != CLUB_PROFILE
                && type != CLUB_ATTENDANCE && type != CLUB_PAYMENTS && type != CLUB_VIDEO_COLLECTIONS
                && type != CLUB_APPS && type != CLUB_CREW && type != CLUB_CALENDAR
                && type != CLUB_MESSAGING && type != CLUB_COMMUNITY && type != CLUB_COMMUNITY_OLDEST
                && type != CLUB_COMMUNITY_END_REACHED) {
            throw new IllegalArgumentException("Type not supported");
        }
        String dateString = null;
        if (date != null) {
            // CLUB_COMMUNITY_OLDEST keeps the full second-precision time. Every other club code is
            // truncated to its month: the quoted '01' is a literal, so any day of a month yields
            // the same yyyy-MM-01 string.
            if (type == CLUB_COMMUNITY_OLDEST) {
                dateString = date.toString("yyyy-MM-dd HH:mm:ss");
            } else {
                dateString = date.toString("yyyy-MM-'01'");
            }
        }
        return new LastUpdate(clubId, 0, 0, type, dateString);
    }

    public static LastUpdate fromMember(int type, long memberId) {
        return fromMember(type, memberId, null);
    }

    public static LastUpdate fromMember(int type, long memberId, DateTime date) {
        if (type != MEMBER_PROFILE) {
            throw new IllegalArgumentException("Type not supported");
        }
        // Same month truncation as the club codes; a null date leaves the record unscoped by
        // period.
        return new LastUpdate(0, 0, memberId, type, date == null ? null : date.toString("yyyy-MM-'01'"));
    }

    public static LastUpdate fromClubMember(int type, long clubId, long memberId) {
        if (type != CLUB_MEMBER_RIGHTS) {
            throw new IllegalArgumentException("Type not supported");
        }
        return new LastUpdate(clubId, 0, memberId, type, null);
    }

    public static LastUpdate fromGroup(int type, long groupId) {
        return fromGroup(type, groupId, null);
    }

    public static LastUpdate fromGroup(int type, long groupId, DateTime date) {
        if (type != GROUP_PLAN && type != GROUP_PROFILE) {
            throw new IllegalArgumentException("Type not supported");
        }
        // The date is formatted as yyyy-MM-dd after passing through DateUtils.toMonday.
        return new LastUpdate(0, groupId, 0, type, date == null ? null : DateUtils.toMonday(date).toString("yyyy-MM-dd"));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // cacheHours of -1 means the data is never refreshed
    public boolean shouldUpdate(int cacheHours) {
        if (cacheHours == Constants.UPDATE_IGNORE) return false;
        // The int cacheHours is promoted to long before multiplying, so large values don't
        // overflow. Example: cacheHours 24 with a timestamp 25 hours old gives true. forceUpdate
        // returns true whatever the age.
        return timestamp + cacheHours * 3600000L < System.currentTimeMillis() || forceUpdate;
    }

    public boolean shouldUpdateLong() {
        // Fixed 24-hour window (86,400,000 ms).
        return timestamp + 86400000L < System.currentTimeMillis() || forceUpdate;
    }

    public boolean shouldUpdateShort() {
        // Fixed one-hour window (3,600,000 ms).
        return timestamp + 3600000L < System.currentTimeMillis() || forceUpdate;
    }

    public static boolean shouldUpdate(LastUpdate lastUpdate, int cacheHours) {
        if (cacheHours == Constants.UPDATE_IGNORE) return false;
        // Same rule as the instance method; a null record throws unless cacheHours is
        // UPDATE_IGNORE, which returns before it is read.
        return lastUpdate.getTimestamp() + cacheHours * 3600000L < System.currentTimeMillis() || lastUpdate.forceUpdate;
    }

    public String toDateString(Resources res) {
        DateTime dateTime = getTimestamp() == 0 ? null : new DateTime(getTimestamp());
        if (dateTime == null) {
            return res.getString(R.string.last_update_never);
        } else {
            // Counts calendar days between day starts in the default zone, so a fetch at 23:59
            // read at 00:01 the next day gives 1 ("yesterday"). A timestamp on a later day than
            // now gives a negative count, which falls into the default branch.
            int daysBetween = Days.daysBetween(dateTime.withTimeAtStartOfDay(), DateTime.now().withTimeAtStartOfDay()).getDays();
            switch (daysBetween) {
                case 0:
                    return res.getString(R.string.last_update_today, dateTime.toString("HH:mm"));
                case 1:
                    return res.getString(R.string.last_update_yesterday);
                default:
                    return res.getString(R.string.last_update_days_ago, daysBetween);
            }
        }
    }

    public boolean hasNeverUpdated() {
        return getTimestamp() == 0;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
