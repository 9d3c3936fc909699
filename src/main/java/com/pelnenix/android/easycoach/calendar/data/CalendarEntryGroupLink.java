/*
 * Links a group to a calendar entry that is either an Event or a Competition. It keeps local ids
 * and API ids for both the group and the entry, plus a Group object that only setGroup fills.
 * getEntryId reads back the local entry id that matches an entry class.
 */
package com.pelnenix.android.easycoach.calendar.data;

import com.pelnenix.android.easycoach.crm.data.Group;

public class CalendarEntryGroupLink {
    private long id;
    private long groupId;
    private long eventId;
    private long competitionId;

    private long eventApiId;
    private long competitionApiId;
    private long groupApiId;

    /**
     * Neither constructor sets this field; it stays null until setGroup is called.
     */
    private Group group;

    /**
     * Builds a link from stored local ids; the API ids stay 0 until their setters run.
     */
    public CalendarEntryGroupLink(long id, long groupId, long eventId, long competitionId) {
        this.id = id;
        this.groupId = groupId;
        this.eventId = eventId;
        this.competitionId = competitionId;
    }

    /**
     * Only the id pair for the entry's kind is set. For example, an Event with id 5 and API id 42
     * gives eventId 5, eventApiId 42 and competitionId 0. Any other entry kind sets neither pair.
     * The link id and groupApiId stay 0.
     */
    public CalendarEntryGroupLink(CalendarEntry entry, long groupId) {
        this.groupId = groupId;
        if (entry instanceof Event) {
            this.eventId = entry.getId();
            this.eventApiId = entry.getApiId();
        } else if (entry instanceof Competition) {
            this.competitionId = entry.getId();
            this.competitionApiId = entry.getApiId();
        }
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

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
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

    public long getGroupApiId() {
        return groupApiId;
    }

    public void setGroupApiId(long groupApiId) {
        this.groupApiId = groupApiId;
    }

    /**
     * The class is compared with ==, so a subclass of Event or Competition throws
     * IllegalArgumentException. The method returns the local id, not the API id.
     */
    public long getEntryId(Class<? extends CalendarEntry> entryClass) {
        if (entryClass == Event.class) {
            return eventId;
        } else if (entryClass == Competition.class) {
            return competitionId;
        } else {
            throw new IllegalArgumentException("entryClass must be one of Event, Competition");
        }
    }
}
