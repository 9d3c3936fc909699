/*
 * Presenter for the calendar schedule dialog, holding its own group model and the currently active
 * group. loadData picks the groups from the club or single-group id, makes the first one active
 * and sends the list to the view. It then calls presentData to show that group's schedule. Later
 * spinner picks go through showGroupSchedule, which reloads only when the group changes.
 */
package com.pelnenix.android.easycoach.calendar.ui.schedule;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.model.GroupModelImpl;

import java.util.ArrayList;
import java.util.List;

public class CalendarSchedulePresenterImpl implements CalendarSchedulePresenter {
    private FragmentManager mFragmentManager;
    private CalendarScheduleView mCalendarScheduleView;
    private Group mActiveGroup;
    private GroupModel mGroupModel;

    public CalendarSchedulePresenterImpl(CalendarScheduleView CalendarScheduleView, FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;

        mCalendarScheduleView = CalendarScheduleView;
        // The same model instance is passed to the view with every schedule it shows.
        mGroupModel = new GroupModelImpl();
    }

    @Override
    public void loadData(long clubId, long singleGroupId) {
        List<Group> memberClubGroups;
        // The club id takes priority; the single group id is used only when the club id is 0.
        if(clubId != 0) {
            memberClubGroups = mGroupModel.loadForClubWhereUserIsCoach(clubId, false, false, true);
        } else if(singleGroupId != 0) {
            memberClubGroups = new ArrayList<>(1);
            memberClubGroups.add(mGroupModel.loadById(singleGroupId));
        } else {
            throw new RuntimeException("Must provide at least one id");
        }
        if(memberClubGroups.isEmpty()) {
            getView().showNoGroupsEmptyView();
        } else {
            // The first group in the loaded list is always the initial active group.
            mActiveGroup = memberClubGroups.get(0);
            getView().initGroups(memberClubGroups, mActiveGroup);
        }
        // When no groups were found, mActiveGroup stays unset and presentData shows nothing.
        presentData();
    }

    @Override
    public void presentData() {
        if(mActiveGroup != null) {
            getView().showGroupSchedule(mActiveGroup, mGroupModel);
        }
    }

    @Override
    public void showGroupSchedule(Group group) {
        // Selecting the group that is already active does not rebuild its schedule.
        if(!group.equals(mActiveGroup)) {
            getView().showGroupSchedule(group, mGroupModel);
            mActiveGroup = group;
        }
    }

    // GETTERS
    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public CalendarScheduleView getView() {
        return mCalendarScheduleView;
    }

}
