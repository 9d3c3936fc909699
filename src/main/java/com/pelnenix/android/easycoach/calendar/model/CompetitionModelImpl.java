/*
 * Competition version of the calendar entry model: it supplies CompetitionDAO as the entry DAO and
 * sends invitee, manager and participant queries to the competition-specific methods of the link
 * DAOs. New competitions get the current user as creator and sole manager. Sync uses the
 * CALENDAR_COMPETITIONS action, and sendInviteeEmails uploads the competitions the DAO selects for
 * upload.
 */
package com.pelnenix.android.easycoach.calendar.model;

import android.content.Context;

import com.pelnenix.android.easycoach.api.services.CalendarService;
import com.pelnenix.android.easycoach.calendar.data.CalendarBaseObject;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryInviteeLinkDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryManagerLinkDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryParticipantLinkDAO;
import com.pelnenix.android.easycoach.db.daos.CompetitionDAO;
import com.pelnenix.android.easycoach.services.SyncService;

import java.util.List;

import org.joda.time.DateTime;

public class CompetitionModelImpl extends CalendarEntryModelImpl<Competition> implements CompetitionModel {

    @Override
    public Competition createNew(long clubId, DateTime from) {
        Competition competition = new Competition(clubId, from);
        // The cast holds because populateEntryWithCreator returns the same object it was given.
        return (Competition) populateEntryWithCreator(competition);
    }

    @Override
    protected CalendarEntryDAO<Competition, ?, ?, ?> getCalendarEntryDAO() {
        // A new DAO on each call, so the model keeps no DAO instance between calls.
        return new CompetitionDAO();
    }

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.CALENDAR_COMPETITIONS;
    }

    @Override
    public List<CalendarEntryInviteeLink> loadInvitees(long entryId, boolean withUsers) {
        CalendarEntryInviteeLinkDAO dao = new CalendarEntryInviteeLinkDAO();
        return dao.loadForCompetition(entryId, withUsers);
    }

    @Override
    public List<CalendarEntryManagerLink> loadManagers(long entryId, boolean withUsers) {
        CalendarEntryManagerLinkDAO dao = new CalendarEntryManagerLinkDAO();
        return dao.loadForCompetition(entryId, withUsers);
    }

    @Override
    public List<CalendarEntryParticipantLink> loadParticipants(long entryId, boolean withUsers) {
        CalendarEntryParticipantLinkDAO dao = new CalendarEntryParticipantLinkDAO();
        return dao.loadForCompetition(entryId, withUsers);
    }

    @Override
    public int loadParticipantsCount(long entryId) {
        CalendarEntryParticipantLinkDAO dao = new CalendarEntryParticipantLinkDAO();
        return dao.loadCountForCompetition(entryId);
    }

    @Override
    public int loadInviteesCountByStatus(long entryId, CalendarEntryInvitee.InviteeStatus status) {
        CalendarEntryInviteeLinkDAO dao = new CalendarEntryInviteeLinkDAO();
        return dao.loadCountForCompetition(entryId, status);
    }

    @Override
    public int loadInviteesCount(long entryId) {
        CalendarEntryInviteeLinkDAO dao = new CalendarEntryInviteeLinkDAO();
        // Counts through the DAO method that also includes default invitees, unlike
        // loadInviteesCountByStatus.
        return dao.loadCountWithDefaultInviteesForCompetition(entryId);
    }

    @Override
    public List<Member> loadBirthdayChildren(long entryId) {
        CalendarEntryParticipantLinkDAO dao = new CalendarEntryParticipantLinkDAO();
        // Birthday member ids come from the competition's participant links; an empty id list
        // gives an empty member list without a member query.
        List<Long> ids = dao.loadBirthdayMemberIdsForCompetition(entryId);
        return loadBirthdayChildren(ids);
    }

    @Override
    public int loadBirthdayChildrenCount(long entryId) {
        CalendarEntryParticipantLinkDAO dao = new CalendarEntryParticipantLinkDAO();
        List<Long> ids = dao.loadBirthdayMemberIdsForCompetition(entryId);
        // Counting needs only the id list, so no members are loaded.
        return ids.size();
    }

    @Override
    public void sendInviteeEmails(Context context) {
        CompetitionDAO dao = new CompetitionDAO();
        List<Competition> entries = dao.loadForUpload();
        // CalendarService is called only when at least one competition is waiting for upload.
        if (!entries.isEmpty()) {
            CalendarService.uploadCompetitions(context, entries);
        }
    }

    @Override
    public void delete(CalendarBaseObject entry) {
        CompetitionDAO dao = new CompetitionDAO();
        // Deletes through a fresh CompetitionDAO, passing the entry's own club id.
        dao.delete(entry, entry.getClubId(), false);
    }
}
