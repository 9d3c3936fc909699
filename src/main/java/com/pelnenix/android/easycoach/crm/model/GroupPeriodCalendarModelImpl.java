/*
 * Builds, loads and uploads group schedules, each a GroupPeriodCalendar holding a list of
 * PeriodCalendar entries. New schedules and entries are made in memory only: storing them goes
 * through saveChanges, and the server is reached only through uploadSchedule. Before an upload,
 * locations still waiting in the local store are sent first. Each entry's location then gets the
 * API id found for its local id. deleteSchedule reuses the same upload path with the schedule
 * marked deleted.
 */
package com.pelnenix.android.easycoach.crm.model;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.api.services.GroupService;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.db.daos.GroupPeriodCalendarDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModelImpl;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.data.Time;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class GroupPeriodCalendarModelImpl extends ApiObjectBaseModelImpl<GroupPeriodCalendar> implements GroupPeriodCalendarModel {
    @Override
    public GroupPeriodCalendar loadById(long scheduleId) {
        return new GroupPeriodCalendarDAO().loadById(scheduleId);
    }

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.GROUP_PERIOD_CALENDARS;
    }

    @Override
    public void saveChanges(GroupPeriodCalendar schedule) {
        new GroupPeriodCalendarDAO().save(schedule);
    }

    @Override
    public List<GroupPeriodCalendar> loadForGroup(long groupId, DateRange dateRange) {
        return new GroupPeriodCalendarDAO().loadForGroup(groupId, dateRange);
    }

    @Override
    public GroupPeriodCalendar createSchedule(long clubId, long groupId, LocalDate scheduleDate) {
        // Joda's withDayOfWeek stays in the same Monday-start week, so the schedule begins on the
        // Monday on or before the given date: a Wednesday moves back two days, a Sunday back six.
        LocalDate from = scheduleDate.withDayOfWeek(DateTimeConstants.MONDAY);
        // The schedule spans three calendar months from that Monday and is not saved here.
        LocalDate to = from.plusMonths(3);
        return new GroupPeriodCalendar(groupId, from, to);
    }

    @Override
    public PeriodCalendar createPeriodCalendar(LocalDate date) {
        // The entry's only coach is the current user, found by turning the stored API id into a
        // local member id and loading that member. The entry starts at 18:00 and lasts 3600
        // seconds, one hour, with no activity or location.
        List<Member> coaches = new ArrayList<>(1);
        MemberDAO memberDAO = new MemberDAO();
        coaches.add(memberDAO.loadById(memberDAO.loadId(PrefUtils.getUserApiId())));
        // duration in seconds
        return new PeriodCalendar(DateUtils.isoDate(date), new Time(18, 0).toString(), 3600, null, null, coaches);
    }

    @Override
    public PeriodCalendar createPeriodCalendarFromCopy(PeriodCalendar copyFrom, LocalDate date) {
        // Start time, duration, activity, location and coaches come from copyFrom; only the date
        // is replaced.
        PeriodCalendar copy = new PeriodCalendar(DateUtils.isoDate(date), copyFrom.getStartTime(), copyFrom.getDuration(), copyFrom.getActivity(), copyFrom.getLocation(), copyFrom.getCoaches());
        // An API id is carried over only when positive; otherwise the copy keeps whatever id its
        // constructor set.
        if (copyFrom.getApiId() > 0) {
            copy.setApiId(copyFrom.getApiId());
        }
        return copy;
    }

    @Override
    public boolean uploadSchedule(long clubId, long groupId, GroupPeriodCalendar schedule) {
        // A schedule without entries, such as one flagged by deleteSchedule, skips the location
        // step.
        if (schedule.getCalendars() != null) {
            populateScheduleWithNewLocations(schedule, clubId);
        }
        // The upload call takes a list, so the single schedule is wrapped, and its boolean result
        // is returned unchanged.
        List<GroupPeriodCalendar> schedules = new ArrayList<GroupPeriodCalendar>();
        schedules.add(schedule);
        return GroupService.uploadGroupPeriodCalendars(App.getContext(), clubId, groupId, schedules);
    }

    private void populateScheduleWithNewLocations(GroupPeriodCalendar schedule, long clubId) {
        // upload new locations that are not yet uploaded
        ClubLocationDAO locationDAO = new ClubLocationDAO();
        // Pending locations are sent before the id map below is built, so the map is read from the
        // store after that upload; an empty pending list makes no upload call.
        List<ClubLocation> newClubLocations = locationDAO.loadForUpload();
        if (!newClubLocations.isEmpty()) {
            ClubService.uploadClubLocations(App.getContext(), newClubLocations);
        }

        // populate schedule with new location info
        Map<Long, APIObject> map = APIObject.mapIdToObject(locationDAO.loadAPIObjects(clubId));
        for (PeriodCalendar periodCalendar : schedule.getCalendars()) {
            if (periodCalendar.getLocation() != null) {
                APIObject location = map.get(periodCalendar.getLocation().getId());
                if (location != null) {
                    periodCalendar.getLocation().setApiId(location.getApiId());
                }
            }
        }
    }

    @Override
    public boolean deleteSchedule(long clubId, long groupId, GroupPeriodCalendar schedule) {
        // do not delete, but flag it as deleted
        schedule.setDeleted(true);
        // With the entries cleared, uploadSchedule skips the location step and sends only the
        // flagged schedule.
        schedule.setCalendars(null);
        return uploadSchedule(clubId, groupId, schedule);
    }
}
