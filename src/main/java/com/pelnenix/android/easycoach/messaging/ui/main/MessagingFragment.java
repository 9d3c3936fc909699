/*
 * Shows a club's message list and, in a child container, the selected message, acting as the view
 * for MessagingPresenter. Taps on rows, menu items, search changes and the load-more button are
 * passed to the presenter, which calls back through the MessagingView methods to fill the list,
 * set the date range, show progress, empty views, dialogs or the premium placeholder. The
 * presenter is created in onCreate and asked to load in onViewCreated. Bus events for a sent
 * message or reloaded placeholder apps trigger a reload with the club id from the arguments. Most
 * callbacks return early when the fragment is no longer alive, so calls that arrive after the view
 * is gone do nothing.
 */
package com.pelnenix.android.easycoach.messaging.ui.main;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.ClubAppPlaceholderFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContentFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachMainFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.menu.SearchActionItem;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.ui.message.MessageFragment;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MessagingFragment extends EasyCoachBaseContentFragment implements MessagingView, AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String ARG_CLUB_ID = "club_id";

    private MessagingPresenter mPresenter;
    /**
     * Decides whether the search, compose and refresh items are built; cleared while the premium
     * placeholder shows and set again when the list is filled.
     */
    private boolean mShowMenu = true;

    protected ListView mMessagesList;
    protected ViewGroup mContentContainer;
    private TextView mMessagesDateRange;
    private View mListFooter;

    private MessagingAdapter mAdapter;

    /**
     * Opening and closing the search action mode are passed to the presenter, which turns search
     * mode on or off.
     */
    private final SearchActionItem.SearchActionModeListener mSearchActionModeListener = new SearchActionItem.SearchActionModeListener() {
        @Override
        public void onSearchActionModeStateChanged(boolean isActive) {
            if (isActive) {
                mPresenter.openSearch();
            } else {
                mPresenter.closeSearch();
            }
        }
    };

    public static MessagingFragment newInstance(long clubId) {
        MessagingFragment f = new MessagingFragment();

        Bundle bundle = new Bundle();
        bundle.putLong(ARG_CLUB_ID, clubId);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets the parent fragment manager and the orientation as it is at creation.
        mPresenter = new MessagingPresenterImpl(this, getParentFragmentManager(), isPortraitOrientation());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMessagesList = (ListView) view.findViewById(R.id.messagingMessagesList);
        mContentContainer = (ViewGroup) view.findViewById(R.id.messagingContentContainer);

        // 0 is used as the club id when no arguments were set.
        long clubId = (getArguments() != null) ? getArguments().getLong(ARG_CLUB_ID) : 0;

        // Views are set up before loading so presenter callbacks such as initMessagesList and
        // initDateRange find the list, footer and date label in place.
        initViews();
        mPresenter.loadData(clubId);
        hideNavigationInParentFragment();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MESSAGING.toEvent();
    }

    private void initViews() {
        mMessagesList.setOnItemClickListener(this);
        if (!isPortraitOrientation()) {
            // In landscape a single checked row marks the open message; see
            // highlightSelectedMessage.
            mMessagesList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        }

        mListFooter = LayoutInflater.from(requireContext()).inflate(R.layout.messaging_list_footer, mMessagesList, false);
        mListFooter.findViewById(R.id.messagingListLoadMoreButton).setOnClickListener(this);
        mMessagesDateRange = (TextView) mListFooter.findViewById(R.id.messagingListDateRange);
        // The footer is not selectable, so taps on it never reach onItemClick; only its load-more
        // button reacts.
        mMessagesList.addFooterView(mListFooter, null, false);
    }

    private void hideNavigationInParentFragment() {
        // Assumes the parent is an EasyCoachMainFragment inside an EasyCoachMainActivity; another
        // parent type would fail the casts.
        EasyCoachMainFragment parent = (EasyCoachMainFragment) getParentFragment();
        if (parent != null) {
            EasyCoachMainActivity activity = (EasyCoachMainActivity) parent.getBaseActivity();
            activity.showUpNavigation(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // The menu is rebuilt whenever supportInvalidateOptionsMenu is called, as initMessagesList
        // and showUnlockPremiumPlaceholder do after changing mShowMenu.
        if (mShowMenu) {
            new SearchActionItem() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Query changes reach the presenter only if it has been created.
                    if (mPresenter != null) {
                        mPresenter.onSearchQueryChanged(query);
                    }
                    return true;
                }
            }.setSearchActionModeListener(mSearchActionModeListener)
                    .addMenu(getBaseActivity(), menu, R.string.fragment_messaging_search_messages)
                    .setShowAsActionFlags((isPortraitOrientation() ? 0 : MenuItem.SHOW_AS_ACTION_IF_ROOM) | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

            // The compose entry is a submenu with email and SMS items, handled in
            // onOptionsItemSelected.
            SubMenu composeSubmenu = menu.addSubMenu(Menu.NONE, R.id.menu_messaging_add, Menu.NONE, R.string.menu_messaging_compose);
            composeSubmenu.getItem()
                    .setIcon(R.drawable.ic_plus_dark)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            composeSubmenu.add(Menu.NONE, R.id.menu_compose_email, Menu.NONE, R.string.menu_compose_email);
            composeSubmenu.add(Menu.NONE, R.id.menu_compose_sms, Menu.NONE, R.string.menu_compose_sms);

            menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.menu_refresh)
                    .setShowAsActionFlags(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_compose_email) {
            mPresenter.composeEmail();
            return true;
        } else if (id == R.id.menu_compose_sms) {
            mPresenter.composeSms();
            return true;
        } else if (id == R.id.menu_refresh) {
            mPresenter.refresh();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void initMessagesList(List<Message> messages) {
        if (!isAlive) return;

        mShowMenu = true;
        supportInvalidateOptionsMenu();

        // The scroll state of the old adapter is saved and put back after the new adapter is set,
        // so reloading keeps the user's place in the list.
        Parcelable listState = null;
        if (mMessagesList.getAdapter() != null) {
            listState = mMessagesList.onSaveInstanceState();
        }

        mAdapter = new MessagingAdapter(requireContext(), messages);
        mMessagesList.setAdapter(mAdapter);

        if (listState != null) {
            mMessagesList.onRestoreInstanceState(listState);
        }

        // The empty view is built only on the first fill and kept afterwards; filterMembersList
        // changes its title during search.
        if(mMessagesList.getEmptyView() == null) {
            View emptyView = EmptyViewFactory.buildForList(this, mMessagesList);
            emptyView.setId(R.id.listEmptyView);
            // Wrap content lets the empty view take only its own height.
            emptyView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emptyView.requestLayout();
            mMessagesList.setEmptyView(emptyView);
        }
    }

    @Override
    public void showMessageView(MessageFragment f) {
        if (!isAlive) return;
        // The message is shown in the messagingMessage container, replacing any message shown
        // before.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.messagingMessage, f)
                .commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void highlightSelectedMessage(Message message) {
        if (!isAlive || mAdapter == null) return;
        // Matches by id, not by reference; if no row has that id nothing is checked or scrolled.
        int index = -1;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Message x = mAdapter.getItem(i);
            if (x != null && message.getId() == x.getId()) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            return;
        }

        // Checking has a visible effect only in landscape, where initViews set single choice.
        mMessagesList.setItemChecked(index, true);

        final int finalIndex = index;
        // Posted so the scroll runs after the list has laid out, bringing the row to 36 dp from
        // the top over 200 ms.
        mMessagesList.post(() -> {
            //Make sure fragment is alive, user may have navigated back
            if (isAlive)
                mMessagesList.smoothScrollToPositionFromTop(finalIndex, Utils.convertDpToPx(36f, requireContext()), 200);
        });
    }

    @Override
    public void toggleAdapterSearchMode(boolean searchMode) {
        if (!isAlive) return;
        if (mAdapter != null) {
            mAdapter.setSearchMode(searchMode);

            if (!isPortraitOrientation()) {
                // Search turns single choice off; setting the adapter again makes the list rebuild
                // its rows under the new mode.
                mMessagesList.setChoiceMode(searchMode ? AbsListView.CHOICE_MODE_NONE : AbsListView.CHOICE_MODE_SINGLE);
                mMessagesList.setAdapter(mAdapter);
            }
        }

        // Invisible rather than gone, so the footer keeps its space while the load-more button is
        // hidden during search.
        ViewUtils.setVisibility(searchMode ? View.INVISIBLE : View.VISIBLE, mListFooter);

        if(!isAlive) return;
        EasyCoachMainFragment easyCoachMainFragment = (EasyCoachMainFragment) getParentFragment();
        if (easyCoachMainFragment != null) {
            if (searchMode) {
                easyCoachMainFragment.hideNavigation();
            } else {
                easyCoachMainFragment.showNavigation();
            }
        }
    }

    @Override
    public void filterMembersList(String query) {
        if (!isAlive) return;
        // mAdapter is set only in initMessagesList, which also installs the empty view, so the
        // cast below finds an empty view from EmptyViewFactory.
        if (mAdapter != null) {
            //Filter using current filter
            mAdapter.getFilter().filter(query);

            //Change text on empty view
            ((EmptyViewFactory.BaseEmptyView) mMessagesList.getEmptyView()).setTitleText(getString(R.string.empty_view_search_title, query));
        }
    }

    @Override
    public void removeMessagesListFilter(Filter.FilterListener listener) {
        if (!isAlive) return;
        if (mAdapter != null) {
            // A null query restores the full list; filtering runs asynchronously, so the listener
            // lets the caller act once the list is back.
            mAdapter.getFilter().filter(null, listener);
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
    public void showUnlockPremiumPlaceholder(boolean unlock) {
        // Stored before the alive check so the next menu build honors it even if the view is gone
        // now.
        mShowMenu = !unlock;

        if (!isAlive) return;
        supportInvalidateOptionsMenu();

        if (unlock) {
            // The placeholder replaces whatever is in messagingRoot and hides the list and menu.
            FragmentUtils.replaceChildFragment(this, R.id.messagingRoot, ClubAppPlaceholderFragment.newInstance(R.string.club_app_messaging_placeholder_title, R.string.club_app_messaging_placeholder_description,
                    R.drawable.ic_app_messaging_large_dark, Res.color(R.color.accent), BusEvents.BusEventClubAppPlaceHolderAppsReloaded.Placeholder.MESSAGING));
        } else {
            // Whatever fragment sits in messagingRoot is removed, which brings the list back.
            Fragment placeholder = getChildFragmentManager().findFragmentById(R.id.messagingRoot);
            if (placeholder != null) {
                getChildFragmentManager().beginTransaction().remove(placeholder).commit();
            }
        }
    }

    @Override
    public void showNoMessagesEmptyView() {
        if (!isAlive) return;

        // In portrait the empty view shrinks to its content height; hideNoMessagesEmptyView
        // removes the view with id android.R.id.empty from the same container.
        View emptyView = EmptyViewFactory.build(this, mContentContainer, null, R.drawable.ic_plus_dark);
        if (isPortraitOrientation()) {
            emptyView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            emptyView.requestLayout();
        }
    }

    @Override
    public void hideNoMessagesEmptyView() {
        if (isAlive) {
            mContentContainer.removeView(mContentContainer.findViewById(android.R.id.empty));
        }
    }

    @Override
    public void initDateRange(String dateFrom, String dateTo) {
        if (!isAlive) return;
        mMessagesDateRange.setText(getString(R.string.fragment_messaging_date_range, dateFrom, dateTo));
    }

    @Override
    public void showNetworkUnavailableMessage() {
        if (!isAlive) return;
        NetworkUtils.showNoNetworkConnectionDialog(requireActivity());
    }

    @Override
    public void showShowingOfflineMessages() {
        if (!isAlive) return;
        Toaster.showShort(requireContext(), R.string.fragment_messaging_showing_offline_messages);
    }

    //Load selected message
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item means no message at that position, and nothing is opened.
        Message message = (Message) parent.getItemAtPosition(position);
        if (message == null) return;

        mPresenter.openMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Only the footer's load-more button is wired to this listener in initViews.
        if (v.getId() == R.id.messagingListLoadMoreButton) {
            mPresenter.loadMoreMessages();
        }
    }

    /**
     * After a message is sent the list is reloaded for the same club; without arguments there is
     * no reload.
     */
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMessageSent beMessageSent) {
        if (getArguments() != null) {
            mPresenter.loadData(getArguments().getLong(ARG_CLUB_ID));
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventClubAppPlaceHolderAppsReloaded event) {
        // Only events for the messaging placeholder reload the list; those for other apps are
        // ignored.
        if (event.placeholder == BusEvents.BusEventClubAppPlaceHolderAppsReloaded.Placeholder.MESSAGING) {
            if (getArguments() != null) {
                long clubId = getArguments().getLong(ARG_CLUB_ID);
                mPresenter.loadData(clubId);
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_messaging;
    }

    @Override
    protected int getTitleRes() {
        return R.string.club_app_label_messaging;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public boolean shouldRegisterForEvents() {
        return true;
    }
}
