/*
 * Supplies the event-specific queries behind the shared calendar-entry model: each method builds a
 * fresh DAO and calls its event query, while the base class runs the common logic through
 * getCalendarEntryDAO. The three link loaders skip the database for an id of 0, but the count
 * methods do not. Birthday children come from participant links. Pending events are uploaded in
 * one batch, and only when at least one exists.
 */
package com.pelnenix.android.easycoach.calendar.model;

import android.content.Context;

import com.pelnenix.android.easycoach.api.services.CalendarService;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryInviteeLinkDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryManagerLinkDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryParticipantLinkDAO;
import com.pelnenix.android.easycoach.db.daos.EventDAO;
import com.pelnenix.android.easycoach.services.SyncService;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class EventModelImpl extends CalendarEntryModelImpl<Event> implements EventModel {

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.CALENDAR_EVENTS;
    }

    @Override
    public List<CalendarEntryInviteeLink> loadInvitees(long calendarObjectId, boolean includeDeleted) {
        // An id of 0 skips the query and yields a new, mutable, empty ArrayList rather than a DAO
        // result.
        if (calendarObjectId == 0) {
            return new ArrayList<>();
        }
        return new CalendarEntryInviteeLinkDAO().loadForEvent(calendarObjectId, includeDeleted);
    }

    @Override
    public List<CalendarEntryManagerLink> loadManagers(long calendarObjectId, boolean includeDeleted) {
        if (calendarObjectId == 0) {
            return new ArrayList<>();
        }
        return new CalendarEntryManagerLinkDAO().loadForEvent(calendarObjectId, includeDeleted);
    }

    @Override
    public List<CalendarEntryParticipantLink> loadParticipants(long calendarObjectId, boolean includeDeleted) {
        if (calendarObjectId == 0) {
            return new ArrayList<>();
        }
        return new CalendarEntryParticipantLinkDAO().loadForEvent(calendarObjectId, includeDeleted);
    }

    /**
     * Unlike the list loaders, the count methods have no zero-id guard, so an id of 0 still
     * reaches the DAO.
     */
    @Override
    public int loadParticipantsCount(long calendarObjectId) {
        return new CalendarEntryParticipantLinkDAO().loadCountForEvent(calendarObjectId);
    }

    @Override
    public int loadInviteesCountByStatus(long calendarObjectId, CalendarEntryInvitee.InviteeStatus inviteeStatus) {
        return new CalendarEntryInviteeLinkDAO().loadCountForEvent(calendarObjectId, inviteeStatus);
    }

    @Override
    public int loadInviteesCount(long calendarObjectId) {
        // This count includes default invitees, unlike loadInviteesCountByStatus, which counts by
        // one status.
        return new CalendarEntryInviteeLinkDAO().loadCountWithDefaultInviteesForEvent(calendarObjectId);
    }

    @Override
    public List<Member> loadBirthdayChildren(long calendarObjectId) {
        List<Long> memberIds = new CalendarEntryParticipantLinkDAO().loadBirthdayMemberIdsForEvent(calendarObjectId);
        // Delegates to the base-class overload that turns member ids into Member objects.
        return loadBirthdayChildren(memberIds);
    }

    @Override
    public int loadBirthdayChildrenCount(long calendarObjectId) {
        // Counts by loading every birthday member id and taking the list size, so it costs as much
        // as loading the ids.
        return new CalendarEntryParticipantLinkDAO().loadBirthdayMemberIdsForEvent(calendarObjectId).size();
    }

    @Override
    public Event createNew(long clubId, DateTime date) {
        // populateEntryWithCreator returns a wider type, so the result is cast back to Event.
        return (Event) populateEntryWithCreator(new Event(clubId, date));
    }

    @Override
    public void sendInviteeEmails(Context context) {
        List<Event> upload = new EventDAO().loadForUpload();
        if (!upload.isEmpty()) {
            // Nothing is sent when no event is pending upload.
            CalendarService.uploadEvents(context, upload);
        }
    }

    @Override
    public void delete(CalendarBaseObject item) {
        // The item's own club id is passed along, so the caller need not supply one.
        new EventDAO().delete(item, item.getClubId(), false);
    }

    /**
     * A new DAO is returned on each call, so no DAO state is shared between calls.
     */
    @Override
    protected CalendarEntryDAO<Event, ?, ?, ?> getCalendarEntryDAO() {
        return new EventDAO();
    }

}
