/*
 * Reads and writes group workout calendar entries in the group_workouts table, supplying the table
 * name, mapper, query builder, link DAOs and request codes that the CalendarEntryDAO base needs.
 * The central loadList builds one raw SELECT from a WorkoutQuery: one id, club, group or state
 * condition, an optional calendar filter, an optional date range, then grouping by workout id,
 * ordering and limit. After the rows are mapped, it fills in member links, training parts, group
 * API ids, groups and club locations, each with one batched query matched back through id-keyed
 * maps. Saving writes the workout through the base and then replaces its training parts. Further
 * helpers give activity and location suggestions and API object maps scoped by club, group and
 * date.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryMemberLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.data.WorkoutTrainingPart;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.db.mappers.DisciplineMapper;
import com.pelnenix.android.easycoach.db.mappers.GroupWorkoutMapper;
import com.pelnenix.android.easycoach.db.mappers.StringMapper;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryGroupLinkQuery;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryMemberLinkQuery;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryQuery;
import com.pelnenix.android.easycoach.db.queries.ClubLocationQuery;
import com.pelnenix.android.easycoach.db.queries.GroupQuery;
import com.pelnenix.android.easycoach.db.queries.WorkoutQuery;
import com.pelnenix.android.easycoach.db.queries.WorkoutTrainingPartQuery;
import com.pelnenix.android.easycoach.db.tables.TableGroupWorkout;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.database.OrderBy;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupWorkoutDAO extends CalendarEntryDAO<GroupWorkout, WorkoutQuery, WorkoutQuery.WorkoutQueryBuilder, GroupWorkoutMapper> {

    @Override
    public String getTable() {
        return "group_workouts";
    }

    @Override
    public GroupWorkoutMapper newDataMapper() {
        return new GroupWorkoutMapper();
    }

    @Override
    public WorkoutQuery.WorkoutQueryBuilder newQueryBuilder() {
        return new WorkoutQuery.WorkoutQueryBuilder();
    }

    @Override
    public void save(GroupWorkout w) {
        // The base save runs first; saveTrainingParts then reads workout.getId() to delete and
        // relink parts, so it uses whatever id the workout holds after that save.
        super.save(w);
        saveTrainingParts(w);
    }

    @Override
    protected Class<GroupWorkout> getCalendarEntryClass() {
        return GroupWorkout.class;
    }

    /**
     * A null parts list leaves the stored parts untouched, while an empty list deletes them all
     * and saves none; otherwise the stored parts are removed and the list is re-saved in order.
     */
    private void saveTrainingParts(GroupWorkout workout) {
        List<WorkoutTrainingPart> parts = workout.getTrainingParts();
        if (parts != null) {
            WorkoutTrainingPartDAO partDAO = new WorkoutTrainingPartDAO();

            // Clear old parts
            partDAO.delete(workout.getId());

            // Save new parts
            for (WorkoutTrainingPart part : parts) {
                // Every part is re-pointed at this workout before saving, so a part that carried
                // another workout id is moved here.
                part.setWorkoutId(workout.getId());
                partDAO.save(part);
            }
        }
    }

    @Override
    public List<GroupWorkout> loadForClubDateRange(long clubId, DateRange dateRange) {
        // The club's stored calendar filter is passed on, and loadList only honours it because
        // forClubId is set as well.
        CalendarFilter.CalendarFilterItem filterItem = PrefUtils.loadCalendarFilter(clubId);
        // A default group query makes loadList replace each workout's group with the Group row
        // loaded for it.
        return loadList(getQueryBuilder()
                .forClubId(clubId).forDateRange(dateRange)
                .withGroups(new GroupQuery.GroupQueryBuilder().build())
                .withFilter(filterItem).build());
    }

    public List<GroupWorkout> loadForGroupDateRange(long groupId, DateRange dateRange) {
        // Order is set explicitly; without it loadList falls back to date(gw_date) DESC.
        return loadList(getQueryBuilder()
                .forGroupId(groupId).forDateRange(dateRange)
                .orderBy(OrderBy.ASC, OrderBy.ASC)
                .withParticipants(true).build());
    }

    /**
     * Each false flag passes false or null to the builder, so loadList skips that follow-up load
     * entirely.
     */
    public GroupWorkout loadById(long id,
                                 boolean loadGroup,
                                 boolean loadTrainingParts,
                                 boolean loadLocation) {
        return load(getQueryBuilder().byId(id)
                .withTrainingParts(loadTrainingParts)
                .withGroups(loadGroup ? new GroupQuery.GroupQueryBuilder().build() : null)
                .withClubLocations(loadLocation ? new ClubLocationQuery.ClubLocationQueryBuilder().build() : null)
                .build());
    }

    /**
     * A limit of 0 means no LIMIT clause in loadList; training parts are always attached.
     */
    public List<GroupWorkout> loadForAbilityManager(long groupId, DateRange dateRange,
                                                    int limit) {
        return loadList(getQueryBuilder()
                .forGroupId(groupId)
                .forDateRange(dateRange)
                .limit(limit)
                .withTrainingParts(true)
                .build());
    }

    public long loadGroupId(long workoutId) {
        return getSingleLong(getTable(), "group_id", getIDColumn() + "=" + workoutId);
    }

    @Override
    public void delete(APIObject obj, long id, boolean deleteFromAPI) {
        super.delete(3, obj, id, deleteFromAPI);
    }

    @Override
    public List<GroupWorkout> loadList(WorkoutQuery query) {
        String table = getTable();
        String select = columnsToString(TableGroupWorkout.ALL_COLUMNS);
        String where = null;
        String[] whereArgs = {};

        // For example, limit 20 gives "LIMIT 20" at the end of the SQL, while 0 gives an empty
        // string, so the trailing %s adds nothing.
        String limit = query.limit() == 0 ? "" : "LIMIT " + query.limit();

        String sortColumn = getOrderByString(
                "gw_date", "start_time", query);
        // With no order in the query, the newest dates come first.
        if (sortColumn == null) {
            sortColumn = Utils.format("date(%s) DESC", "gw_date");
        }

        // Only the first set criterion in this chain builds where: byId, then byIds, then club,
        // then group, then state.
        if (query.byId() != 0) {
            where = whereId(query);
            whereArgs = whereIdArgs(query, whereArgs);

        } else if (!Utils.isEmpty(query.byIds())) {
            where = whereIdIn(query);
            whereArgs = whereIdsArgs(query, whereArgs);

        } else if (query.forClubId() != 0) {
            where = Utils.format("%s=?", "club_id");
            whereArgs = new String[] {String.valueOf(query.forClubId())};

        } else if (query.forGroupId() != 0) {
            where = Utils.format("%s=?", "group_id");
            whereArgs = new String[] {String.valueOf(query.forGroupId())};

        } else if (query.forState() != null) {
            where = whereState(query.forState());
        }

        // Filter types
        if (query.withFilter() != null && query.forClubId() != 0) {
            // The calendar filter is applied only to club-scoped queries.
            CalendarFilter.CalendarFilterItem filter = query.withFilter();

            // Trainings are excluded by the type filter
            if (!Utils.isEmpty(filter.getIncludedTypes())
                    && !filter.getIncludedTypes().contains("trainings")) {
                // A non-empty type list without "trainings" excludes every workout, so an empty
                // list is returned without querying.
                return new ArrayList<>();

            } else {
                // The helper may swap the table and returns args built on the current whereArgs,
                // so its selection is ANDed in and its args and table replace the local ones.
                DAO.SelectionHelper selHelper = appendFiltersToSelection(filter, table, whereArgs);
                if (selHelper != null) {
                    where = concatenateWhereAnd(where, selHelper.selection);
                    whereArgs = selHelper.selectionArgs;
                    table = selHelper.table;
                }
            }
        }

        // Date range
        if (query.forDateRange() != null) {
            where = DatabaseUtils.concatenateWhere(where, Utils.format(
                    "date(%s) BETWEEN date(?) AND date(?)", "gw_date"));
            // The two date args are appended last because their placeholders are appended last to
            // where, keeping the ? positions aligned.
            whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[] {
                    query.forDateRange().getStartDate(), query.forDateRange().getEndDate()});
        }


        // The state condition is ANDed in after all other conditions, and GROUP BY on the workout
        // table's id keeps one row per workout even when the filter helper changes the table.
        String rawSql = Utils.format("SELECT %s FROM %s WHERE %s GROUP BY %s.%s ORDER BY %s %s",
                select, table,
                (query.forState() != null) // Append state condition
                        ? DatabaseUtils.concatenateWhere(where, whereState(query.forState()))
                        : where,
                getTable(), getIDColumn(), sortColumn, limit);

        // whereArgs must follow placeholder order: id, club or group args, then filter args, then
        // the start and end dates.
        Cursor cursor = Database.rawQuery(rawSql, whereArgs);
        List<GroupWorkout> result = getDataMapper().asList(cursor);

        // Member links are fetched only when rows came back and a link flag or upload is
        // requested.
        if (!result.isEmpty() && (
                query.withInvitees() || query.withManagers()
                        || query.withParticipants() || query.forUpload())) {
            populateEntriesWithMemberLinks(result, query);
        }
        if (!result.isEmpty() && (query.forUpload() || query.withTrainingParts())) {
            // Find out which parts correspond to which workout
            Map<Long, GroupWorkout> workoutMap = new HashMap<>(result.size());
            for (GroupWorkout w : result) {
                w.setTrainingParts(new ArrayList<>());
                workoutMap.put(w.getId(), w);
            }

            if (query.withTrainingParts() || query.forUpload()) {
                WorkoutTrainingPartQuery.WorkoutTrainingPartQueryBuilder builder = new WorkoutTrainingPartQuery.WorkoutTrainingPartQueryBuilder()
                        .forWorkoutIds(new ArrayList<>(workoutMap.keySet()));

                // One query loads parts for every workout id; parts whose workout id is not in the
                // map are ignored.
                List<WorkoutTrainingPart> parts = new WorkoutTrainingPartDAO().loadList(builder.build());
                for (WorkoutTrainingPart p : parts) {
                    GroupWorkout groupWorkout = workoutMap.get(p.getWorkoutId());
                    if (groupWorkout != null) {
                        groupWorkout.getTrainingParts().add(p);
                    }
                }
            }
            if (query.forUpload()) {
                GroupDAO groupDAO = new GroupDAO();
                for (GroupWorkout w : result) {
                    // For upload, each workout's group gets its API id looked up from its local
                    // group id, with one lookup per workout.
                    w.getGroup().setApiId(groupDAO.loadApiId(w.getGroup().getId()));
                }
            }
        }
        if (!result.isEmpty() && query.withGroups() != null) {
            // Runs after the part and API-id steps and replaces each matched workout's Group
            // object with the loaded one.
            populateWorkoutsWithGroups(result, query);
        }

        if (!result.isEmpty() && (query.forUpload() || query.withClubLocations() != null)) {
            // Upload also triggers this step even when no location query was given.
            populateWorkoutsWithClubLocations(result, query.withClubLocations(), query.forUpload());
        }

        return result;
    }

    /**
     * Workouts are grouped by club location id; for upload, those with id 0 get a name-only
     * Location, with a null name turned into "". One query then loads all referenced locations,
     * sets each one on its workouts, and for upload also builds a Location from its id, API id and
     * name.
     */
    private void populateWorkoutsWithClubLocations(List<GroupWorkout> workouts,
                                                   ClubLocationQuery clubLocationQuery,
                                                   boolean forUpload) {
        Map<Long, List<GroupWorkout>> workoutMap = new HashMap<>(workouts.size());
        for (GroupWorkout w : workouts) {
            if (w.getClubLocation().getId() != 0) {
                if (workoutMap.get(w.getClubLocation().getId()) == null) {
                    workoutMap.put(w.getClubLocation().getId(), new ArrayList<>());
                }
                workoutMap.get(w.getClubLocation().getId()).add(w);
            } else if (forUpload) {
                String locName = w.getClubLocation().getName();
                if (locName == null) {
                    locName = "";
                }
                w.setLocation(new Location(0, locName, locName, 0, 0));
            }
        }

        if (!workoutMap.isEmpty()) {
            ClubLocationQuery.ClubLocationQueryBuilder locationBuilder = new ClubLocationQuery.ClubLocationQueryBuilder()
                    .byIds(new ArrayList<>(workoutMap.keySet()));

            List<ClubLocation> locations = new ClubLocationDAO().loadList(locationBuilder.build());
            for (ClubLocation loc : locations) {
                List<GroupWorkout> ws = workoutMap.get(loc.getId());
                if (ws != null) {
                    for (GroupWorkout w : ws) {
                        w.setClubLocation(loc);

                        if (forUpload) {
                            w.setLocation(new Location(loc.getId(), loc.getApiId(), loc.getName()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Groups are loaded in one query by the distinct group ids, with the profile and member
     * options copied from the query's group query; workouts whose group is not returned keep their
     * existing Group object.
     */
    private void populateWorkoutsWithGroups(List<GroupWorkout> workouts, WorkoutQuery query) {
        // Group workouts by their group id
        Map<Long, List<GroupWorkout>> workoutMap = new HashMap<>(workouts.size());
        for (GroupWorkout w : workouts) {
            if (workoutMap.get(w.getGroup().getId()) == null) {
                workoutMap.put(w.getGroup().getId(), new ArrayList<>());
            }
            workoutMap.get(w.getGroup().getId()).add(w);
        }

        // Query valid groups
        GroupDAO groupDAO = new GroupDAO();
        GroupQuery.GroupQueryBuilder wseBuilder = new GroupQuery.GroupQueryBuilder()
                .byIds(new ArrayList<>(workoutMap.keySet()))
                .withProfile(query.withGroups().withProfile())
                .withMembers(query.withGroups().withMembers());

        List<Group> groups = groupDAO.loadList(wseBuilder.build());
        for (Group group : groups) {
            List<GroupWorkout> valid = workoutMap.get(group.getId());
            if (valid != null) {
                for (GroupWorkout w : valid) {
                    w.setGroup(group);
                }
            }
        }
    }

    @Override
    protected String getCalendarEntryManagerEntryIdColumn() {
        return "manager_workout_id";
    }

    public List<Discipline> loadPopularActivities(long groupId, int limit) {
        // A groupId of 0 drops the group condition, so activities are counted across all groups.
        String where = (groupId != 0) ? " AND group_id=" + groupId : "";

        // Counts workouts per activity id, skips activity_id 0, and returns the most frequent
        // first, at most limit rows; for example, limit 5 yields the five most used activities.
        String rawSql = Utils.format("SELECT %s, %s FROM %s WHERE NOT %s=0 %s GROUP BY %s"
                        + " ORDER BY count(%s) DESC LIMIT %d", "activity_id",
                "activity_name", getTable(), "activity_id",
                where, "activity_id", "activity_id", limit);
        Cursor cursor = Database.rawQuery(rawSql, null);

        DisciplineMapper mapper = new DisciplineMapper(
                "activity_id", "activity_name");

        return mapper.asList(cursor);
    }

    public List<String> loadLocationSuggestions(long clubId, long groupId) {
        String where = Utils.format("%s=? AND %s=? AND %s IS NOT NULL", "club_id",
                "group_id", "location_name");
        // Names come only from this club and group's workouts, with null location names excluded.
        String[] whereArgs = {String.valueOf(clubId), String.valueOf(groupId)};

        Cursor c = Database.query(getTable(),
                new String[] {"location_name"}, where, whereArgs,
                "location_name", null, null);

        List<String> result = new StringMapper().asList(c);

        // Append club locations not listed yet
        List<ClubLocation> clubLocations = new ClubLocationDAO().loadForClub(clubId);
        // Non-empty club location names that are not already present are appended after the
        // workout names, so names used in workouts come first.
        for (ClubLocation cl : clubLocations) {
            if (!TextUtils.isEmpty(cl.getName()) && !result.contains(cl.getName())) {
                result.add(cl.getName());
            }
        }

        return result;
    }

    @Override
    public List<APIObject> loadAPIObjects(long clubId) {
        return super.loadAPIObjects(clubId, null,
                Utils.format("WHERE %s=%d", "club_id", clubId));
    }

    @Override
    public Map<Long, APIObject> loadAPIObjectsForDateRange(long clubId, DateRange dateRange) {
        // The club and date range are written straight into the SQL text, and the result is keyed
        // by API id through mapApiIdToObject.
        return APIObject.mapApiIdToObject(loadAPIObjects(clubId, null,
                Utils.format("WHERE %s=%d AND date(%s) BETWEEN date('%s') AND date('%s')",
                        "club_id", clubId, "gw_date",
                        dateRange.getStartDate(), dateRange.getEndDate())));
    }

    public Map<Long, APIObject> loadAPIObjectsForGroupDateRange(long clubId, long groupId,
                                                                DateRange dateRange) {
        // Same as loadAPIObjectsForDateRange with an extra group_id condition.
        return APIObject.mapApiIdToObject(loadAPIObjects(clubId, null,
                Utils.format("WHERE %s=%d AND %s=%d AND date(%s) BETWEEN date('%s') AND date('%s')",
                        "club_id", clubId, "group_id", groupId,
                        "gw_date",
                        dateRange.getStartDate(), dateRange.getEndDate())));
    }

    @Override
    protected int getDeleteRequestTypeInvitees() {
        return 13;
    }

    @Override
    protected int getDeleteRequestTypeParticipants() {
        return 14;
    }

    @Override
    protected int getDeleteRequestTypeManagers() {
        return 15;
    }

    @Override
    protected int getDeleteRequestTypeGroups() {
        // Group links do not exist for workouts, so any base call that reaches this fails.
        throw new UnsupportedOperationException("Not implemented for group workout");
    }

    @Override
    protected CalendarEntryMemberLinkDAO<? extends CalendarEntryMemberLink, ?, ?, ?>
            getCalendarEntryParticipantLinkDAO() {
        // Participants of a workout are stored as attendance links.
        return new WorkoutAttendanceLinkDAO();
    }

    @Override
    protected CalendarEntryGroupLinkQuery getCalendarEntryGroupLinkQuery(long entryId) {
        throw new UnsupportedOperationException("Not implemented for group workout");
    }

    @Override
    protected void loadParticipants(CalendarEntryQuery query, Map<Long, GroupWorkout> map,
                                    List<Long> entryIds) {
        // The base load fills participants first, and the upload check below reads them.
        super.loadParticipants(query, map, entryIds);

        // Give marked attendance without participants an API id
        if (query.forUpload()) {
            for (GroupWorkout w : map.values()) {
                if (w.getParticipants().isEmpty() && w.hasAttendanceMarked()) {
                    // During upload, a workout with attendance marked but no participants gets a
                    // freshly generated attendance API id.
                    w.getAttendance().setApiId(GroupWorkout.Attendance.generateApiId());
                }
            }
        }
    }

    @Override
    protected void saveCalendarEntryGroupLinks(CalendarEntry entry) {
        // There's no group link, ignoring
    }

    @Override
    protected void populateEntriesWithEmptyLocations(List<GroupWorkout> sessions) {
        // Not used for group workouts
    }

    @Override
    protected CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder populateMemberLinkQueryBuilderWithEntryIds(
            List<Long> entryIds, CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder builder) {
        // Member links are matched to workouts through their workout ids.
        return builder.forWorkoutIds(entryIds);
    }

    @Override
    protected DAO.SelectionHelper appendFiltersToSelection(CalendarFilter.CalendarFilterItem filter, String table,
                                                           String[] whereArgs) {
        // Extends the base filter with a group clause: when included groups are listed, "group_id
        // IN(?,?)" for two groups is ORed with the base selection and their ids are appended as
        // args, so workouts from those groups are included too. If the base returned null, a
        // helper with the original table and args is created first.
        DAO.SelectionHelper selHelper = super.appendFiltersToSelection(filter, table, whereArgs);

        // Include workouts of the filtered groups
        if (!Utils.isEmpty(filter.getIncludedGroups())) {
            if (selHelper == null) {
                selHelper = new DAO.SelectionHelper(table, null, whereArgs);
            }

            String selection = Utils.format("%s IN(%s)", "group_id",
                    makePlaceholders(filter.getIncludedGroups().size()));

            selHelper.selection = concatenateWhereOr(selHelper.selection, selection);
            selHelper.selectionArgs = DatabaseUtils.appendSelectionArgs(selHelper.selectionArgs,
                    idsToWhereArgs(filter.getIncludedGroups()));
        }
        return selHelper;
    }
}
