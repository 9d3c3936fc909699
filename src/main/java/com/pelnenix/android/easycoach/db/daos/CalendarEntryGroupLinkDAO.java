/*
 * Stores and reads the rows in "calendar_entry_groups" that link an event or a competition to a
 * group. save builds a selection from the group id and the entry's foreign key, and the inherited
 * save returns the id that is written back. loadList filters by the first of four entry-id options
 * that is set, then can attach the linked Group objects in a single GroupDAO batch.
 * deleteByEntryId removes local rows by column. The protected delete path does not remove rows: it
 * resolves club, group and entry API ids and saves a DeleteRequest through DeleteRequestDAO.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryGroupLink;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.data.DeleteRequestFactory;
import com.pelnenix.android.easycoach.db.mappers.CalendarEntryGroupLinkMapper;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryGroupLinkQuery;
import com.pelnenix.android.easycoach.db.queries.GroupQuery;
import com.pelnenix.android.easycoach.db.tables.TableCalendarEntryGroupLink;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CalendarEntryGroupLinkDAO extends DAO<CalendarEntryGroupLink, CalendarEntryGroupLinkQuery, CalendarEntryGroupLinkQuery.CalendarEntryGroupLinkQueryBuilder, CalendarEntryGroupLinkMapper> {
    @Override
    public String getTable() {
        return "calendar_entry_groups";
    }

    @Override
    public CalendarEntryGroupLinkMapper newDataMapper() {
        return new CalendarEntryGroupLinkMapper();
    }

    @Override
    public CalendarEntryGroupLinkQuery.CalendarEntryGroupLinkQueryBuilder newQueryBuilder() {
        return new CalendarEntryGroupLinkQuery.CalendarEntryGroupLinkQueryBuilder();
    }

    @Override
    public void save(CalendarEntryGroupLink entity) {
        // The selection ties the link to its group and its entry, so the inherited save gets both
        // that match clause and the current id.
        SelectionHelper helper = getSelectionHelper(entity);
        entity.setId(save(getDataMapper().toMap(entity), entity.getId(), helper.selection, helper.selectionArgs));
    }

    @Override
    public List<CalendarEntryGroupLink> loadList(CalendarEntryGroupLinkQuery query) {
        String selection;
        String[] selectionArgs = {};

        // Only one filter is ever used, checked in this order: single event id, event id list,
        // single competition id, competition id list. For example, forEventId 5 with
        // forCompetitionId 7 selects only cg_event_id=5. A query with none of them throws.
        if (query.forEventId() != 0) {
            selection = Utils.format("%s=?", "cg_event_id");
            selectionArgs = new String[]{String.valueOf(query.forEventId())};
        } else if (!Utils.isEmpty(query.forEventIds())) {
            selection = whereIdIn(query.forEventIds(), "cg_event_id");
            selectionArgs = whereIdsArgs(query.forEventIds(), selectionArgs);
        } else if (query.forCompetitionId() != 0) {
            selection = Utils.format("%s=?", "cg_competition_id");
            selectionArgs = new String[]{String.valueOf(query.forCompetitionId())};
        } else if (!Utils.isEmpty(query.forCompetitionIds())) {
            selection = whereIdIn(query.forCompetitionIds(), "cg_competition_id");
            selectionArgs = whereIdsArgs(query.forCompetitionIds(), selectionArgs);
        } else {
            throw new IllegalArgumentException("Must provide event or competition id or ids");
        }

        Cursor cursor = Database.query(getTable(), TableCalendarEntryGroupLink.ALL_COLUMNS, selection, selectionArgs, null, null, null);
        List<CalendarEntryGroupLink> links = getDataMapper().asList(cursor);

        // Groups are attached only when the query asks for them and at least one link came back,
        // so an empty result never triggers a group lookup.
        if (query.withGroups() != null && !links.isEmpty()) {
            // Links are bucketed by group id so that each group is requested once, even when
            // several links share it. For example, links with group ids 3, 5, 3 give the keys [3,
            // 5], and bucket 3 holds two links. LinkedHashMap keeps the keys in first-seen order.
            final Map<Long, List<CalendarEntryGroupLink>> linksForGroupId = new LinkedHashMap<>(links.size());
            for (CalendarEntryGroupLink link : links) {
                if (linksForGroupId.get(link.getGroupId()) == null) {
                    linksForGroupId.put(link.getGroupId(), new ArrayList<CalendarEntryGroupLink>());
                }
                linksForGroupId.get(link.getGroupId()).add(link);
            }
            // The profile and member options from the query's group settings are passed through
            // unchanged to the batch group load.
            List<Group> groups = new GroupDAO().loadList(
                    new GroupQuery.GroupQueryBuilder()
                            .byIds(new ArrayList<>(linksForGroupId.keySet()))
                            .withProfile(query.withGroups().withProfile())
                            .withMembers(query.withGroups().withMembers())
                            .build());
            for (Group group : groups) {
                List<CalendarEntryGroupLink> groupLinks = linksForGroupId.get(group.getId());
                // A link whose group is not among the loaded groups keeps no group set.
                if (groupLinks != null) {
                    for (CalendarEntryGroupLink link : groupLinks) {
                        link.setGroup(group);
                    }
                }
            }
        }

        return links;
    }

    /**
     * The entry class is matched by exact identity. A subclass of Event or Competition, or any
     * other entry type, finds no column, and nothing is deleted.
     */
    public void deleteByEntryId(long id, Class<? extends CalendarEntry> calendarEntryClass) {
        String whereColumn = null;
        if (calendarEntryClass == Event.class) {
            whereColumn = "cg_event_id";
        } else if (calendarEntryClass == Competition.class) {
            whereColumn = "cg_competition_id";
        }

        if (whereColumn != null) {
            Database.delete(getTable(), whereColumn + "=?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * The group clause comes first and the entry clause second, with the arguments appended in the
     * same order. Competition id wins over event id when both are set. For example, group 4 with
     * event 9 gives "(cg_group_id=?) AND (cg_event_id=?)" with args ["4","9"]. When all ids are
     * zero, both the selection and the args stay null.
     */
    private SelectionHelper getSelectionHelper(CalendarEntryGroupLink link) {
        String selection = null;
        String[] args = null;

        if (link.getGroupId() != 0) {
            selection = DatabaseUtils.concatenateWhere(selection, Utils.format("%s=?", "cg_group_id"));
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{ String.valueOf(link.getGroupId()) });
        }

        long fkId = 0;
        String fkColumn = null;
        if (link.getCompetitionId() != 0) {
            fkId = link.getCompetitionId();
            fkColumn = "cg_competition_id";
        } else if (link.getEventId() != 0) {
            fkId = link.getEventId();
            fkColumn = "cg_event_id";
        }
        if (fkColumn != null) {
            selection = DatabaseUtils.concatenateWhere(selection, Utils.format("%s=?", fkColumn));
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{ String.valueOf(fkId) });
        }
        return new SelectionHelper(selection, args);
    }

    /**
     * The request type is taken from the link's local ids first, so a link with neither id throws
     * before any lookup.
     */
    protected void delete(CalendarEntry calendarEntry, CalendarEntryGroupLink link, long clubId) {
        delete(getDeleteRequestType(link), calendarEntry, link, clubId);
    }

    private void delete(int deleteRequestType, CalendarEntry calendarEntry, CalendarEntryGroupLink link, long clubId) {
        // The entry's API id is refreshed through EventDAO or CompetitionDAO. No request is queued
        // while that id is not positive.
        getDeleteDAO(calendarEntry).ensureLatestApiId(calendarEntry);
        if (calendarEntry.getApiId() <= 0) {
            return;
        }
        long clubApiId = new ClubDAO().loadApiId(clubId);
        link.setGroupApiId(new GroupDAO().loadApiId(link.getGroupId()));

        // The entry's API id is written into both the event field and the competition field of the
        // link.
        link.setEventApiId(calendarEntry.getApiId());
        link.setCompetitionApiId(calendarEntry.getApiId());

        // A missing club API id throws, while a missing group API id returns quietly without
        // queuing anything.
        if (clubApiId == 0) {
            throw new IllegalArgumentException("Club api id for club " + clubId + " not found");
        } else if (link.getEventApiId() == 0 && link.getCompetitionApiId() == 0) {
            throw new IllegalArgumentException("Link must have event/competition api id set for deleting");
        } else if (link.getGroupApiId() == 0) {
            return;
        }

        // The request is built from the type, the link and the club API id, then stored for later
        // processing instead of deleting anything here.
        DeleteRequest deleteRequest = DeleteRequestFactory.buildFrom(deleteRequestType, link, clubApiId);
        new DeleteRequestDAO().save(deleteRequest);
    }

    /**
     * Unlike deleteByEntryId, this uses instanceof, so subclasses of Event or Competition are
     * accepted.
     */
    private APIObjectDAO getDeleteDAO(CalendarEntry calendarEntry) {
        if (calendarEntry instanceof Event) {
            return new EventDAO();
        } else if (calendarEntry instanceof Competition) {
            return new CompetitionDAO();
        }
        throw new IllegalArgumentException("entry must be one of Event/Competition");
    }

    /**
     * Event id is checked before competition id, so a link with both set gets 20.
     */
    private int getDeleteRequestType(CalendarEntryGroupLink link) {
        if (link.getEventId() != 0) {
            return 20;
        } else if (link.getCompetitionId() != 0) {
            return 21;
        }
        throw new IllegalArgumentException("link must have one of event/competition id set");
    }
}
