/*
 * Drives the club search screen: a text field filters an expandable list of the user's clubs and
 * search results, a second list slides in with the clubs at a tapped map marker, and both lists
 * collapse or hide when the map is touched. SearchClubPresenterImpl loads the data and calls back
 * through the SearchClubView methods here. Event-bus handlers either forward club actions to the
 * presenter or run the show and hide animations. The two animating flags and
 * mAnimationBlockHandler are shared by those handlers, so a request that would overlap a list's
 * running animation is skipped, and a later show can cancel a pending delayed hide.
 */
package com.pelnenix.android.easycoach.finder.ui.search;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.adapters.ClubSearchAdapter;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.helpers.SimpleTextWatcher;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.animations.AnimatorListenerImpl;
import com.pelnenix.android.library.animations.ResizeWidthAnimation;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchClubFragment extends EasyCoachEventBusFragment
        implements SearchClubView, ExpandableListView.OnGroupClickListener, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Used only to schedule mHideMarkerClubsRunnable, so showMarkerClubs can remove a pending hide
     * before it fires.
     */
    private final Handler mAnimationBlockHandler = new Handler(Looper.getMainLooper()); // Block overlapping animations
    protected EditText mSearchView;
    protected View mSearchViewContainer;
    protected ExpandableListView mMainClubsList;
    protected View mMainListContainer;
    protected View mMainListExpandButton;
    protected ViewGroup mMainListExpandButtonContainer;
    protected ViewGroup mMarkerListContainer;

    private ClubSearchAdapter mClubSearchAdapter;
    private SearchClubPresenter mPresenter;
    private MapOverlayClubsAdapter mMapOverlayClubsAdapter;
    private TextView mMarkerListHeader;
    /**
     * Zero means not measured yet; hideMainClubsList fills it on its first run and reuses it after
     * that.
     */
    private int mExpandButtonWidth;
    /**
     * True from the start of a main-list show or hide until its onAnimationEnd; both show and hide
     * do nothing while it is set.
     */
    private boolean mMainListAnimating;
    private boolean mMarkerListAnimating;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mSearchView = view.findViewById(R.id.searchClubSearchView);
        mMainClubsList = view.findViewById(R.id.searchClubMainClubsList);
        mMainListContainer = view.findViewById(R.id.searchClubMainClubsListContainer);
        mMainListExpandButton = view.findViewById(R.id.searchClubMainListExpandButton);
        mMarkerListContainer = view.findViewById(R.id.searchClubMarkerClubsListContainer);
        mMainListExpandButtonContainer = view.findViewById(R.id.searchClubMainListExpandButtonContainer);
        mSearchViewContainer = view.findViewById(R.id.searchClubSearchContainer);

        mPresenter = new SearchClubPresenterImpl(this, new ClubModelImpl());
        initViews();
        // Called after initViews so that the adapter, listeners and swipe refresh exist before the
        // presenter reports any results.
        mPresenter.loadData();
    }

    private void initViews()
    {
        // Starts empty; initMyClubs supplies the clubs once the presenter has them.
        mClubSearchAdapter = new ClubSearchAdapter(getBaseActivity(), new ArrayList<>(), mMainClubsList);
        mMainClubsList.setAdapter(mClubSearchAdapter);
        mMainClubsList.setOnGroupClickListener(this);

        // A top-left pivot makes the scale animation in hideMainClubsList shrink the list toward
        // its top-left corner, so it lands on the expand button rather than collapsing toward its
        // centre.
        mMainListContainer.setPivotX(0);
        mMainListContainer.setPivotY(0);
        mSearchView.addTextChangedListener(mSearchInputListener);

        // Pull-to-refresh on the list container calls onRefresh, which asks the presenter to
        // reload the user's clubs.
        ViewUtils.initSwipeRefreshing(requireView(), R.id.searchClubMainClubsListContainer, this);

        mMainListExpandButton.setOnClickListener(view -> showMainClubsList());
    }

    private void searchClubsByQuery(CharSequence charSequence, boolean selectPrivateGroup)
    {
        // Queries shorter than the minimum still filter, but group 0 is selected right away;
        // longer ones select the results group only after filtering, and only when
        // selectPrivateGroup is true.
        if (charSequence.length() < Constants.MINIMUM_CLUB_SEARCH_QUERY_LENGTH)
        {
            mClubSearchAdapter.getFilter().filter(charSequence);
            mMainClubsList.setSelectedGroup(0);
        }
        else
        {
            // Filter runs asynchronously, so the group change has to wait for mFilterListener;
            // passing null leaves the current selection alone.
            mClubSearchAdapter.getFilter().filter(charSequence, selectPrivateGroup ? mFilterListener : null);
        }
    }

    @Override
    public int getContentView()
    {
        return R.layout.fragment_search_club;
    }

    @Override
    public void onRefresh()
    {
        mPresenter.reloadMyClubs();
    }

    @Override
    public void initMyClubs(List<Club> existingClubs)
    {
        // The presenter can answer after the view is gone, so results are dropped unless the
        // fragment is still alive.
        if (!isAlive)
        {
            return;
        }

        showMainClubsList();
        // A null club list is replaced with an empty one, so the adapter always receives a list.
        mClubSearchAdapter.setExistingClubs(existingClubs == null ? new ArrayList<>() : existingClubs);
        mMainClubsList.setSelectedGroup(0);
        // Reapply the current query without jumping to the search results group
        searchClubsByQuery(mSearchView.getText(), false);
    }

    @Override
    public void showNetworkUnavailableMessage()
    {
        if (isAlive)
        {
            hideProgress();
            NetworkUtils.showNoNetworkConnectionDialog(requireContext());
        }
    }

    @Override
    public void openWebLink(Uri uri)
    {
        // No isAlive check here, and requireContext in the catch would throw if the fragment were
        // detached.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            Toaster.showShort(requireContext(), R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void showUnknownErrorMessage()
    {
        if (isAlive)
        {
            Toaster.showShort(requireContext(), R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void showProgress()
    {
        if (isAlive)
        {
            // The change is posted through the list's message queue, so it runs on the UI thread
            // after the current pass rather than inside this call.
            mMainClubsList.post(new SwipeRefreshRunnable(requireView(), true));
        }
    }

    @Override
    public void hideProgress()
    {
        if (isAlive)
        {
            mMainClubsList.post(new SwipeRefreshRunnable(requireView(), false));
        }
    }

    private void hideMarkerClubs(int delay)
    {
        // Even a delay of 0 only queues the hide; a showMarkerClubs call made before it runs still
        // cancels it.
        mAnimationBlockHandler.postDelayed(mHideMarkerClubsRunnable, delay);
    }

    private void showMarkerClubs()
    {
        // Cancels a hide queued by a map touch, so a marker tap that follows the touch keeps the
        // list on screen.
        mAnimationBlockHandler.removeCallbacks(mHideMarkerClubsRunnable);

        // Only a GONE list is animated in; if it is VISIBLE or still sliding out, nothing happens
        // here. translationY 0 undoes the upward offset left by the hide runnable.
        if (mMarkerListContainer.getVisibility() == View.GONE)
        {
            mMarkerListContainer.setVisibility(View.VISIBLE);
            mMarkerListAnimating = true;
            mMarkerListContainer
                    .animate()
                    .translationY(0)
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(
                            new AnimatorListenerImpl()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    mMarkerListAnimating = false;
                                }
                            });
        }
    }

    private void hideMainClubsList()
    {
        // Runs only when the list is shown and idle, so repeated map touches during the 400 ms
        // animation are ignored.
        if (mMainListContainer.getVisibility() == View.VISIBLE && !mMainListAnimating)
        {
            mMainListAnimating = true;
            if (mExpandButtonWidth == 0)
            {
                mExpandButtonWidth = mSearchViewContainer.getHeight(); // Button width is SearchView height
            }
            // With the button width at 56 and the list at 560 by 800, scaleX = 56 / 560 = 0.1 and
            // scaleY = 56 / 800 = 0.07, which shrinks the list to button size at the button
            // container's top.
            float scaleX = (float) mExpandButtonWidth / mMainListContainer.getWidth();
            float scaleY = (float) mMainListExpandButton.getHeight() / mMainListContainer.getHeight();
            mMainListContainer
                    .animate()
                    .setInterpolator(new AccelerateInterpolator())
                    .scaleX(scaleX)
                    .scaleY(scaleY)
                    .y(mMainListExpandButtonContainer.getTop())
                    .setListener(
                            new AnimatorListenerImpl()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    // Visibility is switched only when the animation ends, so
                                    // showMainClubsList, which waits for GONE, cannot start
                                    // halfway through.
                                    mMainListContainer.setVisibility(View.GONE);
                                    mMainListExpandButton.setVisibility(View.VISIBLE);
                                    mMainListAnimating = false;
                                }
                            })
                    .setDuration(400)
                    .start();

            // In parallel, the button container widens from its current width to the button width
            // over 300 ms so the button has room once the list vanishes.
            ResizeWidthAnimation resizeAnimation =
                    new ResizeWidthAnimation(mMainListExpandButtonContainer, mExpandButtonWidth);
            resizeAnimation.setDuration(300);
            mMainListExpandButtonContainer.startAnimation(resizeAnimation);
            Utils.hideKeyboard(requireActivity(), mSearchView);
        }
    }

    public void showMainClubsList()
    {
        // Every call also hides the marker list, even when the main list is already open.
        hideMarkerClubs(0);

        if (!mMainListAnimating && mMainListContainer.getVisibility() == View.GONE)
        {
            mMainListAnimating = true;
            mMainListContainer.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE; the container that holds the button shrinks to width 0
            // below.
            mMainListExpandButton.setVisibility(View.INVISIBLE);

            // Scale 1 and translationY 0 undo the scale and the y move set in hideMainClubsList,
            // returning the list to its layout position.
            mMainListContainer
                    .animate()
                    .setInterpolator(new AccelerateInterpolator())
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .translationY(0)
                    .setListener(
                            new AnimatorListenerImpl()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    mMainListAnimating = false;
                                }
                            })
                    .setDuration(400)
                    .start();

            ResizeWidthAnimation resizeAnimation = new ResizeWidthAnimation(mMainListExpandButtonContainer, 0);
            resizeAnimation.setDuration(300);
            mMainListExpandButtonContainer.startAnimation(resizeAnimation);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventSearchClubAccessRequested busEvent)
    {
        mPresenter.requestAccess(busEvent.club);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventSearchClubAccessRequestCancelled busEvent)
    {
        mPresenter.cancelAccessRequest(busEvent.club);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventSearchClubInvitationResponse busEvent)
    {
        mPresenter.respondToInvitation(busEvent.club, busEvent.accept);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventGoogleMapTouchEvent busEvent)
    {
        // Only ACTION_DOWN counts. The main list hides at once; the marker list hides after 400
        // ms, and a marker selection in that window cancels that hide.
        if (busEvent.motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            hideMainClubsList();
            hideMarkerClubs(400);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventCreateClubSelected busEvent)
    {
        hideMainClubsList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventShowMapSelected busEvent)
    {
        // Choosing the map view hides both lists, the marker list with no delay.
        hideMainClubsList();
        hideMarkerClubs(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventClubLocationMarkerSelected busEvent)
    {
        // Shown before the adapter is filled, so the slide-in begins while rows are still being
        // bound.
        showMarkerClubs();
        int clubCount = busEvent.locations.size();
        List<Club> clubs = new ArrayList<>(clubCount);

        // Clubs keep the order of the event's locations, one club per location.
        for (ClubLocation location : busEvent.locations)
        {
            clubs.add(location.getClub());
        }

        if (mMapOverlayClubsAdapter == null)
        {
            // Built once on the first marker event; later events reuse this list, header and
            // adapter.
            ListView list = requireView().findViewById(R.id.searchClubMarkerClubsList);
            View headerView = LayoutInflater
                    .from(getBaseActivity())
                    .inflate(R.layout.club_management_header, list, false);
            // The header goes in before setAdapter, the order that older ListView versions
            // require, and is not selectable.
            list.addHeaderView(headerView, null, false);
            mMarkerListHeader = headerView.findViewById(android.R.id.text1);
            mMarkerListHeader.setAllCaps(false);
            list.setAdapter(mMapOverlayClubsAdapter = new MapOverlayClubsAdapter(getBaseActivity(), clubs));
        }
        else
        {
            // Clearing and refilling keeps the same adapter, so the header and list wiring stay in
            // place.
            mMapOverlayClubsAdapter.clear();
            mMapOverlayClubsAdapter.addAll(clubs);
        }

        // With no locations the header keeps its previous text. Otherwise, for 3 locations the
        // plural for quantity 3 is filled with 3 and the first location's address.
        if (!busEvent.locations.isEmpty())
        {
            String address = busEvent.locations.get(0).getAddress();
            mMarkerListHeader.setText(
                    getResources()
                            .getQuantityString(
                                    R.plurals.fragment_search_club_marker_list_header, clubCount, clubCount, address));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventSearchClubClaimSelected busEvent)
    {
        mPresenter.claimClub(busEvent.club);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventSearchClubDirectoryLinkSelected busEvent)
    {
        mPresenter.showClubHomePage(busEvent.club);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventClubDownload busEvent)
    {
        // Download events can arrive before initViews or after teardown, so both the alive state
        // and the adapter are checked.
        if (isAlive && mClubSearchAdapter != null)
        {
            mClubSearchAdapter.updateDownloadState(busEvent.clubId, busEvent.downloadState);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition, long childPosition)
    {
        // Returning true consumes group clicks, so tapping a group header never collapses or
        // expands it.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventClubsDownloaded busEvent)
    {
        if (isAlive)
        {
            // A finished club download reloads all data, which ends up in initMyClubs again.
            mPresenter.loadData();
        }
    }

    // Selects the search results group once filtering has finished
    private final Filter.FilterListener mFilterListener = count ->
    {
        // Group 1 is selected whatever the match count, even when the filter found nothing.
        if (mMainClubsList != null)
        {
            mMainClubsList.setSelectedGroup(1);
        }
    };

    /**
     * Capture search input event and search query
     */
    private final SimpleTextWatcher mSearchInputListener = new SimpleTextWatcher()
    {
        // Each edit filters with the results group selected and reopens the main list, so typing
        // while it is collapsed brings it back.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            searchClubsByQuery(s, true);
            showMainClubsList();
        }
    };

    /**
     * A static class with no reference to the fragment; it keeps only the root view and the wanted
     * refresh state until the post runs.
     */
    private static class SwipeRefreshRunnable implements Runnable
    {
        private final View view;
        private final boolean refreshing;

        private SwipeRefreshRunnable(View view, boolean refreshing)
        {
            this.refreshing = refreshing;
            this.view = view;
        }

        @Override
        public void run()
        {
            // Passes the root view together with the list container id, the same id used when
            // swipe refresh was set up.
            ViewUtils.setSwipeRefreshing(view, R.id.searchClubMainClubsListContainer, refreshing, false);
        }
    }

    private final Runnable mHideMarkerClubsRunnable = () ->
    {
        // The runnable can fire after a delay, so it checks that the fragment is alive; a hide
        // asked for during another marker-list animation is dropped, not queued.
        if (isAlive && mMarkerListContainer.getVisibility() == View.VISIBLE && !mMarkerListAnimating)
        {
            mMarkerListAnimating = true;
            // The list slides up until its bottom edge reaches the parent's top; showMarkerClubs
            // brings it back with translationY 0.
            mMarkerListContainer
                    .animate()
                    .y(-mMarkerListContainer.getHeight())
                    .setDuration(300)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(
                            new AnimatorListenerImpl()
                            {
                                @Override
                                public void onAnimationEnd(Animator animation)
                                {
                                    // GONE is set only when the slide ends, which is the state
                                    // showMarkerClubs waits for before it shows the list again.
                                    mMarkerListContainer.setVisibility(View.GONE);
                                    mMarkerListAnimating = false;
                                }
                            });
        }
    };
}
