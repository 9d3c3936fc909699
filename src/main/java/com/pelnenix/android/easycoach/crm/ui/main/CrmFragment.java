/*
 * Shows a club's groups and their members in an expandable list and passes user actions to a
 * presenter, which calls back through the view interface to fill the list, set the add menu, and
 * open pickers and dialogs. The club id is kept in the fragment arguments and read again for each
 * load: when the view is created, on every start, and when a club-structure bus event arrives.
 * While a search is open, every group is expanded; the previous expanded state is saved first and
 * restored when the search closes. On stop, the ids of expanded groups are handed to the presenter
 * so it can later call restoreExpandedState.
 */
package com.pelnenix.android.easycoach.crm.ui.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Filter;

import androidx.collection.LongSparseArray;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.ClubAppPlaceholderFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachMainFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.menu.SearchActionItem;
import com.pelnenix.android.easycoach.pickers.GroupPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.NamePickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.contact.PhoneContactPickerDialogFragment;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.group.GroupCrmView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CrmFragment extends EasyCoachEventBusFragment implements CrmView, ExpandableListView.OnChildClickListener, GroupCrmView.OnGroupProfileSelectedListener {
    /**
     * Argument key under which newInstance stores the club id; every loadData call reads the id
     * back from the arguments through this key.
     */
    private static final String ARG_CLUB_ID = "club_id";

    /**
     * Bound in onViewCreated and null before that, which is why toggleAdapterSearchMode checks it
     * first.
     */
    protected ExpandableListView mMembersList;

    /**
     * Created in onCreate, so it already exists by the time onViewCreated starts the first load.
     */
    private CrmPresenter mPresenter;

    /**
     * Replaced by a new adapter on each initMembersList call and null until the first data
     * arrives, hence the null checks in the filter and search methods.
     */
    private CrmMembersAdapter mAdapter;

    /**
     * Set by enableAddGroupOrAthlete and read in onCreateOptionsMenu; when both flags are false no
     * add submenu is built.
     */
    private boolean mShowAddAthleteMenu;
    private boolean mShowAddGroupMenu;
    /**
     * List state captured in onDestroyView and reused by initMembersList when the list has no
     * adapter yet, so scroll and expansion survive a recreated view.
     */
    private Parcelable mListStateBeforeDestroyView;

    /**
     * Expanded state saved through ViewUtils when a search starts and given back to ViewUtils when
     * the search ends.
     */
    private LongSparseArray<Boolean> mStateBeforeSearch;

    public CrmFragment() {
    }

    /**
     * Passes the club id as a fragment argument so the framework keeps it if it recreates the
     * fragment.
     */
    public static CrmFragment newInstance(long clubId) {
        CrmFragment crmFragment = new CrmFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_CLUB_ID, clubId);
        crmFragment.setArguments(args);

        return crmFragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_crm;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is captured once here; the adapter reads it again on every initMembersList
        // call.
        mPresenter = new CrmPresenterImpl(this, isPortraitOrientation());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMembersList = view.findViewById(R.id.crmMembersList);

        // Assumes arguments were set, as newInstance does; a fragment built through the bare
        // constructor has none.
        long clubId = getArguments().getLong(ARG_CLUB_ID);

        initViews();
        mPresenter.loadData(clubId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so data changed while it was hidden is fetched
        // again.
        updateData();
    }

    /**
     * Prepares layout elements
     */
    private void initViews() {
        // Group list
        mMembersList.setOnChildClickListener(this);
    }

    /**
     * Reloads the club data
     */
    public void updateData() {
        // Guards against calls from outside before onCreate has created the presenter.
        if (mPresenter != null) {
            long clubId = getArguments().getLong(ARG_CLUB_ID);
            mPresenter.loadData(clubId);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        if (mShowAddAthleteMenu || mShowAddGroupMenu) {
            // Title follows the athlete flag first. For example, with both flags true the title is
            // the add-athlete text and the submenu holds import contacts, add member and add
            // group; with only the group flag set, the title is add-group and the single item is
            // add group.
            SubMenu add = menu.addSubMenu(mShowAddAthleteMenu ?
                    R.string.menu_add_athlete : R.string.menu_add_group);
            add.getItem().setIcon(R.drawable.ic_plus_dark)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            if (mShowAddAthleteMenu) {
                add.add(0, R.id.menu_import_contacts, 0, R.string.menu_import_contacts);
                add.add(0, R.id.menu_add_member, 0, R.string.menu_add_athlete);
            }

            if (mShowAddGroupMenu) {
                add.add(0, R.id.menu_add_group, 0, R.string.menu_add_group);
            }
        }

        // Every query change goes to the presenter, which decides whether and how to filter;
        // returning true marks the change as handled.
        new SearchActionItem() {
            @Override
            public boolean onQueryTextChange(String newQuery) {
                if (mPresenter != null) {
                    mPresenter.onSearchQueryChanged(newQuery);
                }

                return true;
            }
        }.setSearchActionModeListener(mSearchActionModeListener)
                .addMenu(getBaseActivity(), menu,
                        R.string.fragment_crm_search_groups_members);

        menu.add(0, R.id.menu_refresh, 0, R.string.menu_refresh)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Ids not matched here fall through to the superclass handler.
        switch (id) {
            case R.id.menu_refresh:
                mPresenter.refresh();
                return true;

            case R.id.menu_add_member:
                mPresenter.addMember();
                return true;

            case R.id.menu_add_group:
                mPresenter.addGroup();
                return true;

            case R.id.menu_import_contacts:
                mPresenter.importMembers();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Initializes list of groups and members in the club.
     *
     * @param groups List of groups in club.
     */
    @Override
    public void initMembersList(List<Group> groups) {
        // Presenter callbacks can arrive after the view is gone, so nothing is touched unless the
        // fragment is alive.
        if (isAlive) {
            // If the list already has an adapter, this is a reload while visible, so the current
            // state is saved; otherwise the state from onDestroyView is used, and it is null on
            // the very first display.
            Parcelable listState = mListStateBeforeDestroyView;

            if (mMembersList.getAdapter() != null) {
                listState = mMembersList.onSaveInstanceState();
            }

            mAdapter = new CrmMembersAdapter(requireActivity(), groups,
                    isPortraitOrientation(), this);

            mMembersList.setAdapter(mAdapter);

            if (listState != null) {
                mMembersList.onRestoreInstanceState(listState);
                // Redraws rows so they match the restored expansion.
                mAdapter.notifyDataSetChanged();
            }

            // The empty view is built only once per list view; later loads reuse it.
            if (mMembersList.getEmptyView() == null) {
                View emptyView = EmptyViewFactory.buildForList(this, mMembersList);
                // Forces the empty view's height to wrap its content.
                emptyView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                emptyView.requestLayout();

                mMembersList.setEmptyView(emptyView);
            }

            initEmptyView(Utils.isEmpty(groups));
        }
    }

    /**
     * Initializes empty view for empty list of groups or members.
     */
    private void initEmptyView(boolean isDataEmpty) {
        if (isAlive) {
            // Hides the list when there is no data so that the placeholder fragment shows in its
            // place.
            ViewUtils.setVisibility(mMembersList, !isDataEmpty);

            // Found by tag so that repeated loads do not add a second placeholder; the tag must
            // match the one used in the add transaction below.
            ClubAppPlaceholderFragment clubAppFragment = (ClubAppPlaceholderFragment)
                    getChildFragmentManager().findFragmentByTag("ClubAppPlaceholderFragment");

            // FragmentTransaction.commit throws IllegalStateException after the state has been
            // saved; in that case the placeholder is left unchanged.
            try {
                // Only two of the four cases act: empty data with no placeholder adds one, and
                // data with an existing placeholder removes it.
                if (clubAppFragment == null && isDataEmpty) {
                    clubAppFragment = ClubAppPlaceholderFragment.newInstance(R.string.empty_view_crm_title, R.string.empty_view_crm_description,
                            R.drawable.ic_app_crm_large_dark, Res.color(R.color.accent));

                    // A refresh from the placeholder is routed to the same presenter refresh as
                    // the menu item.
                    clubAppFragment.setClubAppPlaceholderRefreshListener(() -> mPresenter.refresh());

                    getChildFragmentManager().beginTransaction()
                            .add(R.id.crmContentContainer, clubAppFragment, "ClubAppPlaceholderFragment")
                            .commit();
                } else if (clubAppFragment != null && !isDataEmpty) {
                    getChildFragmentManager().beginTransaction()
                            .remove(clubAppFragment)
                            .commit();
                }
            } catch (IllegalStateException exception) {
                // ignored
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Saved before super tears down the view, while the list still holds its state.
        mListStateBeforeDestroyView = mMembersList.onSaveInstanceState();

        super.onDestroyView();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Maps the list positions to the adapter's group and member; returning true consumes the
        // click.
        mPresenter.openMember(mAdapter.getGroup(groupPosition),
                mAdapter.getChild(groupPosition, childPosition));

        return true;
    }

    @Override
    public void onGroupProfileSelected(int groupPosition) {
        // Always passes true for checkOpenEnabled.
        mPresenter.openGroup(mAdapter.getGroup(groupPosition), true);
    }

    @Override
    public void filterMembersList(String query) {
        if (isAlive && mAdapter != null) {
            // Filter.filter runs asynchronously, and the empty view title is updated at once to
            // show the query; the cast relies on the empty view having been built by
            // EmptyViewFactory in initMembersList.
            mAdapter.getFilter().filter(query);

            ((EmptyViewFactory.BaseEmptyView) mMembersList.getEmptyView())
                    .setTitleText(getString(R.string.empty_view_search_title, query));
        }
    }

    @Override
    public void removeMembersListFilter(Filter.FilterListener listener) {
        if (isAlive && mAdapter != null) {
            // A null query clears the filter, and the listener is told when the clearing finishes.
            mAdapter.getFilter().filter(null, listener);
        }
    }

    @Override
    public void toggleAdapterSearchMode(boolean isSearching) {
        if (mMembersList == null) {
            return;
        }

        if (isAlive && mAdapter != null) {
            if (isSearching) {
                // Saved before search mode is switched on, because the expand-all loop below would
                // otherwise overwrite the user's expansion.
                mStateBeforeSearch = ViewUtils.saveExpandableListViewExpandedState(mMembersList);
            }

            mAdapter.setSearchMode(isSearching);

            if (isSearching) {
                // Expands every group while searching so that matches inside collapsed groups can
                // be seen.
                for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                    if (mMembersList != null) {
                        mMembersList.expandGroup(i);
                    }
                }
            } else {
                // Restores only if a state was saved when the search opened.
                if (mStateBeforeSearch != null) {
                    ViewUtils.restoreExpandableListViewExpandedState(mMembersList, mStateBeforeSearch);
                }
            }
        }

        if (isAlive) {
            // The cast requires the parent to be an EasyCoachMainFragment; navigation is hidden
            // for the length of the search.
            EasyCoachMainFragment parent = (EasyCoachMainFragment) getParentFragment();

            if (parent != null) {
                if (isSearching) {
                    parent.hideNavigation();
                } else {
                    parent.showNavigation();
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Runs before super.onStop while the list and adapter are still in place.
        saveExpandedState();

        super.onStop();
    }

    /**
     * Saves which groups are expanded in list.
     */
    private void saveExpandedState() {
        if (mAdapter != null && mMembersList != null && mMembersList.getAdapter() != null) {
            List<Long> expandedGroups = new ArrayList<>();

            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                if (mMembersList.isGroupExpanded(i)) {
                    // Stores group ids rather than positions so that the state still applies if
                    // the group order changes on reload.
                    expandedGroups.add(mAdapter.getGroup(i).getId());
                }
            }

            mPresenter.saveExpandedState(expandedGroups);
        }
    }

    @Override
    public void showProgress() {
        showToolbarProgress();
    }

    @Override
    public void hideProgress() {
        hideToolbarProgress();
    }

    @Override
    public void showNetworkUnavailableMessage() {
        NetworkUtils.showNoNetworkConnectionDialog(requireActivity());
    }

    /**
     * Expands groups from provided list in UI.
     * @param expandedStateGroupIdsList List of group IDs to expand in UI.
     */
    @Override
    public void restoreExpandedState(List<Long> expandedStateGroupIdsList) {
        if (mAdapter != null && mMembersList != null && mMembersList.getAdapter() != null) {
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                // Matches groups by id. For example, with saved ids [5, 9] and groups at positions
                // 0 (id 9) and 1 (id 3), only position 0 is expanded.
                if (expandedStateGroupIdsList.contains(mAdapter.getGroup(i).getId())) {
                    mMembersList.expandGroup(i);
                }
            }
        }
    }

    /**
     * Enables menu options to add groups or members to club.
     * @param showAddAthleteMenu Indicates whether to show menu option to add athletes to club.
     * @param showAddGroupMenu Indicates whether to show menu option to add groups to club.
     */
    @Override
    public void enableAddGroupOrAthlete(boolean showAddAthleteMenu, boolean showAddGroupMenu) {
        mShowAddAthleteMenu = showAddAthleteMenu;
        mShowAddGroupMenu = showAddGroupMenu;

        // Rebuilds the options menu so that onCreateOptionsMenu applies the new flags.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showGroupPickerForAddMemberView(long clubId) {
        // Both group pickers share the "GroupPicker" tag; this one routes the chosen group to
        // addMember and the other to importMembers.
        GroupPickerDialogFragment groupPicker = GroupPickerDialogFragment.newInstance(clubId,
                new GroupPickerDialogFragment.OnGroupSelectedListener() {
            @Override
            public void onGroupSelected(Group group) {
                mPresenter.addMember(group);
            }
        });
        groupPicker.setTitle(R.string.dialog_picker_group_new_member);
        groupPicker.show(getParentFragmentManager(), "GroupPicker");
    }

    @Override
    public void showGroupPickerForImportMembersView(long clubId) {
        GroupPickerDialogFragment groupPicker = GroupPickerDialogFragment.newInstance(clubId,
                new GroupPickerDialogFragment.OnGroupSelectedListener() {
                    @Override
                    public void onGroupSelected(Group group) {
                        mPresenter.importMembers(group);
                    }
                });
        groupPicker.setTitle(R.string.dialog_picker_group_import_member);
        groupPicker.show(getParentFragmentManager(), "GroupPicker");
    }

    @Override
    public void showPhoneContactPicker() {
        PhoneContactPickerDialogFragment pickerFragment = new PhoneContactPickerDialogFragment();
        pickerFragment.setOnPhoneContactsPickedListener(new PhoneContactPickerDialogFragment.OnPhoneContactsPickedListener() {
            @Override
            public void onPhoneContactsPicked(List<MemberProfile> members) {
                // Contacts picked in the dialog go to the presenter as member profiles for import.
                mPresenter.onMembersSelectedForImport(members);
            }
        });
        pickerFragment.show(getParentFragmentManager(), "PhoneContactPicker");
    }

    @Override
    public void showAddMemberView() {
        NamePickerDialogFragment namePicker = NamePickerDialogFragment.newInstance(R.string.dialog_picker_new_member);
        namePicker.setOnNameSetListener(new NamePickerDialogFragment.OnNameSetListener() {
            @Override
            public void onNameSet(String firstName, String lastName) {
                // The entered first and last names go straight to the presenter, which creates the
                // member.
                mPresenter.addNewMember(firstName, lastName);
            }
        });
        namePicker.show(getParentFragmentManager(), "NamePicker");
    }

    @Override
    public void showUnknownErrorMessage() {
        if (isAlive) {
            Toaster.showShort(requireContext(),
                    R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void showForbiddenMessage() {
        if (isAlive) {
            AlertDialogBuilder.newInstance(requireContext(), R.string.forbidden,
                    R.string.fragment_group_members_manage_forbidden,
                    R.string.close).show();
        }
    }

    @Override
    public void showCreateGroupView() {
        TextPickerDialogFragment textPicker = TextPickerDialogFragment.newInstance(
                new TextPickerDialogFragment.OnValueChangedListener() {
                    @Override
                    public void onValueChanged(View view, String value) {
                        mPresenter.createGroup(value);
                    }
                }, R.string.dialog_picker_new_group,
                null, R.string.dialog_picker_new_group_hint);
        // The picker rejects an empty group name, so createGroup receives only non-empty text.
        textPicker.setEmptyAllowed(false);
        textPicker.show(getParentFragmentManager(), "TextPicker");
    }

    @Override
    public void showGroupLimitExceededError() {
        if (isAlive) {
            AlertDialogBuilder.newInstance(requireContext(), R.string.fragment_crm_group_limit_exceeded_title,
                    R.string.fragment_crm_group_limit_exceeded_msg, R.string.upgrade_team_to_club,
                    R.string.cancel, new AlertDialogBuilder.AlertDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            mPresenter.upgradeToClub();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    })
                    .show();
        }
    }

    @Override
    public void showLoginPageInBrowser() {
        try {
            // Opens the login page in an external activity; if no app can handle the intent, a
            // generic error toast is shown.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.coach-portal.example/login")));
        } catch (ActivityNotFoundException exception) {
            Toaster.showShort(requireContext(),
                    R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void showGroupNotPremiumTutorial() {
        if (isAlive) {
            startActivity(NotPremiumTutorialActivity.newInstance(requireContext()));
        }
    }

    /**
     * Opening the search action mode starts a presenter search, and closing it cancels the search.
     */
    private final SearchActionItem.SearchActionModeListener mSearchActionModeListener = new SearchActionItem.SearchActionModeListener() {
        @Override
        public void onSearchActionModeStateChanged(boolean opened) {
            if (opened) {
                mPresenter.openSearch();
            } else {
                mPresenter.cancelSearch();
            }
        }
    };

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventClubStructureChanged event) {
        long clubId = getArguments().getLong(ARG_CLUB_ID);
        mPresenter.loadData(clubId);
    }
}
