/*
 * Holds ids that link a period calendar entry to a member; it is a plain holder with no logic of
 * its own.
 */
package com.pelnenix.android.easycoach.crm.data;

public class PeriodCalendarCoachLink {

    private long id;
    private long periodCalendarId;
    private long memberId;
    private long memberApiId;

    public PeriodCalendarCoachLink(long id, long periodCalendarId, long memberId) {
        this.id = id;
        this.periodCalendarId = periodCalendarId;
        this.memberId = memberId;
    }

    /**
     * Leaves id at 0 until setId is called. In both constructors memberApiId stays 0 until
     * setMemberApiId sets it.
     */
    public PeriodCalendarCoachLink(long periodCalendarId, long memberId) {
        this.periodCalendarId = periodCalendarId;
        this.memberId = memberId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPeriodCalendarId() {
        return periodCalendarId;
    }

    public void setPeriodCalendarId(long periodCalendarId) {
        this.periodCalendarId = periodCalendarId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getMemberApiId() {
        return memberApiId;
    }

    public void setMemberApiId(long memberApiId) {
        this.memberApiId = memberApiId;
    }
}
