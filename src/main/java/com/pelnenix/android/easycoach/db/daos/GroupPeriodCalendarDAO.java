/*
 * Saves and loads group schedules together with the period calendars nested in each one. Saving
 * writes the schedule row first, then matches its calendars by API id against those already stored
 * under the schedule id. Matched rows are reused, coach links are rebuilt, and stored calendars
 * missing from the incoming list are deleted. Loading selects schedules by id(s) or group id(s),
 * optionally limited to a date range, then attaches calendars with one batch query keyed by
 * schedule id. GroupProfileDAO calls both the save and load paths.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendarCoachLink;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.GroupPeriodCalendarMapper;
import com.pelnenix.android.easycoach.db.queries.GroupPeriodCalendarQuery;
import com.pelnenix.android.easycoach.db.queries.PeriodCalendarQuery;
import com.pelnenix.android.easycoach.db.tables.TableGroupPeriodCalendar;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupPeriodCalendarDAO extends APIObjectDAO<GroupPeriodCalendar, GroupPeriodCalendarQuery,
        GroupPeriodCalendarQuery.GroupPeriodCalendarQueryBuilder, GroupPeriodCalendarMapper> {

    @Override
    public String getTable() {
        return "period_calendar_groups";
    }

    @Override
    public GroupPeriodCalendarMapper newDataMapper() {
        return new GroupPeriodCalendarMapper();
    }

    @Override
    public GroupPeriodCalendarQuery.GroupPeriodCalendarQueryBuilder newQueryBuilder() {
        return new GroupPeriodCalendarQuery.GroupPeriodCalendarQueryBuilder();
    }

    @Override
    public void save(GroupPeriodCalendar schedule) {
        // The schedule row is saved before its calendars, because both the calendars' schedule id
        // and the old-calendar lookup read schedule.getId().
        super.save(schedule);
        // A null calendar list leaves stored calendars untouched, while an empty list deletes
        // every stored calendar through the leftover loop.
        if (schedule.getCalendars() != null) {
            // Save all calendars
            MemberDAO memberDAO = new MemberDAO();
            PeriodCalendarDAO calendarDAO = new PeriodCalendarDAO();
            PeriodCalendarCoachLinkDAO calendarCoachLinkDAO = new PeriodCalendarCoachLinkDAO();
            // Stored calendars for this schedule, looked up by API id; entries are removed as they
            // are matched, so whatever remains afterwards is no longer sent.
            Map<Long, APIObject> oldCalendarsMap = calendarDAO.loadAPIObjectsMap(schedule.getId());

            for (PeriodCalendar calendar : schedule.getCalendars()) {
                calendar.setState(1);
                calendar.setScheduleId(schedule.getId());
                // A calendar whose API id is already stored takes that row's id; a new API id
                // keeps whatever id the calendar already has.
                if (oldCalendarsMap.get(calendar.getApiId()) != null) {
                    calendar.setId(oldCalendarsMap.get(calendar.getApiId()).getId());
                }
                // The club location map is set by GroupProfileDAO and turns the location's API id
                // into a local row id; with an empty map or no entry, the location id is left as
                // it is.
                if (!Utils.isEmpty(schedule.getClubLocations()) && calendar.getLocation() != null
                        && schedule.getClubLocations().get(calendar.getLocation().getApiId()) != null) {
                    calendar.getLocation().setId(
                            schedule.getClubLocations().get(calendar.getLocation().getApiId()).getId()
                    );
                }
                calendarDAO.save(calendar);
                // Removing the entry after the save marks this API id as kept; for example, stored
                // ids {7, 9} and incoming {7} leave {9}, which the final loop deletes.
                oldCalendarsMap.remove(calendar.getApiId());
                // Null coaches keep the existing links, but a non-null list, even an empty one,
                // first deletes all links of the calendar and then re-adds them.
                if (calendar.getCoaches() != null) {
                    calendarCoachLinkDAO.delete(calendar.getId());
                    for (Member coach : calendar.getCoaches()) {
                        long coachId = memberDAO.loadId(coach.getApiId());
                        // A coach whose id resolves to 0 gets no link, so the remaining coaches
                        // are still linked.
                        if (coachId != 0) {
                            calendarCoachLinkDAO.save(new PeriodCalendarCoachLink(calendar.getId(), coachId));
                        }
                    }
                }
            }
            // Delete leftover calendars
            for (Long apiId : oldCalendarsMap.keySet()) {
                calendarDAO.delete(oldCalendarsMap.get(apiId).getId());
            }
        }
    }

    /**
     * Loads one group's schedules that overlap the range, with calendars attached by loadList.
     */
    public List<GroupPeriodCalendar> loadForGroup(long groupId, DateRange dateRange) {
        return loadList(getQueryBuilder().forGroupId(groupId).withDateRange(dateRange).build());
    }

    @Override
    public List<GroupPeriodCalendar> loadList(GroupPeriodCalendarQuery query) {
        String selection;
        String[] args = new String[]{};
        // Only the first filter that is set is used, in order: single id, id list, one group id,
        // group id list; if none is set, the method throws.
        if (query.byId() != 0) {
            selection = whereId(query);
            args = whereIdArgs(query,args);
        } else if (!Utils.isEmpty(query.byIds())) {
            selection = whereIdIn(query);
            args = whereIdsArgs(query,args);
        } else if (query.forGroupId() != 0) {
            selection = Utils.format("%s=?", "group_id");
            args = new String[]{
                    String.valueOf(query.forGroupId())
            };
        } else if (!Utils.isEmpty(query.forGroupIds())) {
            selection = whereIdIn(query.forGroupIds(),"group_id");
            args = whereIdsArgs(query.forGroupIds(),args);
        } else {
            throw new IllegalArgumentException("Must provide id(s) or group id(s)");
        }
        // Comparing through date() orders schedules by the day they start, earliest first.
        String orderBy = Utils.format("date(%s) ASC", "starts_at");

        // This is an overlap test: a schedule from day 10 to day 20 matches a range from day 15 to
        // day 30, because 10 <= 30 and 20 >= 15. The end date is passed first to match the first
        // placeholder.
        if (query.withDateRange() != null) {
            String sql = Utils.format("date(%s) <= date(?) AND date(%s) >= date(?)",
                    "starts_at",
                    "ends_at"
            );
            // The range condition is ANDed onto the id filter, and its args are appended after the
            // filter's args so the placeholders line up.
            selection = DatabaseUtils.concatenateWhere(selection, sql);
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{
                    query.withDateRange().getEndDate(),
                    query.withDateRange().getStartDate()
            });
        }

        Cursor cursor = Database.query(getTable(), TableGroupPeriodCalendar.ALL_COLUMNS,
                selection, args, null, null, orderBy);

        List<GroupPeriodCalendar> schedules = getDataMapper().asList(cursor);

        // Load calendars
        if (!schedules.isEmpty()) {
            // Schedules are keyed by row id so each calendar finds its owner in one pass. Every
            // schedule gets an empty list first, so one without calendars returns an empty list,
            // not null.
            Map<Long, GroupPeriodCalendar> scheduleMap = new HashMap<>(schedules.size());
            for (GroupPeriodCalendar schedule : schedules) {
                scheduleMap.put(schedule.getId(), schedule);
                schedule.setCalendars(new ArrayList<PeriodCalendar>());
            }
            PeriodCalendarDAO calendarDAO = new PeriodCalendarDAO();
            // A single query covers all schedule ids, passes the upload flag through and loads
            // coaches too.
            List<PeriodCalendar> calendars = calendarDAO.loadList(new PeriodCalendarQuery.PeriodCalendarQueryBuilder()
                    .forScheduleIds(new ArrayList<>(scheduleMap.keySet()))
                    .forUpload(query.forUpload())
                    .withCoaches(true)
                    .build());
            // Now find out the schedule
            for (PeriodCalendar calendar : calendars) {
                GroupPeriodCalendar schedule = scheduleMap.get(calendar.getScheduleId());
                // Calendars whose schedule id is not in the map are dropped.
                if (schedule != null) {
                    schedule.getCalendars().add(calendar);
                }
            }
        }

        return schedules;
    }

    @Override
    public List<APIObject> loadAPIObjects(long groupId) {
        // The group id is written into the WHERE clause as a number through %d, not bound as an
        // argument.
        return super.loadAPIObjects(groupId, null, Utils.format("WHERE %s=%d", "group_id", groupId));
    }
}
