/*
 * Saves and loads one profile per group, keyed by group id, together with that group's schedules.
 * Saving writes the profile row, then matches its schedules by API id against the stored ones. It
 * hands each schedule the club's location map so calendar locations can be resolved, and it
 * deletes stored schedules that were not sent. Loading selects by group id(s) and can attach
 * schedules in a requested date range through GroupPeriodCalendarDAO. For uploads, it rewrites the
 * picture field from the stored base64 text.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.GroupProfileMapper;
import com.pelnenix.android.easycoach.db.queries.GroupPeriodCalendarQuery;
import com.pelnenix.android.easycoach.db.queries.GroupProfileQuery;
import com.pelnenix.android.easycoach.db.tables.TableGroupProfile;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupProfileDAO extends DAO<GroupProfile, GroupProfileQuery,
        GroupProfileQuery.GroupProfileQueryBuilder, GroupProfileMapper> {

    @Override
    public String getTable() {
        return "group_profiles";
    }

    @Override
    public GroupProfileMapper newDataMapper() {
        return new GroupProfileMapper();
    }

    @Override
    public GroupProfileQuery.GroupProfileQueryBuilder newQueryBuilder() {
        return new GroupProfileQuery.GroupProfileQueryBuilder();
    }

    @Override
    public String getSelectionIDColumn() {
        // This names group_id as the id column for selection, so id-based lookups in this DAO
        // refer to group ids.
        return "group_id";
    }

    @Override
    public void save(GroupProfile object) {
        ContentValues map = getDataMapper().toMap(object);
        // The row is written keyed by the group id, and the value returned becomes the profile's
        // id.
        object.setId(save(map, object.getGroupId()));
        // Save group period calendars
        if (object.getSchedules() != null) {
            GroupPeriodCalendarDAO dao = new GroupPeriodCalendarDAO();
            // The club is looked up from the group, and one location map for that club is shared
            // by every schedule saved below.
            long clubId = new GroupDAO().loadClubId(object.getGroupId());
            Map<Long, APIObject> oldSchedulesMap = dao.loadAPIObjectsMap(object.getGroupId());
            Map<Long, APIObject> oldLocationsMap = new ClubLocationDAO().loadAPIObjectsMap(clubId);
            for (GroupPeriodCalendar schedule : object.getSchedules()) {
                schedule.setState(1);
                schedule.setGroupId(object.getGroupId());
                // GroupPeriodCalendarDAO.save reads this map to turn each calendar's location API
                // id into a local row id.
                schedule.setClubLocations(oldLocationsMap);
                if (oldSchedulesMap.get(schedule.getApiId()) != null) {
                    schedule.setId(oldSchedulesMap.get(schedule.getApiId()).getId());
                }
                dao.save(schedule);
                // The API id is removed once saved; ids still in the map afterwards belong to
                // schedules no longer sent and are deleted below.
                oldSchedulesMap.remove(schedule.getApiId());
            }
            // Delete leftover calendars
            for (Long apiId : oldSchedulesMap.keySet()) {
                dao.delete(oldSchedulesMap.get(apiId).getId());
            }
        }
    }

    @Override
    public GroupProfile loadById(long id) {
        return load(getQueryBuilder()
                .byGroupId(id)
                .build());
    }

    @Override
    public List<GroupProfile> loadList(GroupProfileQuery query) {
        String selection;
        String[] args = new String[]{};
        // A single group id takes precedence over a list; with neither set, the method throws.
        if (query.byGroupId() != 0) {
            selection = whereId(query.byGroupId());
            args = whereIdArgs(query.byGroupId(),args);
        } else if (!Utils.isEmpty(query.byGroupIds())) {
            selection = whereIdIn(query.byGroupIds());
            args = whereIdsArgs(query.byGroupIds(), args);
        } else {
            throw new IllegalArgumentException("Must provide group id(s)");
        }

        Cursor cursor = Database.query(getTable(), TableGroupProfile.ALL_COLUMNS,
                selection, args, null, null, null);

        List<GroupProfile> profiles = getDataMapper().asList(cursor);

        // Load calendars
        if (query.withPeriodCalendars() != null && !profiles.isEmpty()) {
            // Profiles are keyed by group id, and each one starts with an empty schedule list, so
            // groups without schedules return an empty list, not null.
            Map<Long, GroupProfile> profileMap = new HashMap<>(profiles.size());
            for (GroupProfile profile : profiles) {
                profileMap.put(profile.getGroupId(), profile);
                profile.setSchedules(new ArrayList<GroupPeriodCalendar>());
            }
            GroupPeriodCalendarDAO dao = new GroupPeriodCalendarDAO();
            // One query fetches the schedules of all these groups, and
            // GroupPeriodCalendarDAO.loadList in turn attaches their calendars in one more batch.
            List<GroupPeriodCalendar> calendarList = dao.loadList(new GroupPeriodCalendarQuery.GroupPeriodCalendarQueryBuilder()
                    .forGroupIds(new ArrayList<>(profileMap.keySet()))
                    .withDateRange(query.withPeriodCalendars().withDateRange())
                    .build());
            // Now find out the group
            for (GroupPeriodCalendar calendar : calendarList) {
                GroupProfile profile = profileMap.get(calendar.getGroupId());
                if (profile != null) {
                    profile.getSchedules().add(calendar);
                }
            }
        }

        // Picture value expected by the upload: null keeps it, "delete" removes it, otherwise a data URI
        if (query.forUpload()) {
            for (GroupProfile profile : profiles) {
                if (profile.getPicture64() == null) {
                    profile.setPicture(null);
                } else if (profile.getPicture64().isEmpty()) {
                    profile.setPicture("delete");
                } else {
                    // For example, stored text "abc" becomes "data:image/jpeg;base64,abc".
                    profile.setPicture("data:image/jpeg;base64," + profile.getPicture64());
                }
            }
        }

        return profiles;
    }
}
