/*
 * Base for screens that host a navigation list, a header fragment and a content area as child
 * fragments under their own toolbar. Selecting a navigation item replaces the content fragment. In
 * portrait each replacement is added to the child back stack, and a back-stack listener switches
 * between navigation plus header (count 0) and content (count 1). The back-stack count and
 * selected item are kept in saved state. While resumed, back presses go to the NavigationView
 * against the child fragment manager. On view destruction the activity toolbar and the primary
 * status bar color are restored.
 */
package com.pelnenix.android.easycoach.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.data.NavigationItem;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.NavigationView;

import java.util.List;

public abstract class EasyCoachBaseContainerFragment extends EasyCoachEventBusFragment
        implements EasyCoachBaseActivity.OnBackPressedListener, NavigationView.OnNavigationItemSelected {

    private static final String ARG_SELECTED_NAVIGATION_ITEM = "selected_navigation_item";
    private static final String ARG_BACK_STACK_ENTRY_COUNT = "back_stack_entry_count";
    protected ViewGroup mContainer;
    protected Toolbar mToolbar;
    protected ViewGroup mHeaderContainer;
    protected NavigationView mNavigation;
    protected View mBackgroundColorView;
    private NavigationItem mSelectedNavigationItem;
    /**
     * Primary color read in onViewCreated and put back on the status bar in onDestroyView.
     */
    int mStatusBarColor;
    private static final int HEADER_REVEAL_DURATION = 300;

    /**
     * Last child back-stack size seen; views are only re-prepared when the new size differs from
     * it.
     */
    private int mBackStackEntryCount;

    /**
     * Registered only in portrait. A count above 1 changes nothing, since
     * prepareViewsForNavigation handles only 0 and 1.
     */
    private final FragmentManager.OnBackStackChangedListener mBackStackChangedListener = () -> {
        int newBackStackEntryCount = getChildFragmentManager().getBackStackEntryCount();
        if (mBackStackEntryCount != newBackStackEntryCount) {
            prepareViewsForNavigation(newBackStackEntryCount);
        }

        mBackStackEntryCount = newBackStackEntryCount;
    };

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ARG_BACK_STACK_ENTRY_COUNT, mBackStackEntryCount);
        outState.putParcelable(ARG_SELECTED_NAVIGATION_ITEM, mSelectedNavigationItem);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNavigation = (NavigationView) view.findViewById(R.id.containerNavigation);
        mHeaderContainer = (ViewGroup) view.findViewById(R.id.containerChildHeader);
        mToolbar = (Toolbar) view.findViewById(R.id.containerToolbar);
        mContainer = (ViewGroup) view.findViewById(R.id.containerChildContent);
        mBackgroundColorView = view.findViewById(R.id.containerHeaderBackground);
        mStatusBarColor = ContextCompat.getColor(requireContext(), R.color.primary);

        // Restored before initViews and prepareViewsForNavigation below, which read these values.
        if (savedInstanceState != null) {
            mBackStackEntryCount = savedInstanceState.getInt(ARG_BACK_STACK_ENTRY_COUNT);
            mSelectedNavigationItem = savedInstanceState.getParcelable(ARG_SELECTED_NAVIGATION_ITEM);
        }

        // The cast requires the host to be EasyCoachMainActivity; any other activity type throws
        // ClassCastException here.
        EasyCoachMainActivity activity = (EasyCoachMainActivity) getBaseActivity();

        if (activity != null) {
            activity.showToolbar(false);
            activity.setActiveToolbar(mToolbar);
        }

        initViews();

        // Only on first creation, because after recreation the child fragment manager restores the
        // header fragment itself.
        if (savedInstanceState == null) {
            Fragment headerFragment = getHeaderFragment();
            if (headerFragment != null) {
                FragmentUtils.replaceChildFragment(this, R.id.containerChildHeader, headerFragment);
            }
        }

        // In landscape no listener is attached, and the views stay as the layout shows them.
        if (isPortraitOrientation()) {
            getChildFragmentManager().addOnBackStackChangedListener(mBackStackChangedListener);

            prepareViewsForNavigation(mBackStackEntryCount);
        }

        updateHeaderColor();

        View backButton = view.findViewById(R.id.containerBackButton);
        if (backButton != null) {
            backButton.setOnClickListener((clickedView) -> handleBackButtonClick());
        }
    }

    /**
     * The reveal animation runs only while no item is selected, for example not after recreation
     * with a restored selection. The status bar gets the header color passed through
     * Utils.darkenColor with 0.3.
     */
    public void updateHeaderColor() {
        int color = getHeaderBackgroundColor();
        mBackgroundColorView.setBackgroundColor(color);

        if (mSelectedNavigationItem == null) {
            circularRevealHeaderBackground();
        }

        changeProgressColor(color);
        setStatusBarColor(Utils.darkenColor(color, 0.3f));
    }

    /**
     * In landscape with no selection, the toolbar title is left unchanged.
     */
    private void initViews() {
        if (mSelectedNavigationItem != null) {
            mToolbar.setTitle(mSelectedNavigationItem.getLabel());
        } else if (isPortraitOrientation()) {
            mToolbar.setTitle(null);
        }

        mNavigation.setListener(this);
    }


    @Override public void onNavigationItemSelected(NavigationItem item) {
        mSelectedNavigationItem = item;

        replaceFragment(mSelectedNavigationItem.getClazz(), mSelectedNavigationItem.getArgs());
        mToolbar.setTitle(mSelectedNavigationItem.getLabel());
    }

    /**
     * Portrait uses no exit animation (0) and adds the transaction to the child back stack;
     * landscape slides the old fragment out to the bottom and does not stack it. The fragment is
     * tagged with its class's simple name.
     */
    private void replaceFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment fragment = EasyCoachBaseFragment.instantiate(fragmentClass, args);

        int animationResource = isPortraitOrientation() ? 0 : R.anim.exit_to_bottom_fast;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_bottom_fast, animationResource, R.anim.enter_from_bottom_fast, animationResource)
                .replace(R.id.containerChildContent, fragment, fragment.getClass().getSimpleName());

        if (isPortraitOrientation()) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    /**
     * Returns null before the fragment is added, since getChildFragmentManager would throw when
     * detached.
     */
    public Fragment getContentFragment() {
        if (!isAdded()) {
            return null;
        }

        return getChildFragmentManager().findFragmentById(R.id.containerChildContent);
    }

    /**
     * Count 0 hides content, clears the title and shows navigation and header; count 1 does the
     * reverse. For example, back from the first content fragment drops 1 to 0 and brings the list
     * back.
     */
    private void prepareViewsForNavigation(int backStackEntryCount) {
        if (backStackEntryCount == 0) {
            mToolbar.setTitle(null);
            mContainer.setVisibility(View.GONE);

            ViewUtils.setVisibility(true, getNavigationContainerView(), mHeaderContainer);
        } else if (backStackEntryCount == 1) {
            mContainer.setVisibility(View.VISIBLE);

            ViewUtils.setVisibility(false, getNavigationContainerView(), mHeaderContainer);
        }
    }

    protected View getNavigationContainerView() {
        return mNavigation;
    }

    /**
     * Posted so the widths are read after layout, and isAlive is checked again when the runnable
     * runs. The circle is centered at half the header width, and vertically at the header padding
     * plus half the icon size. Its radius grows from 0 to the view width over 300 ms.
     */
    private void circularRevealHeaderBackground() {
        if (isAlive) {
            mBackgroundColorView.post(() -> {
                if (isAlive) {
                    int x = mHeaderContainer.getWidth() / 2;
                    int y = Res.dimen(R.dimen.container_header_padding) + Res.dimen(R.dimen.container_header_icon_size) / 2;
                    int endRadius = mBackgroundColorView.getWidth();
                    ViewAnimationUtils.createCircularReveal(mBackgroundColorView, x, y, 0, endRadius).
                            setDuration(HEADER_REVEAL_DURATION).start();
                }
            });
        }
    }

    /**
     * Skipped when not alive, so requireActivity is not called.
     */
    private void setStatusBarColor(int color) {
        if (isAlive) {
            requireActivity().getWindow().setStatusBarColor(color);
        }
    }


    protected Fragment getHeaderFragment() {
        return null;
    }

    public int getHeaderBackgroundColor() {
        return ContextCompat.getColor(requireContext(), R.color.accent);
    }

    /**
     * Pops the activity back stack only when this fragment sits in R.id.fragment_container;
     * otherwise it does nothing.
     */
    public void close() {
        if (getId() == R.id.fragment_container && getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override public boolean hasToolbarMenu() {
        return true;
    }

    /**
     * Registered only while resumed, so a paused container never receives back presses.
     */
    @Override public void onResume() {
        super.onResume();

        addOnBackPressedListener(this);
    }

    @Override public void onPause() {
        super.onPause();

        removeOnBackPressedListener(this);
    }

    /**
     * Runs before super while the activity and views are still reachable. Removing the back-stack
     * listener is harmless in landscape, where it was never added.
     */
    @Override public void onDestroyView() {
        if (getActivity() instanceof EasyCoachMainActivity) {
            ((EasyCoachMainActivity) getActivity()).showToolbar(true);
        }

        setStatusBarColor(mStatusBarColor);

        getChildFragmentManager().removeOnBackStackChangedListener(mBackStackChangedListener);

        super.onDestroyView();
    }

    @Override public boolean shouldRegisterForEvents() {
        return false;
    }

    /**
     * Returns false when there is no navigation view, leaving the back press to the activity.
     */
    @Override public boolean onBackPressedConsumed() {
        NavigationView navigation = getNavigationView();
        return navigation != null && navigation.navigateBack(getChildFragmentManager());
    }

    public void setNavigation(List<NavigationItem> navigationItems) {
        NavigationView navigation = getNavigationView();
        if (navigation != null) {
            navigation.setNavigation(this, navigationItems);
        }
    }

    /**
     * Skips the redirect when the content already shows a fragment of exactly that class;
     * subclasses do not count as a match.
     */
    public void redirectNavigation(Class<? extends Fragment> clazz) {
        Fragment fragment = getContentFragment();

        if (fragment == null || !fragment.getClass().equals(clazz)) {
            if (getNavigationView() != null) {
                getNavigationView().redirect(clazz);
            }
        }
    }

    public void updateNavigationItem(NavigationItem item) {
        NavigationView navigation = getNavigationView();
        if (navigation != null) {
            navigation.updateNavigationItem(item);
        }
    }

    private NavigationView getNavigationView() {
        return mNavigation;
    }

    public void handleBackButtonClick() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override public int getContentView() {
        return R.layout.fragment_child_container;
    }
}
