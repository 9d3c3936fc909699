/*
 * Declares what the CRM screens need from the local store for groups. It covers reading a club's
 * groups, with a variant limited to groups the current user coaches, and the member and coach data
 * of one group. It also covers saving or deleting a group and its profile.
 */
package com.pelnenix.android.easycoach.crm.model;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.crm.data.Member;

import java.util.List;

public interface GroupModel extends CrmBaseModel<Group> {
    List<Group> loadForClub(long clubId, boolean contacts, boolean markViewForRestrictedClub);

    int loadMemberCount(long groupId);

    boolean loadUserCoach(long groupId);

    public List<Group> loadForClubWhereUserIsCoach(long clubId, boolean loadContacts, boolean loadCoaches, boolean takeTopOnly);

    int loadCoachesCount(long groupId);

    List<Member> loadCoaches(long groupId);

    List<Member> loadMembers(long groupId);

    List<Member> loadMembersWithNotes(long groupId, long userId);

    void deleteGroup(Group group);

    String loadClubName(long clubId);

    void saveChanges(GroupProfile profile);
}
