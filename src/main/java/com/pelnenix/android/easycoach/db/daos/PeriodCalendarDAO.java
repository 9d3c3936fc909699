/*
 * Loads period calendars for one schedule id or for a list of them, ordered by the weekday of the
 * start date and then by start time. It then replaces each calendar's location with a fully loaded
 * club location. When the query asks for coaches or for upload, it also fills each calendar's
 * coach list. Coaches are filled in three further queries: the coach links for all loaded calendar
 * ids, the members named by those links, and then an in-memory join through two id maps.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendarCoachLink;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.PeriodCalendarMapper;
import com.pelnenix.android.easycoach.db.queries.ClubLocationQuery;
import com.pelnenix.android.easycoach.db.queries.MemberQuery;
import com.pelnenix.android.easycoach.db.queries.PeriodCalendarCoachLinkQuery;
import com.pelnenix.android.easycoach.db.queries.PeriodCalendarQuery;
import com.pelnenix.android.easycoach.db.tables.TablePeriodCalendar;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PeriodCalendarDAO extends APIObjectDAO<PeriodCalendar, PeriodCalendarQuery, PeriodCalendarQuery.PeriodCalendarQueryBuilder, PeriodCalendarMapper> {

	@Override
	public String getTable() {
		return "period_calendars";
	}

	@Override
	public PeriodCalendarMapper newDataMapper() {
		return new PeriodCalendarMapper();
	}

	@Override
	public PeriodCalendarQuery.PeriodCalendarQueryBuilder newQueryBuilder() {
		return new PeriodCalendarQuery.PeriodCalendarQueryBuilder();
	}

	@Override
	public List<PeriodCalendar> loadList(PeriodCalendarQuery query) {
		String selection;
		String[] selectionArgs = {};

		// A single schedule id takes precedence over the id list; for id 7 the filter becomes
		// "schedule_id=?" with argument "7". A query with neither is rejected rather than reading
		// the whole table.
		if (query.forScheduleId() != 0) {
			selection = Utils.format("%s=?", "schedule_id");
			selectionArgs = new String[] { String.valueOf(query.forScheduleId()) };
		} else if (!Utils.isEmpty(query.forScheduleIds())) {
			selection = whereIdIn(query.forScheduleIds(), "schedule_id");
			selectionArgs = whereIdsArgs(query.forScheduleIds(), selectionArgs);
		} else {
			throw new IllegalArgumentException("Must provide group period calendar id(s)");
		}

		// Ordering
		String orderBy = Utils.format("%s ASC, datetime(%s) ASC",
				orderWeekday("start_date"),
				"start_time");

		final Cursor cursor = Database.query(getTable(), TablePeriodCalendar.ALL_COLUMNS, selection, selectionArgs, null, null, orderBy);

		final List<PeriodCalendar> list = getDataMapper().asList(cursor);

		// Returning early skips the location, link and member queries when nothing matched.
		if (list.isEmpty()) {
			return list;
		}

		// Load the club locations used by period calendars
		List<ClubLocation> clubLocations = new ClubLocationDAO().loadList(new ClubLocationQuery.ClubLocationQueryBuilder().forPeriodCalendars(true).build());

		// Replace each calendar's location with the matching loaded club location
		for (PeriodCalendar periodCalendar : list) {
			for (ClubLocation clubLocation : clubLocations) {
				// Calendars without a location are skipped, and a calendar whose location id has
				// no loaded match keeps its original location object.
				if (periodCalendar.getLocation() != null && periodCalendar.getLocation().getId() == clubLocation.getId()) {
					periodCalendar.setLocation(clubLocation);
					break;
				}
			}
		}

		if (query.withCoaches() || query.forUpload()) {
			// Load coach IDs and insert Member objects
			Map<Long, PeriodCalendar> map = new LinkedHashMap<>(list.size());

			for (PeriodCalendar periodCalendar : list) {
				final long id = periodCalendar.getId();

				map.put(id, periodCalendar);
				// Every calendar gets a fresh empty list first, so calendars without links end
				// with an empty list rather than whatever the mapper left.
				periodCalendar.setCoaches(new ArrayList<Member>());
			}

			List<PeriodCalendarCoachLink> coachLinks = new PeriodCalendarCoachLinkDAO()
					.loadList(new PeriodCalendarCoachLinkQuery.PeriodCalendarCoachLinkQueryBuilder()
							.forPeriodCalendarIds(new ArrayList<>(map.keySet()))
							.build());

			if (!coachLinks.isEmpty()) {
				// Map connecting coach ID with its coach links
				Map<Long, List<PeriodCalendarCoachLink>> idMap = new LinkedHashMap<>();

				for (PeriodCalendarCoachLink coachLink : coachLinks) {
					// Links are grouped by member id so that one member query covers them all; a
					// coach linked to three calendars ends up with three links under one key.
					if (idMap.get(coachLink.getMemberId()) == null) {
						idMap.put(coachLink.getMemberId(), new ArrayList<PeriodCalendarCoachLink>());
					}

					idMap.get(coachLink.getMemberId()).add(coachLink);
				}

				List<Member> coaches = new MemberDAO().loadList(new MemberQuery.MemberQueryBuilder()
						.byIds(new ArrayList<>(idMap.keySet()))
						.build());

				if (!coaches.isEmpty()) {
					for (Member coach : coaches) {
						// Members missing from the loaded list leave their links unused. A link
						// whose calendar id is not in the map is ignored. One Member instance is
						// added to every calendar it is linked to.
						final List<PeriodCalendarCoachLink> links = idMap.get(coach.getId());

						if (links != null) {
							for (PeriodCalendarCoachLink link: links) {
								PeriodCalendar periodCalendar = map.get(link.getPeriodCalendarId());
								if (periodCalendar != null) {
									periodCalendar.getCoaches().add(coach);
								}
							}
						}
					}
				}
			}
		}

		return list;
	}

	@Override
	public List<APIObject> loadAPIObjects(long scheduleId) {
		// Hands the parent loader a WHERE clause with the schedule id written straight into the
		// text, limiting the objects to that schedule.
		return super.loadAPIObjects(scheduleId, null, Utils.format("WHERE %s=%d", "schedule_id", scheduleId));
	}
}
