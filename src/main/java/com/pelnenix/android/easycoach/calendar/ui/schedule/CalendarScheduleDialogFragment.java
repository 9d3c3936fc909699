/*
 * Dialog that shows a training-group schedule, either for one group or for a coach's groups in a
 * club with a spinner to switch between them. The presenter loads the groups and calls back into
 * this view to fill the spinner and to place a GroupScheduleFragment in the container. The
 * selected group and its model are stored before that child fragment is added, and getGroup and
 * getModel expose them. The add button forwards its click to whichever schedule fragment is
 * currently in the container.
 */
package com.pelnenix.android.easycoach.calendar.ui.schedule;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.ui.group.schedule.GroupScheduleFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

import java.util.List;

public class CalendarScheduleDialogFragment extends EasyCoachBaseDialogFragment implements CalendarScheduleView, AdapterView.OnItemSelectedListener {
    /**
     * Both ids go into the arguments; a value of 0 means that id was not given.
     */
    private static final String ARG_CLUB_ID = "club_id";
    private static final String ARG_GROUP_ID = "group_id";
    private CalendarSchedulePresenter mPresenter;
    /**
     * Starts false, so the first selection callback, such as the one after an adapter is set, is
     * not forwarded to the presenter.
     */
    private boolean mGroupSpinnerSelectionFromUser;
    private Group mSelectedGroup;
    private GroupModel mGroupModel;

    protected Spinner mGroupSpinner;
    protected ViewGroup mScheduleFragmentContainer;
    View mChooseGroupLayout;
    protected View mAddScheduleButton;


    @Override
    public int getContentView() {
        return R.layout.fragment_calendar_schedule;
    }

    public static CalendarScheduleDialogFragment newInstance(long clubId, long singleGroupId) {
        // At least one id must be non-zero. When both are set, the presenter uses the club id.
        if(clubId == 0 && singleGroupId == 0) {
            throw new IllegalArgumentException("Must provide at least one id");
        }

        CalendarScheduleDialogFragment fragment = new CalendarScheduleDialogFragment();
        Bundle intentBundle = new Bundle();
        intentBundle.putLong(ARG_CLUB_ID, clubId);
        intentBundle.putLong(ARG_GROUP_ID, singleGroupId);
        fragment.setArguments(intentBundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Theme_EasyCoach_Dialog_NotOutsideClosable);
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // In landscape the width is 95% of the display: for example, a 2000px-wide display gives
        // 1900px.
        int dialogWidth = isPortraitOrientation() ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (Utils.getDisplayWidthInPixels(getActivity()) * 0.95);

        return new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        initViews(v);

        long clubId = getArguments().getLong(ARG_CLUB_ID);
        long singleGroupId = getArguments().getLong(ARG_GROUP_ID);

        // The presenter calls back into this view during loadData, so initViews must already have
        // run.
        mPresenter = new CalendarSchedulePresenterImpl(this, getChildFragmentManager());
        mPresenter.loadData(clubId, singleGroupId);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CALENDAR_SCHEDULE.toEvent();
    }

    private void initViews(View v) {
        mGroupSpinner = (Spinner) v.findViewById(R.id.calendarScheduleGroupSpinner);
        mChooseGroupLayout = v.findViewById(R.id.calendarScheduleChooseGroupLayout);
        mScheduleFragmentContainer = (ViewGroup) v.findViewById(R.id.calendarScheduleFragmentContainer);
        mAddScheduleButton = v.findViewById(R.id.calendarScheduleAddButton);

        mGroupSpinner.setOnItemSelectedListener(this);

        // With a single group there is nothing to choose, so the chooser stays hidden.
        if (getArguments().getLong(ARG_GROUP_ID) != 0) {
            mChooseGroupLayout.setVisibility(View.GONE);
        }

        mAddScheduleButton.setOnClickListener(v1 -> handleAddScheduleClick());
    }

    @Override
    public void initGroups(List<Group> memberClubGroups, Group activeGroup) {
        // Skipped once the fragment is no longer alive, since the callback touches views.
        if(isAlive) {
            // In single-group mode the spinner is never filled.
            if (getArguments().getLong(ARG_GROUP_ID) != 0)
                return;

            ViewUtils.setVisibility(getView().findViewById(android.R.id.empty), View.GONE);
            // A club with exactly one group also hides the chooser and sets no adapter.
            if (memberClubGroups.size() == 1) {
                mChooseGroupLayout.setVisibility(View.GONE);
            } else {
                mChooseGroupLayout.setVisibility(View.VISIBLE);
                ArrayAdapter<Group> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_item, memberClubGroups);
                adapter.setDropDownViewResource(R.layout.simple_list_item);
                mGroupSpinner.setAdapter(adapter);
                selectSpinnerGroup(activeGroup);
            }
        }
    }

    private void selectSpinnerGroup(Group group) {
        // -1 marks "not found"; in that case the spinner selection is left unchanged.
        int selectedGroupPosition = -1;
        for(int i = 0; i < mGroupSpinner.getAdapter().getCount(); i++) {
            if(mGroupSpinner.getAdapter().getItem(i).equals(group)) {
                selectedGroupPosition = i;
                break;
            }
        }
        if(selectedGroupPosition != -1) {
            // The flag is cleared around setSelection so that a callback fired by this
            // programmatic selection is not sent back to the presenter.
            mGroupSpinnerSelectionFromUser = false;
            mGroupSpinner.setSelection(selectedGroupPosition);
            mGroupSpinnerSelectionFromUser = true;
        }
    }

    @Override
    public void showNoGroupsEmptyView() {
        // The empty view replaces the schedule area, and the add button is hidden because there is
        // no group to schedule for.
        EmptyViewFactory.build(this, mScheduleFragmentContainer, null);
        ViewUtils.setVisibility(mAddScheduleButton, View.GONE);
    }

    @Override
    public void showGroupSchedule(Group group, GroupModel groupModel) {
        // The group and model are set before the fragment transaction, so they are in place by the
        // time the new schedule fragment reads them through getGroup and getModel.
        mSelectedGroup = group;
        mGroupModel = groupModel;
        // replace drops any schedule fragment already shown for a previously selected group.
        getChildFragmentManager().beginTransaction().replace(mScheduleFragmentContainer.getId(), GroupScheduleFragment.newInstance(true)).commit();
    }

    protected GroupScheduleFragment getGroupScheduleFragment() {
        // Returns null when no schedule fragment has been added yet, for example when the club has
        // no groups.
        return (GroupScheduleFragment) getChildFragmentManager().findFragmentById(mScheduleFragmentContainer.getId());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only selections made while the flag is true reach the presenter; the flag is then set
        // true for the next callback.
        if(mGroupSpinnerSelectionFromUser)
            mPresenter.showGroupSchedule((Group) parent.getItemAtPosition(position));
        mGroupSpinnerSelectionFromUser = true;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    public void handleAddScheduleClick() {

        GroupScheduleFragment groupScheduleFragment = getGroupScheduleFragment();
        // A click before any schedule has loaded is ignored.
        if (groupScheduleFragment != null) {
            groupScheduleFragment.handleAddScheduleClick();
        }
    }

    public Group getGroup() {
        return mSelectedGroup;
    }

    public GroupModel getModel() {
        return  mGroupModel;
    }
}
