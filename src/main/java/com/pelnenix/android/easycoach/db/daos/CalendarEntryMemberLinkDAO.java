/*
 * Reads and writes rows that link members to calendar entries (events, competitions and group
 * workouts), while subclasses supply the table, the column names and the mapper through the
 * abstract getters. Saves and local deletes build a WHERE clause from the link's member id plus
 * one entry id. List loads pick a single filter from the query and can attach Member objects
 * fetched in one extra query. Birthday lookups run raw SQL over member profiles joined with the
 * entry's invitees, participants, attenders or group members. Remote deletes are stored as delete
 * requests only after the entry, the club and the member all resolve to api ids.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryMemberLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.data.DeleteRequestFactory;
import com.pelnenix.android.easycoach.db.mappers.LongMapper;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryMemberLinkQuery;
import com.pelnenix.android.easycoach.db.queries.MemberQuery;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.DataMapper;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class CalendarEntryMemberLinkDAO
        <T extends CalendarEntryMemberLink, Q extends CalendarEntryMemberLinkQuery, QB extends CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder, M extends DataMapper<T>>
        extends DAO<T, Q, QB, M> {

    private static final String TAG = CalendarEntryMemberLinkDAO.class.getSimpleName();

    /**
     * Column names of the concrete link table; every selection built here goes through these
     * getters, so one implementation serves each link table.
     */
    protected abstract String getColumnMemberId();
    protected abstract String getColumnEventId();
    protected abstract String getColumnCompetitionId();
    protected abstract String getColumnWorkoutId();
    protected abstract String[] getSelectionColumns();

    @Override
    public QB newQueryBuilder() {
        return (QB) new CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder();
    }

    @Override
    public void save(T o) {
        // The selection on member id and one entry id is passed to the base save together with o's
        // local id, and the id it returns is stored back on o.
        SelectionHelper sh = getSelectionHelper(o);
        o.setId(save(getDataMapper().toMap(o), o.getId(), sh.selection, sh.selectionArgs));
    }

    /**
     * Deletes the local link rows matching the member and entry ids of the given link.
     */
    public void delete(T link) {
        SelectionHelper sh = getSelectionHelper(link);
        // The selection is null only when the link has neither a member id nor an entry id, and
        // that case throws rather than passing a null selection to the delete.
        if (sh.selection != null) {
            Database.delete(getTable(), sh.selection, sh.selectionArgs);
        } else {
            throw new IllegalArgumentException(
                    "link must have at least one of eventId, competitionId, workoutId or memberId provided");
        }
    }

    /**
     * Checks whether the member has a link to the given entry.
     */
    public boolean loadHasMemberEntryLink(long memberId, CalendarEntry entry) {
        // Picks the entry column from the entry's runtime class; any other CalendarEntry subtype
        // is rejected.
        String entryIdColumn;
        if (entry instanceof Event) {
            entryIdColumn = getColumnEventId();
        }
        else if (entry instanceof Competition) {
            entryIdColumn = getColumnCompetitionId();
        }
        else if (entry instanceof GroupWorkout) {
            entryIdColumn = getColumnWorkoutId();
        }
        else {
            throw new IllegalArgumentException(
                    "entry must be one of Event, Competition, Workout");
        }

        // Ids are inlined as numbers with %d; member 5 and event 12 give "<memberCol>=5 AND
        // <eventCol>=12".
        String query = Utils.format("%s=%d AND %s=%d", getColumnMemberId(), memberId, entryIdColumn, entry.getId());
        // COUNT(*) is 0 when nothing matches, so any positive count, duplicates included, yields
        // true.
        return getSingleLong(getTable(), "COUNT(*)", query) != 0L;
    }

    /**
     * withMember decides whether loadList attaches Member objects to the returned links.
     */
    public List<T> loadForEvent(long eventId, boolean withMember) {
        return loadList(new CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder()
                .forEventId(eventId)
                .withMembers(withMember).build());
    }

    public List<T> loadForCompetition(long competitionId, boolean withMember) {
        return loadList(new CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder()
                .forCompetitionId(competitionId)
                .withMembers(withMember).build());
    }

    public List<T> loadForWorkout(long workoutId, boolean withMember) {
        return loadList(new CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder()
                .forWorkoutId(workoutId)
                .withMembers(withMember).build());
    }

    /**
     * Passes the event invitee and participant columns, plus the events table and its date
     * columns, to the shared birthday query.
     */
    public List<Long> loadBirthdayMemberIdsForEvent(long eventId) {
        return loadBirthdayMemberIdsForCalendarEntry(eventId,
                "invitee_event_id",
                "participant_event_id",
                "events",
                "start_date",
                "end_date");
    }

    public List<Long> loadBirthdayMemberIdsForCompetition(long competitionId) {
        return loadBirthdayMemberIdsForCalendarEntry(competitionId,
                "invitee_competition_id",
                "participant_competition_id",
                "competitions",
                "start_date",
                "end_date");
    }

    /**
     * Returns ids of members who are invitees or participants of the entry and whose birthday
     * falls between the entry's start and end dates.
     */
    private List<Long> loadBirthdayMemberIdsForCalendarEntry(long entryId, String cInviteeEntryId,
            String cParticipantEntryId, String entryTable, String cStartDate, String cEndDate) {
        String sqlAllInvitees = Utils.format("SELECT %s FROM %s AS invitees WHERE invitees.%s = ?",
                "invitee_member_id",
                "calendar_entry_invitees", cInviteeEntryId);

        String sqlAllParticipants = Utils.format("SELECT %s FROM %s AS participants WHERE participants.%s = ?",
                "participant_member_id",
                "calendar_entry_participants", cParticipantEntryId);

        // UNION merges invitees and participants and drops duplicates, so a member who is both
        // appears once in the IN set.
        String sqlInCompetitionInviteesAndParticipants = Utils.format("mp.%s IN (%s) AND entry.%s = ?",
                "member_id", Utils.format("%s union %s", sqlAllInvitees, sqlAllParticipants), "_id");

        String sqlInBirthdayRange = birthdayInDateRange("birthday", cStartDate, cEndDate);

        String sql = Utils.format("SELECT mp.%s FROM %s AS mp, %s AS entry WHERE %s AND %s",
                "member_id", "member_profiles", entryTable,
                sqlInCompetitionInviteesAndParticipants,
                sqlInBirthdayRange);

        // Three placeholders take the same entry id, in order: the invitee subquery, the
        // participant subquery, then entry._id.
        Cursor c = Database.rawQuery(sql, new String[] {String.valueOf(entryId), String.valueOf(entryId),
                String.valueOf(entryId)});
        LongMapper lm = new LongMapper();
        return lm.asList(c);
    }

    /**
     * The birthday is moved into the start date's year by joining that year with the birthday's
     * month and day. The second clause tries the following year, so a range that crosses New Year
     * still matches. For a range from late December to early January, an early January birthday
     * misses in the start year but lands inside the range in the next year.
     */
    private static final String BIRTHDAY_IN_DATE_RANGE_FORMAT =
            " (date(strftime(strftime('%%Y', %s) || '-%%m-%%d', %s)) BETWEEN date(%s) AND date(%s)" +
            " OR date(strftime((strftime('%%Y', %s) +1) || '-%%m-%%d', %s)) BETWEEN date(%s) AND date(%s))";

    public static String birthdayInDateRange(String cBirthday, String cStartDate, String cEndDate)
    {
        // Each half fills its four %s slots as start column, birthday column, start column, end
        // column.
        return Utils.format(BIRTHDAY_IN_DATE_RANGE_FORMAT,
                cStartDate, cBirthday, cStartDate, cEndDate,

                cStartDate, cBirthday, cStartDate, cEndDate);
    }

    /**
     * Unlike events and competitions, a workout matches on the exact month and day of gw_date. The
     * candidates are invitees, attenders and every member of the workout's group.
     */
    public List<Long> loadBirthdayMemberIdsForGroupWorkout(long workoutId) {
        String sqlAllInvitees = Utils.format("SELECT %s FROM %s AS invitees WHERE invitees.%s = ?",
                "invitee_member_id",
                "calendar_entry_invitees", "invitee_workout_id");

        String sqlAllAttenders = Utils.format("SELECT %s FROM %s AS attenders WHERE attenders.%s = ?",
                "attender_member_id",
                "workout_attenders", "attender_workout_id");

        // Joins group_workouts to group_members on the group id to reach all members of the
        // workout's group.
        String sqlAllGroupMembers = Utils.format(
                "SELECT %s FROM %s AS gm INNER JOIN %s AS gw ON gw.%s = gm.%s WHERE gw.%s = ?",
                "gm_member_id", "group_members",
                "group_workouts", "group_id", "gm_group_id",
                "_id");

        String sqlMemberIds = Utils.format("mp.%s IN (%s) AND gw.%s = ? AND strftime('%%m-%%d', %s) = strftime('%%m-%%d', %s)",
                "member_id", Utils.format("%s union %s union %s", sqlAllInvitees, sqlAllAttenders, sqlAllGroupMembers),
                "_id", "birthday", "gw_date");

        String sql = Utils.format("SELECT mp.%s FROM %s AS mp, %s AS gw WHERE %s",
                "member_id", "member_profiles", "group_workouts",
                sqlMemberIds);

        // All four placeholders take the workout id: invitees, attenders, the group-members
        // subquery, then the outer gw._id.
        Cursor c = Database.rawQuery(sql, new String[] {String.valueOf(workoutId), String.valueOf(workoutId),
                String.valueOf(workoutId), String.valueOf(workoutId)});
        LongMapper lm = new LongMapper();
        return lm.asList(c);
    }

    public int loadCountForCompetition(long competitionId) {
        // The id is inlined as a number and the count is narrowed to int.
        return (int) getSingleLong(getTable(), "count(*)", getColumnCompetitionId() + "=" + competitionId);
    }

    public int loadCountForEvent(long eventId) {
        return (int) getSingleLong(getTable(), "count(*)", getColumnEventId() + "=" + eventId);
    }

    public int loadCountForWorkout(long workoutId) {
        return (int) getSingleLong(getTable(), "count(*)", getColumnWorkoutId() + "=" + workoutId);
    }

    /**
     * Dispatches on the runtime class to the matching load method; any other subtype throws.
     */
    public List<T> loadForCalendarEntry(CalendarEntry calendarEntry, boolean withMembers) {
        if (calendarEntry instanceof Event)
            return loadForEvent(calendarEntry.getId(), withMembers);
        else if (calendarEntry instanceof Competition)
            return loadForCompetition(calendarEntry.getId(), withMembers);
        else if (calendarEntry instanceof GroupWorkout) {
            return loadForWorkout(calendarEntry.getId(), withMembers);
        }
        throw new IllegalArgumentException("entry must be one of Event, Competition, GroupWorkout");
    }

    @Override
    public List<T> loadList(CalendarEntryMemberLinkQuery query) {
        String selection;
        String[] selectionArgs;

        // Only the first set filter is used, in the order member id, member ids, event id, event
        // ids, competition id or ids, workout id or ids. A value of 0 or an empty list counts as
        // unset, so a query that sets both a member and an event filters by member only.
        if (query.forMemberId() != 0L) {
            selection = Utils.format("%s=?", getColumnMemberId());
            selectionArgs = new String[] {String.valueOf(query.forMemberId())};
        } else if (!Utils.isEmpty(query.forMemberIds())) {
            selection = whereIdIn(query.forMemberIds(), getColumnMemberId());
            // whereIdsArgs starts from an empty array, so the arguments hold just the ids for
            // whereIdIn's placeholders.
            selectionArgs = whereIdsArgs(query.forMemberIds(), new String[0]);
        } else if (query.forEventId() != 0L) {
            selection = Utils.format("%s=?", getColumnEventId());
            selectionArgs = new String[] {String.valueOf(query.forEventId())};
        } else if (!Utils.isEmpty(query.forEventIds())) {
            selection = whereIdIn(query.forEventIds(), getColumnEventId());
            selectionArgs = whereIdsArgs(query.forEventIds(), new String[0]);
        } else if (query.forCompetitionId() != 0L) {
            selection = Utils.format("%s=?", getColumnCompetitionId());
            selectionArgs = new String[] {String.valueOf(query.forCompetitionId())};
        } else if (!Utils.isEmpty(query.forCompetitionIds())) {
            selection = whereIdIn(query.forCompetitionIds(), getColumnCompetitionId());
            selectionArgs = whereIdsArgs(query.forCompetitionIds(), new String[0]);
        } else if (query.forWorkoutId() != 0L) {
            selection = Utils.format("%s=?", getColumnWorkoutId());
            selectionArgs = new String[] {String.valueOf(query.forWorkoutId())};
        } else if (!Utils.isEmpty(query.forWorkoutIds())) {
            selection = whereIdIn(query.forWorkoutIds(), getColumnWorkoutId());
            selectionArgs = whereIdsArgs(query.forWorkoutIds(), new String[0]);
        } else {
            throw new IllegalArgumentException("Must provide member id(s) / event or competition id or ids");
        }

        // Rows are mapped straight to T; no ordering is applied unless members are attached below.
        Cursor c = Database.query(getTable(), getSelectionColumns(), selection, selectionArgs, null, null, null);
        List<T> links = getDataMapper().asList(c);

        if (query.withMembers() && !links.isEmpty()) {
            // Links are grouped by member id so that one member query serves all of them, and a
            // member with several links is set on each one; LinkedHashMap keeps the ids in
            // first-seen order.
            Map<Long, List<CalendarEntryMemberLink>> links2 = new LinkedHashMap<Long, List<CalendarEntryMemberLink>>(links.size());
            for (CalendarEntryMemberLink l : links) {
                if (links2.get(l.getMemberId()) == null)
                    links2.put(l.getMemberId(), new ArrayList<CalendarEntryMemberLink>());
                links2.get(l.getMemberId()).add(l);
            }
            List<Member> members  = new MemberDAO().loadList(
                    new MemberQuery.MemberQueryBuilder().byIds(new ArrayList<Long>(links2.keySet())).build());
            for (Member m : members) {
                List<CalendarEntryMemberLink> ls = links2.get(m.getId());
                // Skips any returned member whose id is not among the grouped ids; links whose
                // member was not loaded keep no member set.
                if (ls != null) {
                    for (CalendarEntryMemberLink l : ls)
                        l.setMember(m);
                }
            }
            // Sorting uses T's natural ordering and happens only on this path, so lists loaded
            // without members keep query order.
            Collections.sort(links);
        }

        return links;
    }

    /**
     * Saves a delete request for the given link, so that the link is also removed from the api.
     */
    protected void delete(CalendarEntry entry, CalendarEntryMemberLink link, long clubId) {
        // The request type comes from the link's class and from which entry id the link carries.
        delete(getDeleteRequestType(link), entry, link, clubId);
    }

    private void delete(int requestType, CalendarEntry entry, CalendarEntryMemberLink link, long clubId) {
        // Runs ensureLatestApiId from the DAO for the entry's type before the entry's api id is
        // read.
        getDeleteDAO(entry).ensureLatestApiId(entry);
        if (entry.getApiId() <= 0) {
            // entry does not have api id, entry was saved only in Android database, it was never
            // uploaded to the server. Don't upload any  CalendarEntryMemberLink deletes to server
            // either
            return;
        }

        // get dependant objects
        long clubApiId = new ClubDAO().loadApiId(clubId);
        // All three entry api ids are set to the entry's api id whatever the entry type, and the
        // request builder receives the link with them filled in.
        link.setMemberApiId(new MemberDAO().loadApiId(link.getMemberId()));
        link.setEventApiId(entry.getApiId());
        link.setCompetitionApiId(entry.getApiId());
        link.setWorkoutApiId(entry.getApiId());

        // A missing club api id throws, while a missing member api id below only logs and skips
        // the request.
        if (clubApiId == 0) {
            throw new IllegalArgumentException("Club api id for club " + clubId + " not found");
        }

        // check dependant objects
        if (link.getEventApiId() == 0 && link.getCompetitionApiId() == 0 && link.getWorkoutApiId() == 0) {
            throw new IllegalArgumentException("Link must have event/competition/workout api id set for deleting");
        }

        if (link.getMemberApiId() == 0) {
            Logger.e(TAG, "Cannot save delete request for member without api id");
            return;
        }

        // The request is only saved locally through DeleteRequestDAO; nothing is sent from here.
        DeleteRequest request = DeleteRequestFactory.buildFrom(requestType, link, clubApiId);
        new DeleteRequestDAO().save(request);
    }

    /**
     * Builds an AND-joined selection: the member id when it is non-zero, then at most one entry
     * id, chosen in the order competition, event, workout. Member 3 and event 9 give
     * "<memberCol>=? AND <eventCol>=?" with args {"3","9"}; with all ids 0, both stay null.
     */
    private SelectionHelper getSelectionHelper(T o) {
        String selection = null;
        String[] selectionArgs = null;

        if (o.getMemberId() != 0L) {
            selection = DatabaseUtils.concatenateWhere(selection, Utils.format("%s=?", getColumnMemberId()));
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {String.valueOf(o.getMemberId())});
        }
        long entryId = 0;
        String entryCol = null;
        if (o.getCompetitionId() != 0) {
            entryCol = getColumnCompetitionId();
            entryId = o.getCompetitionId();
        }
        else if (o.getEventId() != 0) {
            entryCol = getColumnEventId();
            entryId = o.getEventId();
        }
        else if (o.getWorkoutId() != 0) {
            entryCol = getColumnWorkoutId();
            entryId = o.getWorkoutId();
        }
        if (entryCol != null) {
            selection = DatabaseUtils.concatenateWhere(selection, Utils.format("%s=?", entryCol));
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] {String.valueOf(entryId)});
        }

        return new SelectionHelper(selection, selectionArgs);
    }

    /**
     * Chooses the DAO for the entry's own type so its api id can be looked up there.
     */
    private APIObjectDAO getDeleteDAO(CalendarEntry entry) {
        if (entry instanceof Event) {
            return new EventDAO();
        }
        else if (entry instanceof Competition) {
            return new CompetitionDAO();
        }
        else if (entry instanceof GroupWorkout) {
            return new GroupWorkoutDAO();
        }
        throw new IllegalArgumentException("entry must be one of Event/Competition/GroupWorkout");
    }

    /**
     * Each combination of link class and entry kind returns its own fixed request type. Within a
     * link, event is checked before competition and competition before workout. A link of another
     * class, or one with no entry id, throws.
     */
    private int getDeleteRequestType(CalendarEntryMemberLink link) {
        if (link instanceof CalendarEntryInviteeLink) {
            if (link.getEventId() != 0)
                return 7;
            if (link.getCompetitionId() != 0)
                return 10;
            if (link.getWorkoutId() != 0)
                return 13;
        } else if (link instanceof CalendarEntryManagerLink) {
            if (link.getEventId() != 0)
                return 9;
            if (link.getCompetitionId() != 0)
                return 12;
            if (link.getWorkoutId() != 0)
                return 15;
        } else if (link instanceof CalendarEntryParticipantLink) {
            if (link.getEventId() != 0)
                return 8;
            if (link.getCompetitionId() != 0)
                return 11;
            if (link.getWorkoutId() != 0)
                return 14;
        }
        throw new IllegalArgumentException("link must have one of event/competition/workout id set");
    }
}
