/*
 * Keeps the local club database in step with the server's CRM data: the club dashboard (members,
 * groups, locations), member profiles with contacts and notes, and group profiles. Each download
 * method checks the network and the club's API id, fetches, opens a transaction, hands the reply
 * to a process method, then commits. A NullPointerException, which the code treats as a failed API
 * call, ends the transaction without Database.success(). The upload methods split items per club,
 * post them, and feed the server's reply back through the same process methods with uploaded set
 * to true. The process methods match incoming objects to local rows through maps keyed by API id
 * and remove each match, so entries left in a map mark local rows the server no longer lists.
 */
package com.pelnenix.android.easycoach.api.services;

import android.content.Context;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.crm.data.ClubMemberLink;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupCoachLink;
import com.pelnenix.android.easycoach.crm.data.GroupMemberLink;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.data.UnsuccessfulApiRequestError;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.db.daos.ClubMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupCoachLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupProfileDAO;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.db.daos.MemberContactDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberNoteDAO;
import com.pelnenix.android.easycoach.db.daos.MemberProfileDAO;
import com.pelnenix.android.easycoach.db.queries.MemberProfileQuery;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CrmService {

    /**
     * Download club's members, groups and locations, store locally
     */
    public static void downloadClubDashboard(Context context, long clubId) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        // A club API id of 0 means the club has no server counterpart yet, so there is no
        // dashboard to ask for.
        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0)
            return;

        boolean wasTransaction = false;
        try {
            // The network call runs before the transaction opens, so the database is not held
            // during the request. A failed call lands in the NullPointerException catch with
            // wasTransaction still false.
            Club dashboard = SyncUtils.executeApiCall(API.get().clubDashboard(clubApiId));
            // The reply carries server ids. Setting the local club id makes every save and lookup
            // below work on the local row.
            dashboard.setId(clubId);

            wasTransaction = Database.begin();
            processDownloadedClubDashboard(dashboard, context, wasTransaction);
            // This line is reached only when processing finished without throwing. Database.end in
            // the finally block then closes the transaction, given the flag that Database.begin
            // returned.
            Database.success();

        }
        catch (NullPointerException e) {
            // Caught API call exception
        }
        finally {
            Database.end(wasTransaction);
        }
    }

    /**
     * Process club's downloaded members, groups and locations
     */
    public static void processDownloadedClubDashboard(Club dashboard, Context context, boolean wasTransaction) {
        // The club gets state 1 before clubDAO.save below. Downloaded members and groups that are
        // new to the device get the same state.
        dashboard.setState(1);

        // DAOs
        MemberDAO memberDAO = new MemberDAO();
        GroupDAO groupDAO = new GroupDAO();
        ClubDAO clubDAO = new ClubDAO();
        ClubLocationDAO clubLocationDAO = new ClubLocationDAO();
        ClubMemberLinkDAO clubMemberLinkDAO = new ClubMemberLinkDAO();
        GroupMemberLinkDAO groupMemberLinkDAO = new GroupMemberLinkDAO();
        GroupCoachLinkDAO groupCoachLinkDAO = new GroupCoachLinkDAO();

        // Current values
        long user = PrefUtils.getUserApiId();
        // All four maps are keyed by server API id, and apiMembers is loaded without a club id.
        // apiMembersInClub and apiGroups lose each entry the dashboard still holds. Whatever
        // remains in them, and in apiLocations, is deleted at the end.
        Map<Long, APIObject> apiMembers = memberDAO.loadAPIObjectsMap();
        Map<Long, APIObject> apiGroups = groupDAO.loadAPIObjectsMap(dashboard.getId());
        Map<Long, APIObject> apiMembersInClub = memberDAO.loadAPIObjectsMap(dashboard.getId());
        Map<Long, APIObject> apiLocations = clubLocationDAO.loadAPIObjectsMap(dashboard.getId());

        // New values
        Map<Long, Member> members = new LinkedHashMap<Long, Member>();
        APIObject existingObject;

        if (!Utils.isEmpty(dashboard.getMembers())) {
            for (Member member : dashboard.getMembers()) {
                // A known member reuses its local id and keeps its local state, so a member marked
                // 0 locally is not saved below. An unknown member starts with state 1.
                existingObject = apiMembers.get(member.getApiId());
                if (existingObject != null) {
                    member.setId(existingObject.getId());
                    // Keep the locally stored state
                    member.setState(existingObject.getState());
                }
                else {
                    member.setState(1);
                }

                members.put(member.getApiId(), member);
                apiMembersInClub.remove(member.getApiId());
            }
        }

        if (!Utils.isEmpty(dashboard.getGroups())) {
            for (Group group : dashboard.getGroups()) {
                existingObject = apiGroups.get(group.getApiId());
                if (existingObject != null) {
                    group.setId(existingObject.getId());
                    // Keep the locally stored state
                    group.setState(existingObject.getState());
                }
                else {
                    group.setState(1);
                }

                // Removing the match leaves in apiGroups only the groups the server no longer
                // lists.
                apiGroups.remove(group.getApiId());

                // Fresh lists replace whatever the reply filled in, so the links saved below come
                // only from resolved members.
                group.setMembers(new ArrayList<Member>());
                group.setCoaches(new ArrayList<Member>());

                // The id lists hold member references. Each one is swapped for the full Member
                // from the dashboard, and references not in this dashboard are dropped. Example: a
                // group naming API ids 5 and 9, when only 5 came in the dashboard, ends up with
                // one member.
                if (!Utils.isEmpty(group.getMemberApiIds())) {
                    for (Member member : group.getMemberApiIds()) {
                        member = members.get(member.getApiId());
                        if (member != null)
                            group.getMembers().add(member);
                    }
                }
                if (!Utils.isEmpty(group.getCoachApiIds())) {
                    for (Member member : group.getCoachApiIds()) {
                        member = members.get(member.getApiId());
                        if (member != null)
                            group.getCoaches().add(member);
                    }
                }
            }
        }

        clubDAO.save(dashboard, true);
        // Members are saved before any group, so the shared Member objects that the groups point
        // to carry local ids when the links are written. Pending members and members with local
        // state 0 are skipped.
        for (Member member : dashboard.getMembers()) {
            if (!member.isPending() && member.getState() != 0) {

                // Save current user's ID to value returned from DB
                if (member.getApiId() == user) {
                    // The current user's row is looked up by API id, so the save goes to that
                    // existing row.
                    member.setId(memberDAO.loadId(user));
                }

                memberDAO.save(member);

                // No need to create a link for current user
                if (member.getApiId() != user)
                    clubMemberLinkDAO.save(new ClubMemberLink(dashboard.getId(), member.getId(), true));
            }
        }

        if (!Utils.isEmpty(dashboard.getGroups()))
        for (Group group : dashboard.getGroups()) {
            // Groups whose local state is 0 are neither saved nor relinked.
            if (group == null || group.getState() != 0) {
                group.setClubId(dashboard.getId());
                groupDAO.save(group);

                // Always delete and re-save the group's links
                groupMemberLinkDAO.delete(group.getId());
                groupCoachLinkDAO.delete(group.getId());

                // Pending members get no member link. Coaches are linked whatever their pending
                // flag.
                for (Member member : group.getMembers()) {
                    if (!member.isPending())
                        groupMemberLinkDAO.save(new GroupMemberLink(group.getId(), member.getId()));
                }
                for (Member member : group.getCoaches())
                    groupCoachLinkDAO.save(new GroupCoachLink(group.getId(), member.getId()));
            }
        }

        // Locations go to ClubService only when the dashboard lists some, together with the map of
        // stored locations. Leftover entries in that map are deleted below.
        if (!Utils.isEmpty(dashboard.getLocations())) {
            ClubService.processDownloadedClubLocations(clubLocationDAO, dashboard.getId(), apiLocations, dashboard.getLocations(), false);
        }

        // Delete removed groups
        for (long id : apiGroups.keySet())
            groupDAO.delete(apiGroups.get(id), dashboard.getId(), true);

        // Delete removed clubMembers
        for (long id : apiMembersInClub.keySet())
            memberDAO.delete(apiMembersInClub.get(id), dashboard.getId(), true);

        // Delete removed locations
        for (long id : apiLocations.keySet())
            clubLocationDAO.delete(apiLocations.get(id), dashboard.getId(), true);

        // The three update stamps are written after all saves and deletes, as the last steps
        // inside the caller's transaction.
        SyncUtils.saveLastUpdate(LastUpdate.fromClub(LastUpdate.CLUB_CREW, dashboard.getId()));
        SyncUtils.saveLastUpdate(LastUpdate.fromClub(LastUpdate.CLUB_PROFILE, dashboard.getId()));
        SyncUtils.saveLastUpdate(LastUpdate.fromClub(LastUpdate.CLUB_DASHBOARD, dashboard.getId()));
    }

    /**
     * Upload member profiles
     */
    public static void uploadMemberProfiles(Context context, List<Member> members) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        // An empty list returns before the club links are loaded.
        if (members.isEmpty())
            return;

        Map<Long, List<MemberProfile>> profiles = new LinkedHashMap<Long, List<MemberProfile>>();
        long clubId;

        // Maps each local club id to the local member ids linked to it.
        Map<Long, List<Long>> clubMembers = new ClubMemberLinkDAO().loadClubMemberIdMap();

        // Sort profiles by clubId
        for (Member member : members) {

            // The first club whose list holds the member's local id wins. A member linked to no
            // club keeps 0 and is skipped, so its profile is not sent.
            clubId = 0;
            for (Long key : clubMembers.keySet()) {
                if (clubMembers.get(key).contains(member.getId())) {
                    clubId = key;
                    break;
                }
            }

            if (clubId == 0)
                continue;

            // The club's list is created before the null-profile check, so a club can end up with
            // an empty list.
            if (profiles.get(clubId) == null)
                profiles.put(clubId, new ArrayList<MemberProfile>());

            if (member.getProfile() != null) {

                // Clean phone duplicates
                if (member.getProfile().getNonNullContacts().getOthers() != null && !member.getProfile().getContacts().getOthers().isEmpty()) {
                    // Other contacts are keyed by first and last name joined with no separator. A
                    // later contact with the same joined name replaces an earlier one, and the
                    // rebuilt list follows HashMap order rather than the original order. Example:
                    // two entries for Ann Lee leave one.
                    HashMap<String, Contact> others = new HashMap<String, Contact>();
                    for (Contact phone : member.getProfile().getContacts().getOthers()) {
                        others.put(phone.getFirstName() + phone.getLastName(), phone);
                    }
                    ArrayList<Contact> othersList = new ArrayList<Contact>(others.values());
                    member.getProfile().getContacts().setOthers(othersList);
                }

                profiles.get(clubId).add(member.getProfile());
            }
        }

        // Upload profiles by club
        for (long clubIdD : profiles.keySet())
            uploadMemberProfiles(context, clubIdD, profiles.get(clubIdD));
    }

    /**
     * Download club's members' profiles
     */
    public static void downloadClubMemberProfiles(Context context, long clubId) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0)
            return;

        boolean wasTransaction = false;
        try {
            // The profiles are fetched before the stored maps are read and before the transaction
            // opens.
            List<MemberProfile> memberProfiles = SyncUtils.executeApiCall(API.get().clubMemberProfiles(clubApiId));

            // DAOs
            MemberDAO memberDAO = new MemberDAO();
            MemberNoteDAO memberNoteDAO = new MemberNoteDAO();

            // Both maps hold only this club's rows, keyed by API id. Note entries still in
            // apiNotes after processing are deleted in the loop below.
            Map<Long, APIObject> apiMembers = memberDAO.loadAPIObjectsMap(clubId);
            Map<Long, APIObject> apiNotes = memberNoteDAO.loadAPIObjectsMap(clubId);

            wasTransaction = Database.begin();
            // With uploaded false, members whose local state is 0 are left out of processing.
            processDownloadedMemberProfiles(memberDAO, new MemberNoteDAO(), memberProfiles, apiMembers, apiNotes, clubId, false);

            // Delete removed notes
            for (long id : apiNotes.keySet())
                memberNoteDAO.delete(apiNotes.get(id), clubId, true);

            Database.success();

        }
        catch (NullPointerException e) {
            // Caught API call exception
        }
        finally {
            Database.end(wasTransaction);
        }
    }

    /**
     * Process member profiles, downloaded and uploaded
     */
    public static void processDownloadedMemberProfiles(MemberDAO memberDAO, MemberNoteDAO memberNoteDAO, List<MemberProfile> memberProfiles,
                                                       Map<Long, APIObject> apiMembers, Map<Long, APIObject> apiNotes, final long clubId,
                                                       boolean uploaded) {

        // Current values
        MemberProfileDAO memberProfileDAO = new MemberProfileDAO();
        MemberContactDAO contactDAO = new MemberContactDAO();

        // Prepare profiles for insert
        APIObject existingObject;
        // A ListIterator lets profiles be dropped from the caller's list while walking it.
        ListIterator<MemberProfile> iterator = memberProfiles.listIterator();
        while (iterator.hasNext()) {
            MemberProfile memberProfile = iterator.next();

            // A negative pass-through API id serves as the lookup key for a member uploaded before
            // it had a server id; otherwise the server's member API id is the key. Example: a
            // profile with pass-through -3 and member API id 812 is looked up under -3.
            existingObject = apiMembers.get(memberProfile.getPassThroughApiId() < 0 ? memberProfile.getPassThroughApiId() : memberProfile.getMemberApiId());
            if (existingObject != null) {
                // On a download, a member whose local state is 0 is removed from both the map and
                // the list, so its profile is not stored. Uploaded replies always pass.
                if (existingObject.getState() == 0 && !uploaded) {
                    apiMembers.remove(memberProfile.getMemberApiId());
                    iterator.remove();
                    continue;
                }
                // Profiles with no match keep their member id. The second loop handles only the
                // profiles whose member id is not 0.
                memberProfile.setMemberId(existingObject.getId());
            }
        }

        for (MemberProfile memberProfile : memberProfiles) {
            if (memberProfile.getMemberId() != 0) {
                memberProfile.setState(1);

                // Uploaded APIID wasn't saved locally
                if (memberProfile.getPassThroughApiId() < 0) {
                    // The local member takes the server's API id and the profile's full name, so
                    // later lookups by API id find it.
                    Member member = memberDAO.loadById(memberProfile.getMemberId());
                    member.setApiId(memberProfile.getMemberApiId());
                    member.setName(memberProfile.getFullName());
                    memberDAO.save(member);
                }

                memberProfileDAO.save(memberProfile);
                // The profile's contact list replaces the stored one entirely. A contact still
                // listed is saved again in the row it had, so a screen holding it still finds its
                // row (and the server id the reply gave).
                List<Contact> stored = contactDAO.loadList(new MemberProfileQuery.MemberProfileQueryBuilder()
                        .byMemberId(memberProfile.getMemberId()).build());
                // The athlete contact is matched only against stored athlete rows, and other
                // contacts only against non-athlete rows. Each match is taken out of stored.
                if (memberProfile.getContacts() != null) {
                    keepRowId(memberProfile.getContacts().getAthlete(), true, stored);
                    if (memberProfile.getContacts().getOthers() != null)
                        for (Contact other : memberProfile.getContacts().getOthers())
                            keepRowId(other, false, stored);
                }
                for (Contact gone : stored)
                    contactDAO.delete(gone.getId());
                contactDAO.save(memberProfile.getMemberId(), memberProfile.getContacts());

                // Process notes when a notes DAO, notes and a club are given
                if (memberNoteDAO != null && memberProfile.getNotes() != null && clubId != 0)
                    MemberService.processDownloadedMemberNotes(memberNoteDAO, memberProfile.getNotes(), memberProfile.getMemberId(), apiNotes, clubId, uploaded);

                // Removing the handled member shows the caller, through its own map, which members
                // the reply covered.
                apiMembers.remove(memberProfile.getMemberApiId());

                // One member-profile update stamp is saved per stored profile.
                SyncUtils.saveLastUpdate(LastUpdate.fromMember(LastUpdate.MEMBER_PROFILE, memberProfile.getMemberId()));
            }
        }

        // Update note author names
        if (memberNoteDAO != null)
            memberNoteDAO.updateAuthorNamesFromMemberApiIds(clubId);
    }

    /**
     * Gives the contact the row id of its stored copy: the one with its server id, else one of the
     * same kind and names that has no server id yet. That copy is taken out of stored.
     */
    private static void keepRowId(Contact contact, boolean athlete, List<Contact> stored) {
        if (contact == null)
            return;
        // A stored row with a server id matches only the same server id. A row without one matches
        // on first and last name through Utils.equals. In both cases the row must be the same
        // kind, athlete or other.
        for (Contact row : stored) {
            if (row.isAthlete() == athlete && (row.getApiId() > 0 ? row.getApiId() == contact.getApiId()
                    : Utils.equals(row.getFirstName(), contact.getFirstName()) && Utils.equals(row.getLastName(), contact.getLastName()))) {
                contact.setId(row.getId());
                // Returning right after the removal stops the for-each from going on over the
                // changed list, which would throw ConcurrentModificationException. The removal
                // also keeps one stored row from being given to two contacts.
                stored.remove(row);
                return;
            }
        }
    }

    /**
     * Upload member profiles to server
     */
    private static void uploadMemberProfiles(Context context, long clubId, List<MemberProfile> profiles) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        long clubApiId = SyncUtils.loadClubApiId(clubId);
        // Here any club API id not above 0 stops the upload, not just 0.
        if (clubApiId <= 0)
            return;

        boolean wasTransaction = false;
        try {
            APIHelper api = SyncUtils.executeApiCall(API.post().memberProfiles(clubApiId, profiles));

            // Create fake API-ID list for handling
            Map<Long, APIObject> apiMembers = new LinkedHashMap<Long, APIObject>(profiles.size());
            // The map is built from what was sent: the local member id under the member API id.
            // The reply's pass-through or member API ids are looked up against these keys.
            for (MemberProfile profile : profiles)
                apiMembers.put(profile.getMemberApiId(), new APIObject(profile.getMemberId(), profile.getMemberApiId()));

            List<MemberProfile> memberProfiles = api.members;

            wasTransaction = Database.begin();
            // With no notes DAO and uploaded set to true, members are stored even when their local
            // state is 0, and note handling is skipped.
            processDownloadedMemberProfiles(new MemberDAO(), null, memberProfiles, apiMembers, null, clubId, true);
            Database.success();

        }
        catch (NullPointerException e) {
            // Caught API call exception
        }
        catch (UnsuccessfulApiRequestError e) {
            LogUtils.onError(e);
        }
        finally {
            Database.end(wasTransaction);
        }
    }

    /**
     * Fetch member profile from server
     * @param context
     * @param clubId
     * @param member member's API object
     * @return the profile's availability link, or null
     */
    public static String downloadMemberProfile(Context context, long clubId, APIObject member) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return null;

        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId <= 0)
            return null;

        boolean wasTransaction = false;
        try {
            MemberProfile memberProfile = SyncUtils.executeApiCall(API.get().memberProfile(clubApiId, member.getApiId()));

            // Create fake API-ID list for handling
            Map<Long, APIObject> apiMembers = new LinkedHashMap<Long, APIObject>(1);
            // The caller's own APIObject is the only map entry, so the profile maps to that
            // object's local id and state.
            apiMembers.put(member.getApiId(), member);

            List<MemberProfile> memberProfiles = new ArrayList<MemberProfile>(1);
            memberProfiles.add(memberProfile);

            wasTransaction = Database.begin();
            processDownloadedMemberProfiles(new MemberDAO(), null, memberProfiles, apiMembers, null, clubId, true);
            Database.success();

            // The link is returned after the commit. The finally block still runs Database.end
            // before the method actually returns.
            return memberProfile.getAvailabilityLink();

        }
        catch (NullPointerException e) {
            // Caught API call exception
        }
        catch (UnsuccessfulApiRequestError e) {
            LogUtils.onError(e);
        }
        finally {
            Database.end(wasTransaction);
        }

        // Reached when the call failed or the server reported a failure.
        return null;
    }

    /**
     * Upload group profiles
     */
    public static void uploadGroupProfiles(Context context, List<Group> groups) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        if (groups.isEmpty())
            return;

        Map<Long, List<GroupProfile>> profiles = new LinkedHashMap<Long, List<GroupProfile>>();

        // Sort profiles by clubId
        for (Group group : groups) {

            // Profiles are grouped by each group's own club id. A club gets a list even when none
            // of its groups has a profile, and the per-club upload returns early on an empty list.
            if (profiles.get(group.getClubId()) == null)
                profiles.put(group.getClubId(), new ArrayList<GroupProfile>());

            if (group.getProfile() != null) {
                profiles.get(group.getClubId()).add(group.getProfile());
            }
        }

        // Upload profiles by club
        for (long clubIdD : profiles.keySet())
            uploadGroupProfiles(context, clubIdD, profiles.get(clubIdD));
    }

    /**
     * Download club's groups' profiles
     */
    public static void downloadClubGroupProfiles(Context context, long clubId) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0)
            return;

        boolean wasTransaction = false;
        try {
            List<GroupProfile> groupProfiles = SyncUtils.executeApiCall(API.get().clubGroupProfiles(clubApiId));

            // DAOs
            GroupDAO groupDAO = new GroupDAO();
            // Only this club's groups are mapped. With uploaded false, groups whose local state is
            // 0 are dropped from processing.
            Map<Long, APIObject> apiGroups = groupDAO.loadAPIObjectsMap(clubId);

            wasTransaction = Database.begin();
            processDownloadedGroupProfiles(groupDAO, apiGroups, groupProfiles, false);
            Database.success();

        }
        catch (NullPointerException e) {
            // Caught API call exception
        }
        finally {
            Database.end(wasTransaction);
        }
    }

    /**
     * Upload group profiles to server
     */
    private static void uploadGroupProfiles(Context context, long clubId, List<GroupProfile> profiles) {
        if (!NetworkUtils.isNetworkAvailable(context))
            return;

        if (profiles.isEmpty())
            return;

        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId <= 0)
            return;

        boolean wasTransaction = false;
        try {
            APIHelper api = SyncUtils.executeApiCall(API.post().groupProfiles(clubApiId, profiles));

            // Create fake API-ID list for handling
            Map<Long, APIObject> apiGroups = new LinkedHashMap<Long, APIObject>(profiles.size());
            for (GroupProfile profile : profiles)
                apiGroups.put(profile.getGroupApiId(), new APIObject(profile.getGroupId(), profile.getGroupApiId()));

            List<GroupProfile> groupProfiles = api.groups;

            wasTransaction = Database.begin();
            processDownloadedGroupProfiles(new GroupDAO(), apiGroups, groupProfiles, true);
            Database.success();

        }
        catch (NullPointerException e) {
            // Caught API call exception
        }
        catch (UnsuccessfulApiRequestError e) {
            LogUtils.onError(e);
        }
        finally {
            Database.end(wasTransaction);
        }
    }

    /**
     * Process group profiles, downloaded and uploaded
     */
    private static void processDownloadedGroupProfiles(GroupDAO groupDAO, Map<Long, APIObject> apiGroups,
                                                       List<GroupProfile> profiles, boolean uploaded)
            throws NullPointerException
    {

        // Prepare profiles for insert
        APIObject existingObject;

        // This runs the same two passes as member profiles. First each profile is matched to a
        // local group by a negative pass-through id, or else by the group API id, and on a
        // download groups whose local state is 0 are dropped.
        ListIterator<GroupProfile> iterator = profiles.listIterator();
        while (iterator.hasNext()) {
            GroupProfile groupProfile = iterator.next();

            existingObject = apiGroups.get( groupProfile.getPassThroughApiId() < 0 ? groupProfile.getPassThroughApiId() : groupProfile.getGroupApiId());
            if (existingObject != null) {
                if (existingObject.getState() == 0 && !uploaded) {
                    apiGroups.remove(groupProfile.getGroupApiId());
                    iterator.remove();
                    continue;
                }
                groupProfile.setGroupId(existingObject.getId());
            }
        }

        // Current values
        GroupProfileDAO groupProfileDAO = new GroupProfileDAO();
        LastUpdateDAO lastUpdateDAO = new LastUpdateDAO();
        for (GroupProfile profile : profiles) {
            if (profile.getGroupId() != 0) {
                profile.setState(1);

                // Uploaded APIID wasn't saved locally
                if (profile.getPassThroughApiId() < 0) {
                    // A group first created locally takes its server API id and the profile's
                    // name.
                    Group group = groupDAO.loadById(profile.getGroupId());
                    group.setApiId(profile.getGroupApiId());
                    group.setName(profile.getName());
                    groupDAO.save(group);
                }

                groupProfileDAO.save(profile);
                // The group-profile update stamp is written through LastUpdateDAO directly.
                lastUpdateDAO.save(LastUpdate.fromGroup(LastUpdate.GROUP_PROFILE, profile.getGroupId()));

                // Removing the handled group leaves in the caller's map only the groups the reply
                // did not cover.
                apiGroups.remove(profile.getGroupApiId());
            }
        }
    }
}
