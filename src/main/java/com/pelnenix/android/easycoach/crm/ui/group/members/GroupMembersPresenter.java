/*
 * Actions the group members screen passes to its presenter: loading and showing members, selecting
 * one, and editing membership through a picker.
 */
package com.pelnenix.android.easycoach.crm.ui.group.members;

import com.pelnenix.android.easycoach.crm.data.Member;

import java.util.List;

public interface GroupMembersPresenter {

    void loadData();

    void presentData();

    void selectMember(Member member);

    void onEditMembersClicked();

    void onMembersPicked(List<Member> pickedMembers);
}
