/*
 * Screen that lists a group's members and acts as the view for a presenter it creates once its
 * layout exists. onViewCreated finds the list and progress bar, builds the presenter from the
 * parent GroupFragment's group and model, sets up row clicks and the empty view, then asks the
 * presenter to load. The presenter answers through initMembers, enableMembersListEdit, the
 * progress methods and the message methods. Menu and row clicks go back to the presenter. Most
 * callbacks check isAlive first, because results arrive after asynchronous work.
 */
package com.pelnenix.android.easycoach.crm.ui.group.members;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.ui.group.GroupFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.pickers.GroupMembersPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

public class GroupMembersFragment extends EasyCoachBaseFragment implements GroupMembersView, AdapterView.OnItemClickListener {

    protected View mProgressBar;
    protected ListView mMembersList;
    private GroupMembersAdapter mAdapter;
    private GroupMembersPresenter mPresenter;
    private boolean mShowEditButton;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMembersList = view.findViewById(R.id.groupMembersList);
        mProgressBar = view.findViewById(R.id.groupMembersProgressBar);
        // The parent fragment must be a GroupFragment, or this cast throws. The presenter is built
        // after the views are found and before loadData, because load results go straight into
        // mMembersList.
        mPresenter = createPresenter((GroupFragment) getParentFragment(), getActivity().getSupportFragmentManager());
        initViews();
        mPresenter.loadData();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.GROUP_MEMBERS.toEvent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // mShowEditButton starts false, so the edit item appears only after
        // enableMembersListEdit(true) has invalidated the menu and this method runs again.
        if (mShowEditButton) {
            menu.add(0, R.id.menu_edit, 0, R.string.menu_edit_group_members)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setIcon(R.drawable.ic_edit_dark);
        }
        // Icons are recoloured only when the layout is not in portrait.
        if (!isPortraitOrientation()) {
            MenuColorizer.colorMenu(getActivity(), menu, getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            mPresenter.onEditMembersClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Protected so a subclass can supply a different presenter. It passes the parent's group and
     * model and the current orientation flag.
     */
    protected GroupMembersPresenter createPresenter(GroupFragment groupFragment, FragmentManager supportFragmentManager) {
        return new GroupMembersPresenterImpl(this, groupFragment.getGroup(), groupFragment.getModel(), supportFragmentManager, isPortraitOrientation());
    }

    private void initViews() {
        setOnItemClickListener();
        // The empty view is attached once here. Later calls to setAdapter in initMembers keep it.
        mMembersList.setEmptyView(EmptyViewFactory.buildForList(this, mMembersList));
    }

    protected void setOnItemClickListener() {
        mMembersList.setOnItemClickListener(this);
    }

    @Override
    public void initMembers(List<Member> data) {
        // Each load replaces the adapter with a new one over the given list. The step is skipped
        // once the fragment is no longer alive, since the data comes from a background task.
        if (isAlive) {
            mAdapter = new GroupMembersAdapter(getActivity(), data);
            mMembersList.setAdapter(mAdapter);
        }
    }

    @Override
    public void enableMembersListEdit(boolean enabled) {
        mShowEditButton = enabled;
        // Invalidating the menu makes onCreateOptionsMenu run again, which adds or leaves out the
        // edit item based on the stored flag.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showGroupMembersPickerDialog(List<Member> members, long currentGroupId) {
        if (isAlive) {
            GroupMembersPickerDialogFragment dialog = new GroupMembersPickerDialogFragment();
            // The picker works on the list the presenter passed in. The listener sends the picked
            // result back to the presenter's onMembersPicked, which compares it with the loaded
            // members.
            dialog.init(members, currentGroupId);
            dialog.setOnGroupMembersPickedListener(new GroupMembersPickerDialogFragment.OnGroupMembersPickedListener() {
                @Override
                public void onGroupMembersPicked(List<Member> pickedMembers) {
                    mPresenter.onMembersPicked(pickedMembers);
                }
            });
            dialog.show(getParentFragmentManager());
        }
    }

    @Override
    public void showNetworkUnavailableMessage() {
        if (isAlive) {
            NetworkUtils.showNoNetworkConnectionDialog(getContext());
        }
    }

    @Override
    public void showUnknownErrorMessage() {
        Toaster.showShort(getContext(), R.string.unknown_error_something_went_wrong_please_try_again);
    }

    @Override
    public void showForbiddenMessage() {
        if (isAlive) {
            AlertDialogBuilder.newInstance(
                    getContext(),
                    R.string.forbidden,
                    R.string.fragment_group_members_manage_forbidden,
                    R.string.close
            ).show();
        }
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The club is fetched asynchronously. A clicked row's Member goes to the presenter only if
        // the current user is a club admin, so for other users tapping a row does nothing.
        getClubAsync(club -> {
            if (club.isUserAdmin()) {
                mPresenter.selectMember((Member) parent.getItemAtPosition(position));
            }
        });
    }

    @Override
    public void showProgress() {
        // The presenter calls showProgress and hideProgress around the member upload started from
        // the picker result.
        ViewUtils.setVisibility(mProgressBar, true);
    }

    @Override
    public void hideProgress() {
        ViewUtils.setVisibility(mProgressBar, false);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_group_members;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }
}
