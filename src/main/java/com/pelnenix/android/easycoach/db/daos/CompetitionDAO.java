/*
 * Stores and loads competitions as calendar entries, reusing the calendar entry base for member
 * links, deletes and filters. loadList picks rows by id, ids, club or state, optionally applies a
 * calendar filter (only with a club id) and a date range. It then queries with GROUP BY on the
 * competition id. It then attaches member links, groups and, for upload, empty locations as the
 * query asks.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryGroupLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.CompetitionMapper;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryGroupLinkQuery;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryMemberLinkQuery;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryQuery;
import com.pelnenix.android.easycoach.db.queries.CompetitionQuery;
import com.pelnenix.android.easycoach.db.queries.GroupQuery;
import com.pelnenix.android.easycoach.db.tables.TableCompetition;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompetitionDAO extends CalendarEntryDAO<Competition, CompetitionQuery, CompetitionQuery.CompetitionQueryBuilder, CompetitionMapper> {

	@Override
	public String getTable() {
		return "competitions";
	}
	
	@Override
	public CompetitionMapper newDataMapper() {
		return new CompetitionMapper();
	}
	
	@Override
	public CompetitionQuery.CompetitionQueryBuilder newQueryBuilder() {
		return new CompetitionQuery.CompetitionQueryBuilder();
	}

	/**
	 * Returns the name column of the row with the given local id.
	 */
	public String loadName(long id) {
		String column = "name";
		String where = getIDColumn() + "=" + id;
		return getSingleString(getTable(), column, where);
	}
	
	@Override
	public void delete(APIObject object, long updatedAt, boolean force) {
		super.delete(6, object, updatedAt, force);		
	}
	
	@Override
	public List<Competition> loadList(CompetitionQuery query) {
		String table = getTable();
		String selection;
		String[] selectionArgs = new String[0];

		// Unlike some list loaders, no selector yields an empty list rather than an error. The
		// state branch leaves selectionArgs empty.
		if (query.byId() != 0) {
			selection = whereId(query);
			selectionArgs = whereIdArgs(query, selectionArgs);
		} else if (!Utils.isEmpty(query.byIds())) {
			selection = whereIdIn(query);
			selectionArgs = whereIdsArgs(query, selectionArgs);
		} else if (query.forClubId() != 0) {
			selection = Utils.format("%s=?", "club_id");
			selectionArgs = new String[]{ String.valueOf(query.forClubId()) };
		} else if (query.forState() != null) {
			selection = whereState(query.forState());
		} else {
			return new ArrayList<Competition>();
		}

		if (query.withFilter() != null && query.forClubId() != 0) {
			CalendarFilter.CalendarFilterItem filter = query.withFilter();
			// An empty type list means no type restriction; a non-empty list without
			// "competitions" short-circuits to no results.
			if (!Utils.isEmpty(filter.getIncludedTypes())) {
				// Skip loading if competitions are excluded
				if (!filter.getIncludedTypes().contains("competitions")) {
					return new ArrayList<Competition>();
				}
			}
			// The helper may replace the table with a join, which is why the final SQL groups by
			// the competition id.
			DAO.SelectionHelper additionalSelection = appendFiltersToSelection(filter, table, selectionArgs);
			if (additionalSelection != null) {
				selection = concatenateWhereAnd(selection, additionalSelection.selection);
				selectionArgs = additionalSelection.selectionArgs;
				table = additionalSelection.table;
			}
		}
		
		if (query.forDateRange() != null) {
			// Overlap test: a competition from day 5 to 10 matches a range 1 to 7, since 5 <= 7
			// and 10 >= 1. The args are end then start to match the placeholder order.
			selection = DatabaseUtils.concatenateWhere(selection, Utils.format("date(%s) <= date(?) AND date(%s) >= date(?)", "start_date", "end_date"));
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{ query.forDateRange().getEndDate(), query.forDateRange().getStartDate() });
		}
		
		// GROUP BY collapses the duplicate rows a group join produces when a competition is in
		// several included groups.
		String sql = Utils.format("SELECT %s FROM %s WHERE %s GROUP BY %s.%s", columnsToString(TableCompetition.ALL_COLUMNS, getTable()), table, selection, getTable(), getIDColumn());
		Cursor c = Database.rawQuery(sql, selectionArgs);
		List<Competition> comps = getDataMapper().asList(c);
		
		if (!comps.isEmpty()) {
			if (query.withInvitees() || query.withManagers() || query.withParticipants() || query.forUpload()) {
				populateEntriesWithMemberLinks(comps, query);
			}
			
			if (!comps.isEmpty() && (query.withGroups() != null || query.forUpload())) {
				populateCompetitionsWithGroups(comps, query);
			}
			
			if (!comps.isEmpty() && query.forUpload()) {
				populateEntriesWithEmptyLocations(comps);
			}
		}
		return comps;
	}
	
	/**
	 * Gives every competition a group list and fills it from one link query over all their ids.
	 * For upload, the list starts with loadDeletedGroups so those entries travel with the upload.
	 * Without a group query in the request, a default group query is used so links still carry
	 * groups.
	 */
	private void populateCompetitionsWithGroups(List<Competition> comps, CalendarEntryQuery query) {
		Map<Long, Competition> compsMap = new HashMap<Long, Competition>(comps.size());
		for (Competition comp : comps) {
			comp.setGroups(query.forUpload() ? loadDeletedGroups(comp) : new ArrayList<>());
			compsMap.put(comp.getId(), comp);
		}
		
		CalendarEntryGroupLinkDAO dao = new CalendarEntryGroupLinkDAO();
		List<CalendarEntryGroupLink> links = dao.loadList(new CalendarEntryGroupLinkQuery.CalendarEntryGroupLinkQueryBuilder().forCompetitionIds(new ArrayList<Long>(compsMap.keySet())).withGroups(query.withGroups() == null ? new GroupQuery.GroupQueryBuilder().build() : query.withGroups()).build());

		Competition tmpComp;
		for (CalendarEntryGroupLink link : links) {
			tmpComp = compsMap.get(link.getCompetitionId());
			if (tmpComp != null) {
				tmpComp.getGroups().add(link.getGroup());
			}
		}
	}
	
	@Override
	protected DAO.SelectionHelper appendFiltersToSelection(CalendarFilter.CalendarFilterItem filter, String table, String[] selectionArgs) {
		DAO.SelectionHelper s = super.appendFiltersToSelection(filter, table, selectionArgs);
		
		if (!Utils.isEmpty(filter.getIncludedGroups())){
			if (s == null) {
				// Created when the parent added no filters, so the group filter can still apply.
				s = new DAO.SelectionHelper(table, null, selectionArgs);
			}
			String leftJoin = Utils.format("LEFT JOIN %s ON %s.%s = %s.%s", "calendar_entry_groups", getTable(), getIDColumn(), "calendar_entry_groups", "cg_competition_id");
			s.table = Utils.format("%s %s", s.table, leftJoin);
			String where = Utils.format("%s IN(%s)", "cg_group_id", makePlaceholders(filter.getIncludedGroups().size()));
			// ORed with the parent's conditions, so a competition passes by matching those or by
			// being linked to an included group. The args are appended in the same order as the
			// placeholders.
			s.selection = concatenateWhereOr(s.selection, where);
			s.selectionArgs = DatabaseUtils.appendSelectionArgs(s.selectionArgs, idsToWhereArgs(filter.getIncludedGroups()));
		}
		return s;
	}

	@Override
	public List<APIObject> loadAPIObjects(long clubApiId) {
		return super.loadAPIObjects(clubApiId, null, Utils.format("WHERE %s=%d", "club_id", clubApiId));
	}
	
	@Override
	public Map<Long, APIObject> loadAPIObjectsForDateRange(long clubApiId, DateRange dateRange) {
		// Same overlap rule as loadList's date range, keyed by API id.
		return APIObject.mapApiIdToObject(loadAPIObjects(clubApiId, null, Utils.format("WHERE %s=%d AND date(%s) <= date('%s') AND  date(%s) >= date('%s')", "club_id", clubApiId, "start_date", dateRange.getEndDate(), "end_date", dateRange.getStartDate())));
	}

	@Override
	protected int getDeleteRequestTypeInvitees() {
		return 10;
	}
	
	@Override
	protected int getDeleteRequestTypeParticipants() {
		return 11;
	}
	
	@Override
	protected int getDeleteRequestTypeManagers() {
		return 12;
	}
	
	@Override
	protected int getDeleteRequestTypeGroups() {
		return 21;
	}

	@Override
	protected Class<Competition> getCalendarEntryClass() {
		return Competition.class;
	}

	@Override
	protected CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder populateMemberLinkQueryBuilderWithEntryIds(List<Long> compIds, CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder builder) {
		// Member links for competitions are found by competition id.
		return builder.forCompetitionIds(compIds);
	}

	@Override
	protected String getCalendarEntryManagerEntryIdColumn() {
		return "manager_competition_id";
	}
	
	@Override
	protected CalendarEntryGroupLinkQuery getCalendarEntryGroupLinkQuery(long compId) {
		return new CalendarEntryGroupLinkQuery.CalendarEntryGroupLinkQueryBuilder().forCompetitionId(compId).build();
	}
}
