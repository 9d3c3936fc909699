/*
 * Shows a group's coaches by reusing the members fragment. It supplies a coaches presenter and
 * logs its own page-load event.
 */
package com.pelnenix.android.easycoach.crm.ui.group.coaches;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.crm.ui.group.GroupFragment;
import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersFragment;
import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersPresenter;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class GroupCoachesFragment extends GroupMembersFragment implements GroupCoachesView {

    @Override
    protected GroupMembersPresenter createPresenter(GroupFragment parentFragment, FragmentManager fragmentManager) {
        // The group and model come from the parent GroupFragment, so this fragment must be hosted
        // inside one.
        return new GroupCoachesPresenterImpl(this, parentFragment.getGroup(), parentFragment.getModel(), fragmentManager, isPortraitOrientation());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.GROUP_COACHES.toEvent();
    }

}
