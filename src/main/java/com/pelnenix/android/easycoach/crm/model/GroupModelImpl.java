/*
 * Backs GroupModel with the local database; each method builds a fresh DAO, delegates one query or
 * write, and keeps no state between calls. The current user enters only through
 * PrefUtils.getUserApiId(), in the coach check and the coached-groups query. Only the
 * coached-groups query has logic of its own: for clubs that are lite and not premium it sorts the
 * groups and either keeps just the lowest API id or flags all the others as not premium.
 */
package com.pelnenix.android.easycoach.crm.model;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.GroupCoachLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupProfileDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModelImpl;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupModelImpl extends ApiObjectBaseModelImpl<Group> implements GroupModel {
    @Override
    public Group loadById(long groupId) {
        return new GroupDAO().loadById(groupId, false, true);
    }

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.GROUP_PROFILES;
    }

    @Override
    public void saveChanges(Group group) {
        new GroupDAO().save(group);
    }

    @Override
    public void saveChanges(GroupProfile group) {
        new GroupProfileDAO().save(group);
    }

    @Override
    public List<Group> loadForClub(long clubId, boolean loadContacts, boolean loadCoaches) {
        // 0 takes the place of the member id that loadForClubWhereUserIsCoach supplies, and the
        // interface's third flag arrives here as loadCoaches.
        return new GroupDAO().loadList(clubId, loadContacts, loadCoaches, 0L);
    }

    @Override
    public List<Group> loadForClubWhereUserIsCoach(long clubId, boolean loadContacts, boolean loadCoaches, boolean takeTopOnly) {
        boolean isPremiumClub = false;
        // The user's API id is first turned into a local member id, which the DAO takes as its
        // last argument.
        List<Group> groups = new GroupDAO().loadList(clubId, loadContacts, loadCoaches, new MemberDAO().loadId(PrefUtils.getUserApiId()));
        // An empty result skips the club lookup and is returned as it is.
        if (!groups.isEmpty()) {
            ClubModel clubModel = new ClubModelImpl();
            // Only a club that is lite and not premium counts as non-premium; any other
            // combination leaves the list in DAO order with no group flagged.
            if (clubModel.loadLiteClub(clubId) && !clubModel.loadPremiumClub(clubId)) {
                isPremiumClub = false;
            } else {
                isPremiumClub = true;
            }
            if (!isPremiumClub) {
                // sort groups by apiId
                Collections.sort(groups, new Comparator<Group>() {
                    @Override
                    public int compare(Group group1, Group group2) {
                        if (group1.getApiId() < group2.getApiId()) {
                            return -1;
                        } else if (group1.getApiId() == group2.getApiId()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
                // take top
                if (takeTopOnly) {
                    // Returns a one-element view backed by the sorted list, holding only the
                    // lowest-id group (3 in the example); the list is non-empty here, so index 0
                    // exists.
                    return groups.subList(0, 1);
                }
                // set notPremium field to true for all except first from top
                for (int i = 0; i < groups.size(); i++) {
                    if (i != 0) { // not first
                        groups.get(i).setNotPremium(true);
                    }
                }
            }
        }
        return groups;
    }

    @Override
    public boolean loadUserCoach(long groupId) {
        // The coach link is looked up by the current user's API id, not by a local member id.
        return new GroupCoachLinkDAO().loadUserCoach(groupId, PrefUtils.getUserApiId());
    }

    @Override
    public int loadMemberCount(long groupId) {
        // Loads the counts for every group at once and picks this one, falling back to 0 for a
        // group with no entry.
        return new GroupMemberLinkDAO().loadMemberCounts().get(groupId, 0);
    }

    @Override
    public int loadCoachesCount(long groupId) {
        // Same lookup as loadMemberCount but over coach links, again 0 for a group with no entry.
        return new GroupCoachLinkDAO().loadCoachesCounts().get(groupId, 0);
    }

    @Override
    public List<Member> loadCoaches(long groupId) {
        return new MemberDAO().loadCoaches(0L, groupId);
    }

    @Override
    public List<Member> loadMembers(long groupId) {
        return new MemberDAO().loadForGroup(groupId, 0L);
    }

    @Override
    public List<Member> loadMembersWithNotes(long groupId, long userId) {
        return new MemberDAO().loadForGroup(userId, groupId);
    }

    @Override
    public void deleteGroup(Group group) {
        new GroupDAO().delete(group, group.getClubId(), false);
    }

    @Override
    public String loadClubName(long clubId) {
        return new ClubDAO().loadName(clubId);
    }
}
