/*
 * Contract for reading and changing calendar entries of one kind T, together with their invitees,
 * managers, participants, birthday members and contact emails. Entries have a local id and an API
 * id, mapped both ways by loadIdByApiId and loadApiId. The withUsers flags ask the loaders to fill
 * in user data as well.
 */
package com.pelnenix.android.easycoach.calendar.model;

import android.content.Context;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipant;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.library.data.DateRange;

import java.util.List;
import java.util.Map;

public interface CalendarEntryModel<T extends CalendarEntry> extends CalendarBaseObjectModel<T> {

    /**
     * @param apiId
     * @return local id
     */
    long loadIdByApiId(long apiId);

    long loadApiId(long id);

    int loadState(long id);

    List<CalendarEntryInviteeLink> loadInvitees(long entryId, boolean withUsers);

    List<CalendarEntryManagerLink> loadManagers(long entryId, boolean withUsers);

    /**
     * Load participants
     *
     * @param entryId
     * @param withUsers additional data
     */
    List<CalendarEntryParticipantLink> loadParticipants(long entryId, boolean withUsers);

    int loadParticipantsCount(long entryId);

    int loadInviteesCountByStatus(long entryId, CalendarEntryInvitee.InviteeStatus status);

    int loadInviteesCount(long entryId);

    List<T> loadForClubDateRange(long clubId, DateRange range);

    /**
     * Same as the two-argument form, but can also fill each entry's participant count and its
     * going and declined invitee counts, at the cost of extra queries per entry.
     */
    List<T> loadForClubDateRange(long clubId, DateRange range, boolean fetchParticipantsCount,
                                 boolean fetchAdditionalInfo);

    List<Member> loadGroupMembers(long groupId);

    /**
     * In CalendarEntryModelImpl the change is written on its own only when the entry is already
     * stored and its stored state is 0; otherwise the whole entry is saved.
     */
    void saveSingleParticipantChange(CalendarEntry entry, CalendarEntryParticipant except, boolean add);

    List<Member> loadDefaultInvitees(CalendarEntry entry);

    /**
     * Follows the same state rule as saveSingleParticipantChange, saving just an invitee link only
     * for a stored entry in state 0.
     */
    void saveInviteeStatusChange(CalendarEntry entry, long memberId, CalendarEntryInvitee.InviteeStatus status, String message);

    boolean isInvited(long memberId, CalendarEntry entry);

    Member loadEntryCreator();

    List<Member> loadBirthdayChildren(long entryId);

    int loadBirthdayChildrenCount(long entryId);

    void sendInviteeEmails(Context context);

    List<Contact> loadContacts(List<Long> memberIds);

    boolean hasEmail(long memberId);

    /**
     * loads emails for members in contacts
     *
     * @param members
     */
    Map<Long, String> loadEmailMap(List<Long> members);

    /**
     * CalendarEntryModelImpl returns true for every entry.
     */
    boolean userHasRights(CalendarEntry entry);
}
