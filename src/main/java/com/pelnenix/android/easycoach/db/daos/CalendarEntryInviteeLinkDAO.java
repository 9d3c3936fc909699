/*
 * Reads invitee links in "calendar_entry_invitees" by supplying table, column and mapper choices
 * to the shared CalendarEntryMemberLinkDAO. It also adds counting queries. The status counts count
 * rows for one entry id with a given status. The default-invitee counts union the directly invited
 * member ids with the members of groups linked to the entry, so each member is counted once.
 */
package com.pelnenix.android.easycoach.db.daos;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.db.mappers.CalendarEntryInviteeLinkMapper;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryMemberLinkQuery;
import com.pelnenix.android.easycoach.db.tables.TableCalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;

public class CalendarEntryInviteeLinkDAO extends CalendarEntryMemberLinkDAO<CalendarEntryInviteeLink,
        CalendarEntryMemberLinkQuery, CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder, CalendarEntryInviteeLinkMapper> {
    @Override
    public String getTable() {
        return "calendar_entry_invitees";
    }

    @Override
    public CalendarEntryInviteeLinkMapper newDataMapper() {
        return new CalendarEntryInviteeLinkMapper();
    }

    /**
     * These column names are what the inherited member-link code receives for this table; changing
     * one changes every query built from it.
     */
    @Override
    protected String getColumnMemberId() {
        return "invitee_member_id";
    }

    @Override
    protected String getColumnEventId() {
        return "invitee_event_id";
    }

    @Override
    protected String getColumnCompetitionId() {
        return "invitee_competition_id";
    }

    @Override
    protected String getColumnWorkoutId() {
        return "invitee_workout_id";
    }

    @Override
    protected String[] getSelectionColumns() {
        return TableCalendarEntryInviteeLink.ALL_COLUMNS;
    }

    public int loadCountForCompetition(long competitionId, CalendarEntryInvitee.InviteeStatus status) {
        return loadCountByStatus(getColumnCompetitionId(), competitionId, status);
    }

    public int loadCountForEvent(long eventId, CalendarEntryInvitee.InviteeStatus status) {
        return loadCountByStatus(getColumnEventId(), eventId, status);
    }

    public int loadCountForWorkout(long workoutId, CalendarEntryInvitee.InviteeStatus status) {
        return loadCountByStatus(getColumnWorkoutId(), workoutId, status);
    }

    private int loadCountByStatus(String whereColumn, long whereColumnId, CalendarEntryInvitee.InviteeStatus status) {
        // The id and the status value are formatted straight into the SQL text. For example,
        // column invitee_event_id with id 12 yields "invitee_event_id = 12 AND invitee_status =
        // '<value>'".
        String selection = Utils.format("%s = %d AND %s = '%s'", whereColumn, whereColumnId, "invitee_status", status.getValue());
        // The count(*) result is read as a long and narrowed to int.
        return (int)getSingleLong(getTable(), "count(*)", selection);
    }

    public int loadCountWithDefaultInviteesForCompetition(long competitionId) {
        return loadCountWithDefaultInvitees(competitionId, "invitee_competition_id", "cg_competition_id");
    }

    /**
     * The event and competition variants differ only in the invitee column and the group-link
     * column passed on.
     */
    public int loadCountWithDefaultInviteesForEvent(long eventId) {
        return  loadCountWithDefaultInvitees(eventId, "invitee_event_id", "cg_event_id");
    }

    // Counts distinct members invited directly or through the workout's groups
    public int loadCountWithDefaultInviteesForWorkout(long workoutId) {
        // The group branch joins group_members to group_workouts on gm_group_id = group_id and
        // filters on group_workouts' _id. UNION drops duplicates, so invitees {1,2} plus group
        // members {2,3} count as 3.
        String statement = Utils.format("SELECT COUNT(*) FROM(SELECT %s FROM %s WHERE %s = %d UNION SELECT %s FROM %s AS gm inner join %s AS gw ON gm.%s = gw.%s WHERE gw.%s = %d)",
                "invitee_member_id", "calendar_entry_invitees", "invitee_workout_id", workoutId,
                "gm_member_id", "group_members",
                "group_workouts", "gm_group_id", "group_id",
                "_id", workoutId
                );
        return (int)getSingleLong(Database.compileStatement(statement));
    }

    // Counts distinct members invited directly or through the entry's groups
    private int loadCountWithDefaultInvitees(long entryId, String inviteesColumnId, String entryGroupLinkColumnId) {
        // Groups here come from calendar_entry_groups. The caller picks the filter column, either
        // cg_event_id or cg_competition_id, which is left unqualified in the WHERE clause.
        String statement = Utils.format("SELECT COUNT(*) FROM(SELECT %s FROM %s WHERE %s = %d UNION SELECT %s FROM %s AS gm inner join %s AS g ON gm.%s = g.%s WHERE %s = %d)",
                "invitee_member_id", "calendar_entry_invitees", inviteesColumnId, entryId,
                "gm_member_id", "group_members",
                "calendar_entry_groups", "gm_group_id", "cg_group_id",
                entryGroupLinkColumnId, entryId
                );
        return (int)getSingleLong(Database.compileStatement(statement));
    }
}
