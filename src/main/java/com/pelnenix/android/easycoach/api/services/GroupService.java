/*
 * Pushes group changes to the server and mirrors the accepted changes into the local database. The
 * write methods share one pattern: check the network and that there is something to send, then map
 * the local club id to its server id with SyncUtils.loadClubApiId and stop if that id is not
 * positive. They then send the request and turn an unsuccessful response into a logged
 * UnsuccessfulApiRequestError. Only after that do they apply the server's answer inside a
 * Database.begin/success/end transaction. A NullPointerException from a null response ends the
 * method with null or false. Database.end in finally runs on every path, with the flag begin
 * returned, or false if begin never ran. The attendance download only reads.
 */
package com.pelnenix.android.easycoach.api.services;

import android.content.Context;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.crm.data.ClubMemberLink;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupCoachLink;
import com.pelnenix.android.easycoach.crm.data.GroupMemberLink;
import com.pelnenix.android.easycoach.crm.data.GroupMembersUploadRequest;
import com.pelnenix.android.easycoach.crm.data.GroupMonthAttendance;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.data.SimpleGroupMemberLink;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.UnsuccessfulApiRequestError;
import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.db.daos.ClubMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupCoachLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupPeriodCalendarDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class GroupService {

    /**
     * @param clubId  - ID of a club to which the upload action is being done
     * @param group   - API object that identifies the group
     * @param members - list of group member links to add or remove.
     * @return Server response helper object, or null on failure.
     */
    public static APIHelper uploadGroupMemberLinks(Context context, long clubId, APIObject group, List<SimpleGroupMemberLink> members) {
        APIHelper helper = null;

        // With no network or an empty list, nothing is sent and the initial null helper is
        // returned.
        if (NetworkUtils.isNetworkAvailable(context) && !members.isEmpty()) {
            long clubApiId = SyncUtils.loadClubApiId(clubId);

            if (clubApiId <= 0) {
                return null;
            }

            boolean transactionStarted = false;

            try {
                helper = SyncUtils.executeApiCall(API.post().groupMembers(clubApiId, group.getApiId(), new GroupMembersUploadRequest(members)), false);

                // A forbidden response is returned as is, before the success check, so callers can
                // tell a permission refusal from other failures, which return null; no local rows
                // change.
                if (helper.isForbidden()) {
                    return helper;
                }

                if (!helper.wasSuccessful()) {
                    throw new UnsuccessfulApiRequestError(clubApiId, helper, members);
                }

                // Local links change only after the server has accepted the whole batch.
                transactionStarted = Database.begin();
                GroupMemberLinkDAO groupMemberLinkDAO = new GroupMemberLinkDAO();

                for (SimpleGroupMemberLink member : members) {
                    // Each entry's type decides the action: a SimpleRemoveGroupMemberLink deletes
                    // the link by local group id and member id, and any other entry saves a new
                    // link. For example, two additions and one removal give two saves and one
                    // delete.
                    if (member instanceof SimpleGroupMemberLink.SimpleRemoveGroupMemberLink) {
                        groupMemberLinkDAO.delete(group.getId(), member.getId());
                    } else {
                        groupMemberLinkDAO.save(new GroupMemberLink(group.getId(), member.getId()));
                    }
                }

                Database.success();
            } catch (NullPointerException e) {
                e.printStackTrace();

                return null;
            } catch (UnsuccessfulApiRequestError e) {
                LogUtils.onError(e);

                return null;
            } finally {
                Database.end(transactionStarted);
            }
        }

        return helper;
    }


    /**
     * @param clubId  - The ID of a club in the local database to which the upload action is being done
     * @param group   - API object of the group the new members are added to
     * @param members - List of member profiles to create
     * @return Server response helper object, or null on failure.
     */
    public static APIHelper createNewGroupMembers(Context context, long clubId, APIObject group, List<MemberProfile> members) {
        APIHelper helper = null;

        if (NetworkUtils.isNetworkAvailable(context) && !members.isEmpty()) {
            long clubApiId = SyncUtils.loadClubApiId(clubId);

            if (clubApiId <= 0) {
                return null;
            }

            boolean insideTransaction = false;

            try {
                // Assign the group to every new member profile
                List<APIObject> groups = new ArrayList<>(1);
                groups.add(group);

                // Every profile gets the same one-element list, so the caller's objects are
                // changed and share that list.
                for (MemberProfile memberProfile : members) {
                    memberProfile.setGroups(groups);
                }

                helper = SyncUtils.executeApiCall(API.post().newGroupMembers(clubApiId, members), false);

                if (helper.isForbidden()) {
                    return helper;
                }

                if (!helper.wasSuccessful()) {
                    throw new UnsuccessfulApiRequestError(clubApiId, helper, members);
                }

                // A successful response with no members list also returns null, so the caller sees
                // a failure value and nothing is written.
                if (Utils.isEmpty(helper.members)) {
                    return null;
                }

                // Save the upload results
                ClubMemberLinkDAO clubMemberLinkDAO = new ClubMemberLinkDAO();
                GroupMemberLinkDAO groupMemberLinkDAO = new GroupMemberLinkDAO();
                MemberDAO memberDAO = new MemberDAO();

                insideTransaction = Database.begin();

                // Server results are paired with the sent profiles by the pass-through API id each
                // result carries, which must equal the memberApiId the profile had when sent. The
                // first match wins and results without a match are skipped. For example, a sent
                // profile with memberApiId 7 and a result with pass-through id 7 become one local
                // Member. That Member takes the result's own API id and the sent profile's full
                // name.
                for (MemberProfile uploadedMember : helper.members) {
                    for (MemberProfile newMember : members) {
                        if (newMember.getMemberApiId() == uploadedMember.getPassThroughApiId()) {
                            // Local id 0 is given to the new Member; the club and group links
                            // below read member.getId() after the save, so they must follow it.
                            Member member = new Member(0, uploadedMember.getMemberApiId(), newMember.getFullName(), true);
                            memberDAO.save(member);
                            clubMemberLinkDAO.save(new ClubMemberLink(clubId, member.getId(), true));
                            groupMemberLinkDAO.save(new GroupMemberLink(group.getId(), member.getId()));
                            break;
                        }
                    }
                }

                Database.success();
            } catch (NullPointerException e) {
                return null;
            } catch (UnsuccessfulApiRequestError e) {
                LogUtils.onError(e);

                return null;
            } finally {
                Database.end(insideTransaction);
            }
        }

        return helper;
    }


    /**
     * @param clubId  - The ID of a club in the local database to which the upload action is being done
     * @param groupId - The ID of a group in the local database to which the upload action is being done
     * @param groups  - List of group period calendars to upload
     * @return {@code true} if the upload was successful.
     */
    public static boolean uploadGroupPeriodCalendars(Context context, long clubId, long groupId, List<GroupPeriodCalendar> groups) {
        boolean success = false;
        boolean insideTransaction = false;

        // With no network or no calendars, success stays false and nothing is sent.
        if (NetworkUtils.isNetworkAvailable(context) && !groups.isEmpty()) {
            long clubApiId = SyncUtils.loadClubApiId(clubId);

            if (clubApiId <= 0) {
                return false;
            }

            // The group also needs a server id; without one, a GROUP_PROFILES sync is started and
            // false is returned without sending.
            long groupApiId = new GroupDAO().loadApiId(groupId);

            if (groupApiId <= 0) {
                SyncService.start(SyncService.SyncAction.GROUP_PROFILES);

                return false;
            }

            try {
                // success is set before the call, so true is returned only when the try completes;
                // each catch returns false, and a null response makes reading schedules throw.
                success = true;
                List<GroupPeriodCalendar> scheduleGroups = SyncUtils.executeApiCall(API.post().groupPeriodCalendars(clubApiId, groupApiId, groups)).schedules;

                // Perform post-upload operations
                GroupPeriodCalendarDAO groupPeriodCalendarDAO = new GroupPeriodCalendarDAO();
                // Reconciles the group's stored calendars with the server's list: the map keys are
                // server API ids and the values hold local row ids. For example, stored ids 10 and
                // 11 with returned ids 10 and 12 work out as follows: 10 keeps its local id and is
                // updated, 12 is inserted, and 11 stays in the map and is deleted below.
                Map<Long, APIObject> existingGroupPeriodCalendars = groupPeriodCalendarDAO.loadAPIObjectsMap(groupId);
                Map<Long, APIObject> locationMap = new ClubLocationDAO().loadAPIObjectsMap(clubId);
                insideTransaction = Database.begin();

                for (GroupPeriodCalendar scheduleGroup : scheduleGroups) {
                    // Each returned calendar is stamped with state 1 and the local group id, and
                    // given the club's location map before saving.
                    scheduleGroup.setState(1);
                    scheduleGroup.setGroupId(groupId);
                    scheduleGroup.setClubLocations(locationMap);

                    if (existingGroupPeriodCalendars.get(scheduleGroup.getApiId()) != null) {
                        scheduleGroup.setId(existingGroupPeriodCalendars.get(scheduleGroup.getApiId()).getId());
                    }

                    groupPeriodCalendarDAO.save(scheduleGroup);
                    // Removing each matched id leaves in the map only the calendars the server no
                    // longer returned.
                    existingGroupPeriodCalendars.remove(scheduleGroup.getApiId());
                }

                // Remove the rest
                for (long apiId : existingGroupPeriodCalendars.keySet()) {
                    groupPeriodCalendarDAO.delete(existingGroupPeriodCalendars.get(apiId).getId());
                }

                Database.success();
            } catch (NullPointerException e) {
                return false;
            } catch (UnsuccessfulApiRequestError e) {
                LogUtils.onError(e);

                return false;
            } finally {
                Database.end(insideTransaction);
            }
        }

        return success;
    }


    public static APIHelper createNewGroup(Context context, long clubId, Group group) {
        APIHelper helper = null;

        if (NetworkUtils.isNetworkAvailable(context)) {
            long clubApiId = SyncUtils.loadClubApiId(clubId);

            if (clubApiId <= 0) {
                return null;
            }

            boolean transactionStarted = false;

            try {
                // The endpoint takes a list, so the single group is wrapped in one.
                List<Group> groups = new ArrayList<>(1);
                groups.add(group);
                helper = SyncUtils.executeApiCall(API.post().createGroup(clubApiId, groups), false);

                // Any erroneous response goes back unchanged; here the check is wasErroneous
                // rather than isForbidden.
                if (helper.wasErroneous()) {
                    return helper;
                }

                if (!helper.wasSuccessful()) {
                    throw new UnsuccessfulApiRequestError(clubApiId, helper, groups);
                }

                if (Utils.isEmpty(helper.groups)) {
                    return null;
                }

                // Only the first returned group is read; its API id and the local club id are set
                // on the caller's Group before it is saved.
                group.setApiId(helper.groups.get(0).getGroupApiId());
                group.setClubId(clubId);

                transactionStarted = Database.begin();
                GroupDAO groupDAO = new GroupDAO();
                groupDAO.save(group);
                MemberDAO memberDAO = new MemberDAO();
                // The member whose API id is kept in preferences is linked as coach of the new
                // group; when the lookup gives 0, the group is saved without a coach link.
                long userId = memberDAO.loadId(PrefUtils.getUserApiId());

                if (userId != 0) {
                    GroupCoachLinkDAO groupCoachLinkDAO = new GroupCoachLinkDAO();
                    groupCoachLinkDAO.save(new GroupCoachLink(group.getId(), userId));
                }

                Database.success();
            } catch (NullPointerException e) {
                return null;
            } catch (UnsuccessfulApiRequestError e) {
                LogUtils.onError(e);

                return null;
            } finally {
                Database.end(transactionStarted);
            }
        }

        return helper;
    }


    public static GroupMonthAttendance downloadGroupAttendanceReport(Context context, long clubId, long groupId, LocalDate month) {
        if (!NetworkUtils.isNetworkAvailable(context)) return null;

        long clubApiId = SyncUtils.loadClubApiId(clubId);

        if (clubApiId == 0) return null;

        // The range spans the whole month that contains month; any day of a 30-day month gives day
        // 1 to day 30.
        DateRange monthProperties = new DateRange(month.withDayOfMonth(1), month.dayOfMonth().withMaximumValue());

        return SyncUtils.executeApiCall(API.get().groupAttendance(clubApiId, groupId, monthProperties.getStartDate(), monthProperties.getEndDate()));
    }
}
