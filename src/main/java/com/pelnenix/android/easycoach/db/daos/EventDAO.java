/*
 * Reads events from the events table and narrows them with a raw SQL WHERE clause that is built up
 * in steps. First one base condition is chosen: event id, id list, club or state. When a club is
 * set, calendar filter joins and conditions are added, and a date-overlap test can follow. The
 * grouped query's rows are mapped to Event objects. Member links, groups and empty locations are
 * then attached to those objects, depending on the query flags. The local variables selection,
 * selectionArgs and table are rewritten at each step, so placeholders and their arguments must
 * stay in the same order.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntryGroupLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.EventMapper;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryGroupLinkQuery;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryMemberLinkQuery;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryQuery;
import com.pelnenix.android.easycoach.db.queries.EventQuery;
import com.pelnenix.android.easycoach.db.queries.GroupQuery;
import com.pelnenix.android.easycoach.db.tables.TableEvent;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO class for Event objects.
 */
public class EventDAO extends CalendarEntryDAO<Event, EventQuery, EventQuery.EventQueryBuilder, EventMapper> {

  @Override
  public String getTable() {
    return "events";
  }

  @Override
  public EventMapper newDataMapper() {
    return new EventMapper();
  }

  @Override
  public EventQuery.EventQueryBuilder newQueryBuilder() {
    return new EventQuery.EventQueryBuilder();
  }

  public String loadName(long eventId) {
    return getSingleString(getTable(), "name", getIDColumn() + "=" + eventId);
  }


  @Override
  public void delete(final APIObject parentApiObject,
                     final long eventId,
                     final boolean markForUpload) {
    // The literal 5 is the request type that the base delete receives for events.
    super.delete(/*requestType=event*/5, parentApiObject, eventId, markForUpload);
  }

  @Override
  public List<Event> loadList(EventQuery filter) {
    String selection, table = getTable();
    String[] selectionArgs = {};
    // Only the first matching key is used, in this order: single id, id list, club, state. With
    // none of them and no state, the method returns an empty list without querying.
    if (filter.byId() != 0L) {
      selection = whereId(filter);
      selectionArgs = whereIdArgs(filter, selectionArgs);

    } else if (!Utils.isEmpty(filter.byIds())) {
      selection = whereIdIn(filter);
      selectionArgs = whereIdsArgs(filter, selectionArgs);

    } else if (filter.forClubId() != 0L) {
      selection = Utils.format("%s=?", "club_id");
      selectionArgs = new String[]{String.valueOf(filter.forClubId())};

    } else {
      if (filter.forState() == null) {
        return new ArrayList<>();
      }
      selection = whereState(filter.forState());
    }

    // The calendar filter applies only when a club id is set. If the filter names included types
    // and "events" is not among them, no event can match, so an empty list is returned.
    if (filter.withFilter() != null && filter.forClubId() != 0L) {
      final CalendarFilter.CalendarFilterItem withFilter = filter.withFilter();
      if (Utils.isEmpty(withFilter.getIncludedTypes())
          || withFilter.getIncludedTypes().contains("events")) {
        // A null helper means the filter adds nothing. Otherwise its table may carry joins, so
        // table, selection and args are all taken from it.
        final DAO.SelectionHelper helper = appendFiltersToSelection(withFilter, table, selectionArgs);
        if (helper != null) {
          selection = concatenateWhereAnd(selection, helper.selection);
          selectionArgs = helper.selectionArgs;
          table = helper.table;
        }
      } else {
        return new ArrayList<>();
      }
    }
    if (filter.forDateRange() != null) {
      // Overlap test between each event and the range: an event spanning days 3 to 5 matches a
      // range of days 5 to 9, because 3 <= 9 and 5 >= 5. For that reason the range end is bound
      // before the range start.
      selection = DatabaseUtils.concatenateWhere(selection,
          Utils.format("date(%s) <= date(?) AND date(%s) >= date(?)",
              "start_date", "end_date"));
      selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
          new String[]{filter.forDateRange().getEndDate(), filter.forDateRange().getStartDate()});
    }

    // Joins added by the filter can return one row per matching group link. Grouping by the event
    // id collapses these rows back to one per event.
    Cursor cursor = Database.rawQuery(
        Utils.format("SELECT %s FROM %s WHERE %s GROUP BY %s.%s",
            columnsToString(TableEvent.ALL_COLUMNS, getTable()),
            table,
            selection,
            getTable(), getIDColumn()), selectionArgs);

    final List<Event> list = getDataMapper().asList(cursor);

    if (!list.isEmpty()) {
      if (filter.withInvitees() || filter.withManagers() || filter.withParticipants()
          || filter.forUpload()) {
        populateEntriesWithMemberLinks(list, filter);
      }
    }

    // Groups are attached when the query asks for them, and also for upload, where deleted groups
    // are included as well.
    if (!list.isEmpty() && (filter.withGroups() != null || filter.forUpload())) {
      populateEventsWithGroups(list, filter);
    }

    if(!list.isEmpty() && filter.forUpload()) {
      populateEntriesWithEmptyLocations(list);
    }

    return list;
  }

  /**
   * Puts the events into a map by id and gives each one a fresh group list, which for upload
   * starts with its deleted groups. It then loads the group links for all the ids in one query and
   * appends each link's group to its event. Links whose event id is not in the map are skipped.
   */
  private void populateEventsWithGroups(final List<Event> list, final CalendarEntryQuery filter) {
    final Map<Long, Event> eventsById = new HashMap<>(list.size());
    for (Event event : list) {
      event.setGroups(filter.forUpload() ? loadDeletedGroups(event) : new ArrayList<>());
      eventsById.put(event.getId(), event);
    }
    final CalendarEntryGroupLinkDAO dao = new CalendarEntryGroupLinkDAO();
    final List<CalendarEntryGroupLink> groupLinks = dao.loadList(
        new CalendarEntryGroupLinkQuery.CalendarEntryGroupLinkQueryBuilder()
            .forEventIds(new ArrayList<>(eventsById.keySet()))
            .withGroups(filter.withGroups() == null
                ? new GroupQuery.GroupQueryBuilder().build() : filter.withGroups())
            .build());

    for (CalendarEntryGroupLink link : groupLinks) {
      final Event event = eventsById.get(link.getEventId());
      if (event != null) {
        event.getGroups().add(link.getGroup());
      }
    }
  }

  @Override
  protected DAO.SelectionHelper appendFiltersToSelection(CalendarFilter.CalendarFilterItem withFilter,
                                                         String table,
                                                         String[] selectionArgs) {

    // The base filters are kept, and the included-groups condition is OR-ed onto them. An event
    // therefore matches either the base filter or membership in one of the listed groups.
    DAO.SelectionHelper helper = super.appendFiltersToSelection(withFilter, table, selectionArgs);

    if (!Utils.isEmpty(withFilter.getIncludedGroups())) {
      if (helper == null) {
        // The base may return null when it had nothing to add, so a helper is created here to hold
        // the group join alone.
        helper = new DAO.SelectionHelper(table, null, selectionArgs);
      }
      helper.table = Utils.format("%s LEFT JOIN %s ON %s.%s = %s.%s",
          helper.table,
          "calendar_entry_groups",
          getTable(), getIDColumn(),
          "calendar_entry_groups", "cg_event_id");
      // The number of placeholders equals the number of included group ids, which line up with the
      // arguments appended just below.
      helper.selection = concatenateWhereOr(helper.selection, Utils.format("%s IN(%s)",
          "cg_group_id",
          makePlaceholders(withFilter.getIncludedGroups().size())));

      helper.selectionArgs = DatabaseUtils.appendSelectionArgs(helper.selectionArgs,
          idsToWhereArgs(withFilter.getIncludedGroups()));
    }

    return helper;
  }

  @Override
  public List<APIObject> loadAPIObjects(long clubId) {
    // The club id is written directly into the WHERE text, so no selection arguments are passed.
    return super.loadAPIObjects(clubId, null,
        Utils.format("WHERE %s=%d", "club_id", clubId));
  }

  @Override
  public Map<Long, APIObject> loadAPIObjectsForDateRange(long clubId, DateRange dateRange) {
    // Uses the same overlap test as loadList, with the range dates placed inline in quotes. The
    // resulting list is then turned into a map with APIObject.mapApiIdToObject.
    return APIObject.mapApiIdToObject(loadAPIObjects(clubId, null,
        Utils.format("WHERE %s=%d AND date(%s) <= date('%s') AND  date(%s) >= date('%s')",
            "club_id", clubId,
            "start_date", dateRange.getEndDate(), "end_date", dateRange.getStartDate())));
  }

  @Override
  protected Class<Event> getCalendarEntryClass() {
    return Event.class;
  }

  @Override
  protected CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder populateMemberLinkQueryBuilderWithEntryIds(
      List<Long> entryIds,
      CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder builder) {

    // For this DAO the entry ids are event ids, so member links are filtered with forEventIds.
    return builder.forEventIds(entryIds);
  }

  @Override
  protected String getCalendarEntryManagerEntryIdColumn() {
    return "manager_event_id";
  }

  @Override
  protected CalendarEntryGroupLinkQuery getCalendarEntryGroupLinkQuery(long eventId) {
    return new CalendarEntryGroupLinkQuery.CalendarEntryGroupLinkQueryBuilder()
        .forEventId(eventId)
        .build();
  }

  @Override
  protected int getDeleteRequestTypeGroups() {
    // Each getDeleteRequestType method returns a fixed code that the base class receives for one
    // kind of linked record: groups, invitees, participants or managers.
    return 20;
  }

  @Override
  protected int getDeleteRequestTypeInvitees() {
    return 7;
  }

  @Override
  protected int getDeleteRequestTypeParticipants() {
    return 8;
  }

  @Override
  protected int getDeleteRequestTypeManagers() {
    return 9;
  }

}
