/*
 * Reuses the group members presenter for coaches by replacing three hooks: the list is loaded from
 * the model's coaches, a selection posts a member-selected bus event, and list editing is always
 * turned off.
 */
package com.pelnenix.android.easycoach.crm.ui.group.coaches;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersPresenterImpl;
import com.pelnenix.android.easycoach.data.BusEvents;

import java.util.List;

public class GroupCoachesPresenterImpl extends GroupMembersPresenterImpl implements GroupCoachesPresenter {

    public GroupCoachesPresenterImpl(GroupBaseView view, Group group, GroupModel model, FragmentManager fragmentManager, boolean isPortraitOrientation) {
        super(view, group, model, fragmentManager, isPortraitOrientation);
    }

    @Override
    protected List<Member> loadMembers(long groupId) {
        return getModel().loadCoaches(groupId);
    }

    @Override
    public GroupCoachesView getView() {
        return (GroupCoachesView) super.getView();
    }

    @Override
    public void selectMember(Member member) {
        // Posts the chosen coach on the bus with fixed flag values false and true.
        bus().post(new BusEvents.BusEventMemberSelected(member, false, true));
    }

    @Override
    protected void enableMembersListEdit() {
        // Always passes false, so the coaches list can never be edited from this screen.
        getView().enableMembersListEdit(false);
    }

}
