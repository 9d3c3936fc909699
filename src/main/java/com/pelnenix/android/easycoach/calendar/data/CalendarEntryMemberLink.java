/*
 * Serves as the base for a link between a club member and one calendar entry, which may be an
 * Event, a Competition or a GroupWorkout. It keeps local and API ids for each kind, plus a Member
 * object that only setMember fills. Links sort by member name, ignoring case, with links that lack
 * a Member placed last. Subclasses add their role data and toMember.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.pelnenix.android.easycoach.crm.data.Member;

public abstract class CalendarEntryMemberLink implements Comparable<CalendarEntryMemberLink> {
    private long id;
    private long memberId;
    private long eventId;
    private long competitionId;

    private long eventApiId;
    private long competitionApiId;
    private long memberApiId;

    private Member member;

    /**
     * Takes stored local ids; every API id stays 0.
     */
    public CalendarEntryMemberLink(long id, long clubMemberId, long eventId, long competitionId, long workoutId) {
        this.id = id;
        this.memberId = clubMemberId;
        this.eventId = eventId;
        this.competitionId = competitionId;
        this.workoutId = workoutId;
    }

    /**
     * Only the id pair for the entry's kind is set. For example, a GroupWorkout with id 9 and API
     * id 77 gives workoutId 9, workoutApiId 77, and 0 for the event and competition ids. Any other
     * entry kind sets none of them. The link id and memberApiId stay 0.
     */
    public CalendarEntryMemberLink(CalendarEntry entry, long clubMemberId) {
        this.memberId = clubMemberId;
        if (entry instanceof Event) {
            this.eventId = entry.getId();
            this.eventApiId = entry.getApiId();
        } else if (entry instanceof Competition) {
            this.competitionId = entry.getId();
            this.competitionApiId = entry.getApiId();
        } else if (entry instanceof GroupWorkout) {
            this.workoutId = entry.getId();
            this.workoutApiId = entry.getApiId();
        }
    }

    /**
     * Builds an empty link with member id 0, for filling in later.
     */
    public CalendarEntryMemberLink(CalendarEntry entry) {
        this(entry, 0);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getCompetitionId() {
        return competitionId;
    }

    public void setCompetitionId(long competitionId) {
        this.competitionId = competitionId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getEventApiId() {
        return eventApiId;
    }

    public void setEventApiId(long eventApiId) {
        this.eventApiId = eventApiId;
    }

    public long getCompetitionApiId() {
        return competitionApiId;
    }

    public void setCompetitionApiId(long competitionApiId) {
        this.competitionApiId = competitionApiId;
    }

    public long getMemberApiId() {
        return memberApiId;
    }

    public void setMemberApiId(long memberApiId) {
        this.memberApiId = memberApiId;
    }

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    /**
     * The class is compared with ==, so a subclass throws IllegalArgumentException. The method
     * returns the local id for the given kind.
     */
    public long getEntryId(Class<? extends CalendarEntry> entryClass) {
        if (entryClass == Event.class) {
            return eventId;
        } else if (entryClass == Competition.class) {
            return competitionId;
        } else if (entryClass == GroupWorkout.class) {
            return workoutId;
        } else {
            throw new IllegalArgumentException("entryClass must be one of Event, Competition");
        }
    }

    public abstract CalendarEntryMember toMember();

    public long getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    public long getWorkoutApiId() {
        return workoutApiId;
    }

    public void setWorkoutApiId(long workoutApiId) {
        this.workoutApiId = workoutApiId;
    }

    /**
     * These are declared below the methods, but as instance fields they are still visible to the
     * constructors above.
     */
    private long workoutId;
    private long workoutApiId;


    @Override
    public int compareTo(CalendarEntryMemberLink another) {
        if  (this.getMember() == null && another.getMember() == null) {
            return 0;
        }
        if (this.getMember() == null) {
            return 1;
        }
        if (another.getMember() == null) {
            return -1;
        }
        return this.getMember().getName().compareToIgnoreCase(another.getMember().getName());
    }
}
