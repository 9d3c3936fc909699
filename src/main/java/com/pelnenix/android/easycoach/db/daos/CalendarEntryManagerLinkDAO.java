/*
 * Reads manager links in "calendar_entry_managers" through the shared CalendarEntryMemberLinkDAO,
 * supplying its table, column names and mapper. The three public lookups return the ids of events,
 * competitions or workouts that any of the given members manage. Each one delegates to a single
 * query that differs only in the entry column it reads.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.easycoach.db.mappers.CalendarEntryManagerLinkMapper;
import com.pelnenix.android.easycoach.db.mappers.LongMapper;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryMemberLinkQuery;
import com.pelnenix.android.easycoach.db.tables.TableCalendarEntryManagerLink;
import com.pelnenix.android.library.database.Database;

import java.util.List;

public class CalendarEntryManagerLinkDAO extends CalendarEntryMemberLinkDAO<CalendarEntryManagerLink,
        CalendarEntryMemberLinkQuery, CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder, CalendarEntryManagerLinkMapper> {
    @Override
    public String getTable() {
        return "calendar_entry_managers";
    }

    @Override
    public CalendarEntryManagerLinkMapper newDataMapper() {
        return new CalendarEntryManagerLinkMapper();
    }

    /**
     * These column names feed both the inherited member-link queries and the manager lookups
     * below.
     */
    @Override
    protected String getColumnMemberId() {
        return "manager_member_id";
    }

    @Override
    protected String getColumnEventId() {
        return "manager_event_id";
    }

    @Override
    protected String getColumnCompetitionId() {
        return "manager_competition_id";
    }

    @Override
    protected String getColumnWorkoutId() {
        return "manager_workout_id";
    }

    @Override
    protected String[] getSelectionColumns() {
        return TableCalendarEntryManagerLink.ALL_COLUMNS;
    }

    public List<Long> loadCompetitionsForManagers(List<Long> memberIds) {
        return loadCalendarEntriesForManagers(getColumnCompetitionId(), memberIds);
    }

    public List<Long> loadEventsForManagers(List<Long> memberIds) {
        return loadCalendarEntriesForManagers(getColumnEventId(), memberIds);
    }

    public List<Long> loadWorkoutsForManagers(List<Long> memberIds) {
        return loadCalendarEntriesForManagers(getColumnWorkoutId(), memberIds);
    }

    /**
     * The non-null check keeps only rows for the requested entry kind, and the IN clause limits
     * the rows to the given members. Only the entry column is read and mapped to Long values.
     * There is no DISTINCT, so an entry managed by two of the given members appears twice. For
     * example, members [4, 7] both managing workout 9 gives [9, 9].
     */
    private List<Long> loadCalendarEntriesForManagers(String calendarEntryColumn, List<Long> memberIds) {
        String selection = calendarEntryColumn + " IS NOT NULL AND " + whereIdIn(memberIds, getColumnMemberId());
        // The arguments are built from the same member list as the IN clause, starting from an
        // empty array.
        String[] selectionArgs = whereIdsArgs(memberIds, new String[]{});

        String[] columns = new String[]{ calendarEntryColumn };
        Cursor cursor = Database.query(getTable(), columns, selection, selectionArgs, null, null, null);
        return new LongMapper().asList(cursor);
    }
}
