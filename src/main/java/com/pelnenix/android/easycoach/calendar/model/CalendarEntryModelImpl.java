/*
 * Shared implementation of the calendar entry model: entry loads and saves go through the DAO
 * returned by getCalendarEntryDAO, which each subclass supplies for its entry type, while members,
 * contacts and invitee links use their own DAOs created per call. Participant and invitee status
 * changes are written piecemeal only when the entry already exists locally with state 0; otherwise
 * the state is reset to 0 and the whole entry is saved. Helpers build default invitees from the
 * entry's groups, attach the current user as creator and manager, and pick one email per member.
 */
package com.pelnenix.android.easycoach.calendar.model;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManager;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipant;
import com.pelnenix.android.easycoach.calendar.data.InviteeCount;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryDAO;
import com.pelnenix.android.easycoach.db.daos.CalendarEntryInviteeLinkDAO;
import com.pelnenix.android.easycoach.db.daos.MemberContactDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.queries.MemberProfileQuery;
import com.pelnenix.android.easycoach.db.queries.MemberQuery;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class CalendarEntryModelImpl<T extends CalendarEntry> extends CalendarBaseObjectModelImpl<T>
        implements CalendarEntryModel<T> {

    @Override
    public long loadIdByApiId(long apiId) {
        return getCalendarEntryDAO().loadId(apiId);
    }

    @Override
    public long loadApiId(long id) {
        return getCalendarEntryDAO().loadApiId(id);
    }

    @Override
    public int loadState(long id) {
        return getCalendarEntryDAO().loadState(id);
    }

    @Override
    public T loadById(long id) {
        return getCalendarEntryDAO().loadById(id);
    }

    @Override
    public void saveChanges(T entry) {
        getCalendarEntryDAO().save(entry);
    }

    @Override
    public List<Member> loadGroupMembers(long groupId) {
        return new MemberDAO().loadForGroup(groupId, 0L);
    }

    @Override
    public List<Member> loadDefaultInvitees(CalendarEntry entry) {
        List<Member> members = new ArrayList<Member>();
        if (Utils.isEmpty(entry.getGroups())) {
            return members;
        }
        for (Group group : entry.getGroups()) {
            for (Member groupMember : loadGroupMembers(group.getId())) {
                if (!members.contains(groupMember)) {
                    members.add(groupMember);
                }
            }
        }
        return members;
    }

    @Override
    public List<T> loadForClubDateRange(long clubId, DateRange range) {
        return getCalendarEntryDAO().loadForClubDateRange(clubId, range);
    }

    @Override
    public List<T> loadForClubDateRange(long clubId, DateRange range, boolean fetchParticipantsCount,
                                        boolean fetchAdditionalInfo) {
        // Each entry costs one count query for participants and two for invitee counts when the
        // flags are set, so the cost grows with the number of entries.
        List<T> entries = loadForClubDateRange(clubId, range);
        for (T entry : entries) {
            if (fetchParticipantsCount) {
                entry.setParticipantsCount(loadParticipantsCount(entry.getId()));
            }
            if (fetchAdditionalInfo) {
                // The GOING count is passed to InviteeCount first and the DECLINED count second.
                entry.setInviteeCount(new InviteeCount(
                        loadInviteesCountByStatus(entry.getId(), CalendarEntryInvitee.InviteeStatus.GOING),
                        loadInviteesCountByStatus(entry.getId(), CalendarEntryInvitee.InviteeStatus.DECLINED)));
            }
        }
        return entries;
    }

    @Override
    public void saveSingleParticipantChange(CalendarEntry entry, CalendarEntryParticipant except, boolean add) {
        // Both checks are needed: id 0 means the entry was never stored, and a stored state other
        // than 0 sends the change through a full save instead of a single-participant write.
        if ((loadState(entry.getId()) == 0) && (entry.getId() != 0)) {
            getCalendarEntryDAO().saveSingleParticipantChange(entry, except, add);
        } else {
            entry.setState(0);
            // The cast is unchecked, so entry must really be of this model's type T.
            saveChanges((T)entry);
        }
    }

    @Override
    public void saveInviteeStatusChange(CalendarEntry entry, long memberId, CalendarEntryInvitee.InviteeStatus status, String message) {
        if ((loadState(entry.getId()) == 0) && (entry.getId() != 0)) {
            // The link carries the status and message for this member on this entry and is saved
            // through its own DAO, not the entry DAO.
            CalendarEntryInviteeLink link = new CalendarEntryInviteeLink(status, entry, memberId, message);
            new CalendarEntryInviteeLinkDAO().save(link);
        } else {
            entry.setState(0);
            saveChanges((T)entry);
        }
    }

    @Override
    public boolean isInvited(long memberId, CalendarEntry entry) {
        CalendarEntryInviteeLinkDAO linkDAO = new CalendarEntryInviteeLinkDAO();
        return linkDAO.loadHasMemberEntryLink(memberId, entry);
    }

    @Override
    public Member loadEntryCreator() {
        MemberDAO dao = new MemberDAO();
        // The signed-in user's API id from preferences is first mapped to a local member id, and
        // that member is then loaded.
        return dao.loadById(dao.loadId(PrefUtils.getUserApiId()));
    }

    /**
     * Replaces any existing manager list with a new one holding only the creator; the same manager
     * object is set as creator and as the sole manager.
     */
    protected CalendarEntry populateEntryWithCreator(CalendarEntry entry) {
        Member creator = loadEntryCreator();
        CalendarEntryManager manager = new CalendarEntryManager(creator, true);
        entry.setCreator(manager);
        entry.setManagers(new ArrayList<CalendarEntryManager>());
        entry.getManagers().add(manager);
        return entry;
    }

    @Override
    public boolean userHasRights(CalendarEntry entry) {
        return true;
    }

    @Override
    public boolean hasEmail(long memberId) {
        MemberContactDAO dao = new MemberContactDAO();
        String email = dao.loadEmail(memberId);
        // True only if Utils.isEmailValid accepts the stored address.
        return Utils.isEmailValid(email);
    }

    @Override
    public Map<Long, String> loadEmailMap(List<Long> members) {
        // Pre-filling every id with null keeps each requested member as a key, in input order,
        // even without contacts; duplicate ids fold into one key.
        Map<Long, String> emailMap = new LinkedHashMap<Long, String>(members.size());
        for (long memberId : members) {
            emailMap.put(memberId, null);
        }
        List<Contact> contacts = loadContacts(members);
        // first prioritize athletes
        for (Contact contact : contacts) {
            // If a member has several athlete contacts with valid emails, the later one overwrites
            // the earlier.
            if (contact.isAthlete() && Utils.isEmailValid(contact.getEmail())) {
                emailMap.put(contact.getMemberId(), contact.getEmail());
            }
        }
        // if athlete didn't have any valid email, just take the first one
        for (Contact contact : contacts) {
            // Example: member 5 with a non-athlete contact A and an athlete contact B, both valid,
            // keeps B from the first pass; member 6 with only non-athlete contacts gets the first
            // valid one in the order loadContacts returns them.
            if (emailMap.get(contact.getMemberId()) == null && Utils.isEmailValid(contact.getEmail())) {
                emailMap.put(contact.getMemberId(), contact.getEmail());
            }
        }
        return emailMap;
    }

    @Override
    public List<Contact> loadContacts(List<Long> members) {
        // When Utils.isEmpty reports the list empty, a new empty list is returned without a query.
        if (Utils.isEmpty(members)) {
            return new ArrayList<Contact>();
        }
        MemberProfileQuery query = new MemberProfileQuery.MemberProfileQueryBuilder()
                .byMemberIds(members)
                .build();
        MemberContactDAO dao = new MemberContactDAO();
        return dao.loadList(query);
    }

    protected List<Member> loadBirthdayChildren(List<Long> birthdayMembersIds) {
        // An empty id list skips the query and returns a new empty list; otherwise the members are
        // loaded together with their profile data.
        if (!birthdayMembersIds.isEmpty()) {
            MemberQuery.MemberQueryBuilder builder = new MemberQuery.MemberQueryBuilder()
                    .byIds(birthdayMembersIds)
                    .withProfile(new MemberProfileQuery.MemberProfileQueryBuilder().build());
            MemberDAO dao = new MemberDAO();
            return dao.loadList(builder.build());
        }
        return new ArrayList<Member>();
    }

    /**
     * Called anew on each use; CompetitionModelImpl returns a fresh CompetitionDAO every time.
     */
    protected abstract CalendarEntryDAO<T, ?, ?, ?> getCalendarEntryDAO();

}
