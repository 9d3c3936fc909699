/*
 * Defines the operations the fragment calls on its presenter: loading and refreshing a club,
 * search state, opening members and groups, and adding or importing members and groups. The add
 * and import flows pair a call without arguments with an overload that takes the group chosen in a
 * picker.
 */
package com.pelnenix.android.easycoach.crm.ui.main;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;

import java.util.List;

public interface CrmPresenter {
    void loadData(long clubId);

    void openMember(Group group, Member member);

    void openGroup(Group group, boolean checkOpenEnabled);

    void refresh();

    void saveExpandedState(List<Long> expandedGroupIdsList);

    void onSearchQueryChanged(String searchQuery);

    void cancelSearch();

    void openSearch();

    void presentData(List<Group> groups);

    void addMember();

    void importMembers();

    void addGroup();

    void addMember(Group selectedGroup);

    void importMembers(Group selectedGroup);

    void addNewMember(String firstName, String lastName);

    void onMembersSelectedForImport(List<MemberProfile> membersList);

    void createGroup(String groupName);

    void upgradeToClub();
}
