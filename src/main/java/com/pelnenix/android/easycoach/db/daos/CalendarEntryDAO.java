/*
 * Stores calendar entries together with their links to managers, participants, invitees and
 * groups, and keeps the delete requests that record removed links for upload. save writes the
 * entry through the superclass and then rewrites each link set inside a database transaction.
 * Stale links are deleted and recreated from the entry's current lists, and for an uploaded entry
 * with local changes each dropped link gets a delete request. Loading works the other way:
 * populateEntriesWithMemberLinks queries links in one batch per link type and attaches the
 * resulting members to the entries. Subclasses supply the entry class, the delete-request types, a
 * column name and the link query builders.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryGroupLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManager;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryMember;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryMemberFactory;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryMemberLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryMemberLinkFactory;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipant;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryParticipantLink;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.data.DeleteRequestFactory;
import com.pelnenix.android.easycoach.data.Location;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryGroupLinkQuery;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryLocationQuery;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryMemberLinkQuery;
import com.pelnenix.android.easycoach.db.queries.CalendarEntryQuery;
import com.pelnenix.android.easycoach.db.queries.GroupQuery;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.DataMapper;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base DAO for one kind of calendar entry: T is the entry type, Q and QB its query and builder,
 * and M the mapper that turns rows into T.
 */
public abstract class CalendarEntryDAO<T extends CalendarEntry, Q extends CalendarEntryQuery, QB extends CalendarEntryQuery.CalendarEntryQueryBuilder, M extends DataMapper<T>>
        extends APIObjectDAO<T, Q, QB, M> {

    /**
     * Link DAOs are created once per instance and shared by the save and load paths; the
     * participant DAO is reached through getCalendarEntryParticipantLinkDAO so a subclass can
     * substitute its own.
     */
    private final CalendarEntryParticipantLinkDAO mCalendarEntryParticipantLinkDAO = new CalendarEntryParticipantLinkDAO();
    private final CalendarEntryManagerLinkDAO mCalendarEntryManagerLinkDAO = new CalendarEntryManagerLinkDAO();
    private final CalendarEntryInviteeLinkDAO mCalendarEntryInviteeLinkDAO = new CalendarEntryInviteeLinkDAO();
    private final CalendarEntryGroupLinkDAO mCalendarEntryGroupLinkDAO = new CalendarEntryGroupLinkDAO();

    @Override
    public void delete(APIObject apiObject, long deleteRequestsClubId, boolean setCreatedDatePull) {
        super.delete(apiObject, deleteRequestsClubId, setCreatedDatePull);

    }

    @Override
    public T loadById(long id) {
        // Groups and locations are requested along with the entry, so an entry loaded by id comes
        // back with those relations filled in.
        CalendarEntryQuery query = (CalendarEntryQuery) ((CalendarEntryQuery.CalendarEntryQueryBuilder) getQueryBuilder())
                .withGroups(new GroupQuery.GroupQueryBuilder().build())
                .withLocations(new CalendarEntryLocationQuery.CalendarEntryLocationQueryBuilder().build())
                .byId(id)
                .build();
        // The builder is typed only as the base query, so the result is cast to Q unchecked; a
        // subclass builder that builds another query type would fail at this cast.
        return (T) load((Q) query);
    }

    /**
     * @return list of entries waiting to be uploaded
     */
    public List<T> loadForUpload() {
        // Selects entries flagged for upload that are in state 0, the same state that
        // isUploadedAndLocallyModified treats as not yet synced.
        return loadList((Q) (CalendarEntryQuery) ((CalendarEntryQuery.CalendarEntryQueryBuilder) getQueryBuilder())
                .forUpload(true)
                .forState(0)
                .build());
    }

    /**
     * Loads all entries for given club and given date range.
     */
    public List<T> loadForClubDateRange(long clubId, DateRange dateRange) {
        // The filter is read from the per-club preferences on each call, so a filter change
        // applies to the next load without any other step.
        CalendarFilter.CalendarFilterItem filterItem = PrefUtils.loadCalendarFilter(clubId);
        return loadList((Q) ((CalendarEntryQuery.CalendarEntryQueryBuilder) getQueryBuilder())
                .forClubId(clubId)
                .forDateRange(dateRange)
                .withFilter(filterItem)
                .build());
    }

    @Override
    public void save(T entry) {
        // The entry row is stored first, and the link tables are rewritten from the entry's lists
        // afterwards.
        super.save(entry);

        // Set creator flag on managers
        if (entry.getManagers() != null && entry.getCreator() != null) {
            // The creator is matched by API id, and only the first matching manager is flagged.
            // This happens before the manager links are saved so the flag is on the objects those
            // links are built from.
            long creatorId = entry.getCreator().getApiId();
            for (CalendarEntryManager manager : entry.getManagers()) {
                if (manager.getApiId() == creatorId) {
                    manager.setCreator(true);
                    break;
                }
            }
        }

        // Save CalendarEntryMembers
        saveCalendarEntryMemberLinks(mCalendarEntryManagerLinkDAO, entry, CalendarEntryManagerLink.class, getDeleteRequestTypeManagers(), entry.getManagers());
        // A null participant, manager or invitee list is skipped inside
        // saveCalendarEntryMemberLinks, so relations that were never loaded keep their stored
        // links.
        saveCalendarEntryMemberLinks(getCalendarEntryParticipantLinkDAO(), entry, CalendarEntryParticipantLink.class, getDeleteRequestTypeParticipants(), entry.getParticipants());
        saveCalendarEntryMemberLinks(mCalendarEntryInviteeLinkDAO, entry, CalendarEntryInviteeLink.class, getDeleteRequestTypeInvitees(), entry.getInvitees());
        saveCalendarEntryGroupLinks(entry);
    }

    /**
     * Builds an ORDER BY clause from the query's optional date and time directions, or returns
     * null when neither is set. Example with columns start_date and start_time, date ASC and time
     * DESC: "date(start_date) ASC" and "start_time IS NULL DESC, start_time DESC" are joined with
     * a comma. "IS NULL DESC" puts rows without a time ahead of timed rows on the same day.
     */
    protected String getOrderByString(String startDateColumn, String startTimeColumn, CalendarEntryQuery query) {
        String orderStartDate = null;
        if (query.orderByStartDate() != null || query.orderByStartTime() != null) {
            String orderStartTime = null;

            if (query.orderByStartDate() != null) {
                orderStartDate = Utils.format("date(%s) %s", startDateColumn, query.orderByStartDate().name());
            }
            if (query.orderByStartTime() != null) {
                orderStartTime = Utils.format("%s IS NULL DESC, %s %s", startTimeColumn, startTimeColumn, query.orderByStartTime().name());
            }
            return Utils.join(",", orderStartDate, orderStartTime);
        } else {
            return null;
        }
    }

    /**
     * Entries without a location get a new Location built from an empty string, so later code can
     * read the location without a null check.
     */
    protected void populateEntriesWithEmptyLocations(List<T> entries) {
        for (T entry : entries) {
            if (entry.getLocation() == null) {
                entry.setLocation(new Location(""));
            }
        }
    }

    /**
     * Attaches invitees, participants and managers to already loaded entries. For upload queries,
     * each list is first set to the members rebuilt from pending delete requests. The member loads
     * below then append the current links to those same non-null lists, so this order is needed;
     * reversing it would drop the deleted members.
     */
    protected void populateEntriesWithMemberLinks(List<T> entries, CalendarEntryQuery query) {
        ClubDAO clubDAO = new ClubDAO();
        DeleteRequestDAO deleteRequestDAO = new DeleteRequestDAO();
        Map<Long, T> entryMap = new HashMap<>(entries.size());

        for (T entry : entries) {
            // Entries are keyed by local id. If two entries share an id, only the last one
            // receives members.
            entryMap.put(entry.getId(), entry);
            if (query.forUpload()) {
                // Load deleted
                entry.setInvitees(loadDeletedMembers(CalendarEntryInviteeLink.class, entry, deleteRequestDAO, clubDAO, getDeleteRequestTypeInvitees()));
                entry.setParticipants(loadDeletedMembers(CalendarEntryParticipantLink.class, entry, deleteRequestDAO, clubDAO, getDeleteRequestTypeParticipants()));
                entry.setManagers(loadDeletedMembers(CalendarEntryManagerLink.class, entry, deleteRequestDAO, clubDAO, getDeleteRequestTypeManagers()));
            }
        }

        // One id list serves all three link queries, so each link type costs one query however
        // many entries there are.
        List<Long> entryIds = new ArrayList<>(entryMap.keySet());
        if (query.forUpload() || query.withInvitees()) {
            loadCalendarEntryMembers(entryIds, mCalendarEntryInviteeLinkDAO, entryMap);
        }
        if (query.forUpload() || query.withParticipants()) {
            loadParticipants(query, entryMap, entryIds);
        }

        if (query.forUpload() || query.withManagers()) {
            loadCalendarEntryMembers(entryIds, mCalendarEntryManagerLinkDAO, entryMap);
        }
    }

    /**
     * Hook for subclasses that load participants differently; here it ignores the query and loads
     * the plain participant links.
     */
    protected void loadParticipants(CalendarEntryQuery query, Map<Long, T> entryMap, List<Long> entryIds) {
        loadCalendarEntryMembers(entryIds, getCalendarEntryParticipantLinkDAO(), entryMap);
    }

    /**
     * Routes each loaded link to its entry by the entry id the link stores for this entry class.
     * Links whose entry is not in the map are skipped, and each member list is created on first
     * use. Any link type other than manager, invitee or participant throws
     * IllegalArgumentException.
     */
    private void loadCalendarEntryMembers(List<Long> entryIds, CalendarEntryMemberLinkDAO<? extends CalendarEntryMemberLink, ?, ?, ?> dao, Map<Long, T> entryMap) {
        for (CalendarEntryMemberLink link : loadMemberLinks(entryIds, dao)) {
            CalendarEntry entry = entryMap.get(link.getEntryId(getCalendarEntryClass()));
            if (entry != null) {
                if (link instanceof CalendarEntryManagerLink) {
                    if (entry.getManagers() == null) {
                        entry.setManagers(new ArrayList<CalendarEntryManager>());
                    }
                    entry.getManagers().add((CalendarEntryManager) link.toMember());
                } else if (link instanceof CalendarEntryInviteeLink) {
                    if (entry.getInvitees() == null) {
                        entry.setInvitees(new ArrayList<CalendarEntryInvitee>());
                    }
                    entry.getInvitees().add((CalendarEntryInvitee) link.toMember());
                } else if (link instanceof CalendarEntryParticipantLink) {
                    if (entry.getParticipants() == null) {
                        entry.setParticipants(new ArrayList<CalendarEntryParticipant>());
                    }
                    entry.getParticipants().add((CalendarEntryParticipant) link.toMember());
                } else {
                    throw new IllegalArgumentException("link must be one of CalendarEntryManager/Invitee/ParticipantLink");
                }
            }
        }
    }

    private <U extends CalendarEntryMemberLink> List<U> loadMemberLinks(List<Long> entryIdList,
                                                                        CalendarEntryMemberLinkDAO<U, ?, ?, ?> dao) {
        // withMembers(true) asks for member data so link.toMember() can build a full member. The
        // subclass restricts the query to the given entry ids.
        CalendarEntryMemberLinkQuery query = populateMemberLinkQueryBuilderWithEntryIds(entryIdList,
                new CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder()
                        .withMembers(true))
                .build();
        return dao.loadList(query);
    }

    /**
     * Loads deleted members to be uploaded.
     */
    private <MEM extends CalendarEntryMember> List<MEM> loadDeletedMembers(Class<? extends CalendarEntryMemberLink> linkClass,
                                                                           CalendarEntry entry,
                                                                           DeleteRequestDAO dao,
                                                                           ClubDAO clubDAO,
                                                                           int deleteRequestType) {
        // A link carrying only the entry is turned into a delete request just to obtain its
        // endpoint. Every pending request stored under that endpoint is then rebuilt as a member
        // of the matching type. An entry with no pending requests yields an empty list, not null.
        List<MEM> deletedMembers = new ArrayList<>();

        List<DeleteRequest> deleteRequests = dao.loadForEndpoint(
                DeleteRequestFactory.buildFrom(deleteRequestType,
                        createLink(linkClass, entry),
                        clubDAO.loadApiId(entry.getClubId())).getEndpoint());
        for (DeleteRequest request : deleteRequests) {
            deletedMembers.add((MEM) createMember(linkClass, request));
        }

        return deletedMembers;
    }

    private void saveCalendarEntryMemberLinks(CalendarEntryMemberLinkDAO dao,
                                              CalendarEntry entry,
                                              Class<? extends CalendarEntryMemberLink> linkClass,
                                              int deleteRequestType,
                                              List<? extends CalendarEntryMember> members) {
        // Passing no single link means the full member list replaces all of the entry's links of
        // this type.
        saveCalendarEntryMemberLinks(dao, entry, linkClass, deleteRequestType, members, null);
    }

    /**
     * Rewrites one link type for an entry within a transaction. With givenLink null, the existing
     * links are all of the entry's stored links. With givenLink set, only that one link is treated
     * as existing, and members holds either that member alone or nothing for a removal.
     */
    private void saveCalendarEntryMemberLinks(CalendarEntryMemberLinkDAO dao,
                                              CalendarEntry entry,
                                              Class<? extends CalendarEntryMemberLink> linkClass,
                                              int deleteRequestType,
                                              List<? extends CalendarEntryMember> members,
                                              CalendarEntryMemberLink givenLink) {
        // Members are not always loaded, so they can be null; save links only when they are present
        if (members != null) {
            // begin returns a flag that must be passed to end. success must be called before end
            // for the work to be kept.
            boolean databaseTransaction = Database.begin();
            // The club's API id is part of every delete request built below.
            long remoteClubId = new ClubDAO().loadApiId(entry.getClubId());

            // Load existing links for entry
            List<CalendarEntryMemberLink> existingLinks;
            if (givenLink != null) {
                existingLinks = new ArrayList<>();
                existingLinks.add(givenLink);
            } else {
                existingLinks = dao.loadForCalendarEntry(entry, false);
            }
            MemberDAO memberDAO = new MemberDAO();
            DeleteRequestDAO deleteRequestDAO = new DeleteRequestDAO();

            // Delete all current links and recreate them
            if (!existingLinks.isEmpty()) {
                // In full mode the delete is given a link built from the entry alone. In single
                // mode only the given link is passed.
                dao.delete(givenLink == null ? createLink(linkClass, entry) : givenLink);
            }
            // Remove old delete requests
            if (entry.getState() == 1) {
                // In state 1, every pending delete request of this type under the entry's endpoint
                // is removed.
                deleteRequestDAO.delete(
                        DeleteRequestFactory.buildFrom(deleteRequestType, createLink(linkClass, entry), remoteClubId).getEndpoint());
            }

            for (CalendarEntryMember member : members) {
                // Members with id 0 have no local row yet, so no link is saved for them.
                if (member.getId() != 0) {
                    CalendarEntryMemberLink link = member.toLink(entry);
                    dao.save(link);

                    // A member saved again on an uploaded entry cancels any pending delete request
                    // for it. The member's API id is set first because the request is built from
                    // the link.
                    if (isUploadedAndLocallyModified(entry)) {
                        link.setMemberApiId(memberDAO.loadApiId(link.getMemberId()));
                        deleteRequestDAO.delete(DeleteRequestFactory.buildFrom(deleteRequestType, link, remoteClubId));
                    }

                    // Remove found entry
                    for (CalendarEntryMemberLink existingLink : existingLinks) {
                        if (link.getMemberId() == existingLink.getMemberId()) {
                            existingLinks.remove(existingLink);
                            break;
                        }
                    }
                }
            }

            // Save delete requests for all links no longer part of the entry
            if (isUploadedAndLocallyModified(entry)) {
                for (CalendarEntryMemberLink existingLink : existingLinks) {
                    // Each leftover link goes through the DAO's three-argument delete with the
                    // entry and its club id, which is reached only for an uploaded entry with
                    // local changes.
                    dao.delete(entry, existingLink, entry.getClubId());
                }
            }

            Database.success();
            Database.end(databaseTransaction);
        }
    }

    /**
     * @return true if calendar entry is uploaded (has apiId) but is not yet synced
     */
    private boolean isUploadedAndLocallyModified(CalendarEntry entry) {
        return entry.getState() == 0
                && entry.getApiId() > 0;
    }

    /**
     * A removal passes no member, so only the link built for this participant is removed and,
     * where the entry needs it, recorded as deleted.
     */
    public void saveSingleParticipantChange(CalendarEntry calendarEntry, CalendarEntryParticipant participant, boolean isRemoval) {
        if (isRemoval) {
            saveSingleCalendarEntryMemberChange(CalendarEntryParticipantLink.class, calendarEntry,
                    participant, isRemoval);
        } else {
            saveSingleCalendarEntryMemberChange(CalendarEntryParticipantLink.class, calendarEntry, participant, isRemoval);
        }
    }

    public void saveSingleInviteeChange(CalendarEntry calendarEntry, CalendarEntryInvitee invitee, boolean isRemoval) {
        saveSingleCalendarEntryMemberChange(CalendarEntryInviteeLink.class, calendarEntry, invitee, isRemoval);
    }

    /**
     * Builds a link for the entry that carries the member's local id and hands it on as the single
     * existing link. When the member is added, the same member is also in the list, so its link is
     * saved again and not reported as dropped.
     */
    private void saveSingleCalendarEntryMemberChange(Class<? extends CalendarEntryMemberLink> linkClass, CalendarEntry calendarEntry,
                                                     CalendarEntryMember member,
                                                     boolean isRemoval) {
        List<CalendarEntryMember> members = new ArrayList<>();
        CalendarEntryMemberLink link = createLink(linkClass, calendarEntry);
        link.setMemberId(member.getId());
        if (!isRemoval) {
            members.add(member);
        }
        // Any class other than the invitee link uses the participant DAO and the participant
        // delete type.
        boolean isInvitee = linkClass == CalendarEntryInviteeLink.class;
        saveCalendarEntryMemberLinks(isInvitee ? mCalendarEntryInviteeLinkDAO : getCalendarEntryParticipantLinkDAO(), calendarEntry, linkClass,
                isInvitee ? getDeleteRequestTypeInvitees() : getDeleteRequestTypeParticipants(), members, link);
    }

    /**
     * Returns null when the filter includes no managers, so callers must handle a null result.
     * Otherwise the entry table is left-joined to calendar_entry_managers on the entry id. The
     * selection is replaced by manager_member_id IN with one placeholder per included manager; for
     * three managers, three placeholders and three id arguments are appended after the given
     * selectionArgs. The table passed in is replaced by the join.
     */
    protected DAO.SelectionHelper appendFiltersToSelection(CalendarFilter.CalendarFilterItem filterItem, String table, String[] selectionArgs) {
        if (!Utils.isEmpty(filterItem.getIncludedManagers())) {
            DAO.SelectionHelper selectionHelper = new DAO.SelectionHelper(table, null, selectionArgs);
            selectionHelper.table = Utils.format("%s LEFT JOIN %s ON %s.%s = %s.%s",
                    getTable(),
                    "calendar_entry_managers",
                    getTable(),
                    getIDColumn(),
                    "calendar_entry_managers",
                    getCalendarEntryManagerEntryIdColumn());
            selectionHelper.selection = Utils.format("%s IN(%s)", "manager_member_id", makePlaceholders(filterItem.getIncludedManagers().size()));
            selectionHelper.selectionArgs = DatabaseUtils.appendSelectionArgs(selectionHelper.selectionArgs, idsToWhereArgs(filterItem.getIncludedManagers()));
            return selectionHelper;
        }
        return null;
    }

    private CalendarEntryMemberLink createLink(Class<? extends CalendarEntryMemberLink> linkClass,
                                               CalendarEntry entry) {
        return CalendarEntryMemberLinkFactory.buildFrom(linkClass, entry);
    }

    private CalendarEntryMember createMember(Class<? extends CalendarEntryMemberLink> linkClass,
                                             DeleteRequest request) {
        // Rebuilds a member of the type matching linkClass from a stored delete request;
        // loadDeletedMembers uses it for upload.
        return CalendarEntryMemberFactory.buildFrom(linkClass, request);
    }

    /**
     * Overridable so subclasses can use a different participant link DAO for both saving and
     * loading.
     */
    protected CalendarEntryMemberLinkDAO<? extends CalendarEntryMemberLink, ?, ?, ?> getCalendarEntryParticipantLinkDAO() {
        return mCalendarEntryParticipantLinkDAO;
    }

    /**
     * Group links follow the same rewrite as member links: they are matched by group id, deleted
     * by entry id and class, and dropped links get delete requests only while the entry is
     * uploaded and locally modified.
     */
    protected void saveCalendarEntryGroupLinks(CalendarEntry entry) {
        if (entry.getGroups() != null) {
            boolean databaseTransaction = Database.begin();
            long remoteClubId = new ClubDAO().loadApiId(entry.getClubId());
            // Load existing links for entry
            List<CalendarEntryGroupLink> existingLinks = mCalendarEntryGroupLinkDAO.loadList(getCalendarEntryGroupLinkQuery(entry.getId()));
            GroupDAO groupDAO = new GroupDAO();
            DeleteRequestDAO deleteRequestDAO = new DeleteRequestDAO();

            // Delete all current links and re-create them
            if (!existingLinks.isEmpty()) {
                mCalendarEntryGroupLinkDAO.deleteByEntryId(entry.getId(), entry.getClass());
            }
            // Remove old delete requests
            if (entry.getState() == 1) {
                // A link with group id 0 is used only to build the endpoint shared by all of this
                // entry's group delete requests, which are then cleared for an entry in state 1.
                CalendarEntryGroupLink calendarEntryGroupLink = new CalendarEntryGroupLink(entry, 0);
                deleteRequestDAO.delete(DeleteRequestFactory.buildFrom(getDeleteRequestTypeGroups(),
                        calendarEntryGroupLink, remoteClubId).getEndpoint());
            }

            for (Group group : entry.getGroups()) {
                // Groups with id 0 have no local row, so they are not linked.
                if (group.getId() != 0) {
                    CalendarEntryGroupLink calendarEntryGroupLink = new CalendarEntryGroupLink(entry, group.getId());
                    mCalendarEntryGroupLinkDAO.save(calendarEntryGroupLink);

                    if (isUploadedAndLocallyModified(entry)) {
                        calendarEntryGroupLink.setGroupApiId(groupDAO.loadApiId(calendarEntryGroupLink.getGroupId()));
                        deleteRequestDAO.delete(DeleteRequestFactory.buildFrom(getDeleteRequestTypeGroups(),
                                calendarEntryGroupLink, remoteClubId));
                    }

                    // Remove found entry
                    for (CalendarEntryGroupLink existingLink : existingLinks) {
                        // Matching by group id leaves in existingLinks only groups removed from
                        // the entry.
                        if (calendarEntryGroupLink.getGroupId() == existingLink.getGroupId()) {
                            existingLinks.remove(existingLink);
                            break;
                        }
                    }
                }
            }

            // Save delete requests for all links no longer part of the entry
            if (isUploadedAndLocallyModified(entry)) {
                for (CalendarEntryGroupLink existingLink : existingLinks) {
                    mCalendarEntryGroupLinkDAO.delete(entry, existingLink, entry.getClubId());
                }
            }
            Database.success();
            Database.end(databaseTransaction);
        }
    }

    /**
     * Rebuilds groups from this entry's pending group delete requests, using the same group-id-0
     * link to find their endpoint. It returns an empty list when there are none.
     */
    protected List<Group> loadDeletedGroups(CalendarEntry calendarEntry) {
        List<Group> groups = new ArrayList<>();
        DeleteRequest mockRequest = DeleteRequestFactory.buildFrom(
                getDeleteRequestTypeGroups(),
                          new CalendarEntryGroupLink(calendarEntry, 0),
                          new ClubDAO().loadApiId(calendarEntry.getClubId()));
        DeleteRequestDAO dao = new DeleteRequestDAO();
        List<DeleteRequest> deleteRequests = dao.loadForEndpoint(mockRequest.getEndpoint());
        for (DeleteRequest deleteRequest : deleteRequests) {
            groups.add(new Group(deleteRequest));
        }
        return groups;
    }

    /**
     * getCalendarEntryClass tells links which entry id to return. The four delete-request types
     * pick the endpoints for each link kind. The remaining hooks provide the group link query, the
     * manager-table entry column used by the filter join, and the entry-id restriction for member
     * link queries.
     */
    protected abstract Class<T> getCalendarEntryClass();
    protected abstract int getDeleteRequestTypeInvitees();
    protected abstract int getDeleteRequestTypeParticipants();
    protected abstract int getDeleteRequestTypeManagers();
    protected abstract int getDeleteRequestTypeGroups();
    protected abstract CalendarEntryGroupLinkQuery getCalendarEntryGroupLinkQuery(long entryId);
    protected abstract String getCalendarEntryManagerEntryIdColumn();
    protected abstract CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder populateMemberLinkQueryBuilderWithEntryIds(
            List<Long> entryIds, CalendarEntryMemberLinkQuery.CalendarEntryMemberLinkQueryBuilder qb);
    protected abstract Map<Long, APIObject> loadAPIObjectsForDateRange(long clubApiId, DateRange dateRange);

}
