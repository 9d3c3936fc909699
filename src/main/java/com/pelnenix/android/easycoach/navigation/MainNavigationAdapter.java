/*
 * Drives the main screen's tab pager from a fixed, ordered set of four club apps (home, calendar,
 * members, messaging), which sets both the tab positions and which fragment each page builds.
 * Calendar, members and messaging pages get the saved club id, and home gets the current member's
 * id. init connects the pager and tab layout to this adapter, shows each tab as a tinted icon and
 * selects the app the caller asks for. Whenever an app becomes selected, by that first selection
 * or by a page change, the toolbar title is updated, the app type is saved to preferences and a
 * page-load event is logged.
 */
package com.pelnenix.android.easycoach.navigation;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarFragment;
import com.pelnenix.android.easycoach.community.ui.main.CommunityFragment;
import com.pelnenix.android.easycoach.crm.ui.main.CrmFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.ClubApp;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.home.HomeFragment;
import com.pelnenix.android.easycoach.messaging.ui.main.MessagingFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainNavigationAdapter extends FragmentPagerAdapter {

    /**
     * Keyed by app type; the map is a LinkedHashMap, so iteration order is insertion order, and
     * that order fixes each tab position.
     */
    private final HashMap<String, ClubApp> mClubApps;
    /**
     * Filled as a side effect of initClubApps, so it is complete once the constructor has run;
     * used only to choose the analytics event for an app type.
     */
    private final HashMap<String, LogEvent.PageLoad> mClubAppPageLoads = new LinkedHashMap<>(4);
    /**
     * Position-indexed view of the app keys: home is 0, calendar 1, members 2, messaging 3. Every
     * position lookup goes through this list.
     */
    private final List<String> mClubAppTypes;
    private final int mTabCount;
    private Toolbar mToolbar;

    private long mActiveClubId;
    private long mActiveMemberId;

    public MainNavigationAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);

        // Load club app configuration.
        mClubApps = initClubApps();
        // Four apps give four pages and four tabs.
        mTabCount = mClubApps.size();

        // Active entities.
        mActiveClubId = PrefUtils.loadSelectedClub();
        // Resolves the local member id from the logged-in user's API id; only the home page uses
        // it.
        mActiveMemberId = new MemberDAO().loadId(PrefUtils.getUserApiId());

        // Copied from the map's key set after initClubApps, so list index and insertion order
        // match.
        mClubAppTypes = new ArrayList<>(mClubApps.keySet());
    }

    /**
     * Builds the apps in tab order and, for each, records its page-load event in
     * mClubAppPageLoads. To add an app, put it here and add a matching case in getItem.
     */
    private HashMap<String, ClubApp> initClubApps() {
        final HashMap<String, ClubApp> apps = new LinkedHashMap<>(4);
        apps.put(
                "home",
                new ClubApp(
                        "home",
                        Res.string(R.string.club_app_label_home),
                        R.drawable.ic_app_home_dark,
                        "#2C9FA7")
        );
        mClubAppPageLoads.put("home", LogEvent.PageLoad.HOME);

        apps.put(
                "calendar",
                new ClubApp(
                        "calendar",
                        Res.string(R.string.club_app_label_calendar),
                        R.drawable.ic_app_calendar_dark,
                        "#2C9FA7")
        );
        mClubAppPageLoads.put("calendar", LogEvent.PageLoad.CALENDAR);

        apps.put(
                "members",
                new ClubApp(
                        "members",
                        Res.string(R.string.club_app_label_crm),
                        R.drawable.ic_app_crm_dark,
                        "#6FBB64")
        );
        mClubAppPageLoads.put("members", LogEvent.PageLoad.CRM);

        apps.put(
                "messaging",
                new ClubApp(
                        "messaging",
                        Res.string(R.string.club_app_label_messaging),
                        R.drawable.ic_app_messaging_dark,
                        "#4EB5AA")
        );
        mClubAppPageLoads.put("messaging", LogEvent.PageLoad.MESSAGING);

        return apps;
    }

    @Override
    public Fragment getItem(int position) {

        // The switch depends on the type strings matching the keys put in initClubApps; a position
        // outside 0 to 3 fails earlier, inside the list lookup.
        String clubApp = getClubAppTypeFromPosition(position);
        switch (clubApp) {
            case "calendar":
                return newCalendarFragment();

            case "members":
                return newCrmFragment();

            case "home":
                return newHomeFragment();

            case "messaging":
                return newMessagingFragment();

            default:
                // Reached only if a key is added in initClubApps without a matching case here.
                throw new IllegalArgumentException("Unsupported position");
        }
    }

    @Override
    public final int getCount() {
        return mTabCount;
    }

    public final void init(ViewPager viewPager, TabLayout tabLayout, Toolbar toolbar,
                           String selectedClubApp) {
        // Must be stored before initTabs, which posts the first title update to this toolbar.
        mToolbar = toolbar;

        // Set the offscreen limit.
        viewPager.setOffscreenPageLimit(mTabCount);

        // Set adapter.
        viewPager.setAdapter(this);

        // Setup with tab layout.
        tabLayout.setupWithViewPager(viewPager);

        // Configure tabs.
        initTabs(tabLayout, selectedClubApp, Res.colorStateList(R.color.icon_selector_tab));

        // Set event listeners.
        viewPager.addOnPageChangeListener(new OnPageChangeListener(tabLayout));
    }

    /**
     * Tabs come from setupWithViewPager, so there is one per page in adapter order. Each gets the
     * app's icon and no text. If selectedClubApp matches no app type, no tab is selected here and
     * no title, preference or analytics update is posted.
     */
    private void initTabs(TabLayout tabLayout, String selectedClubApp, ColorStateList tabColors) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final boolean shouldSelectTab = getClubAppTypeFromPosition(i).equals(selectedClubApp);

            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setIcon(getPageIcon(i));
            tab.setText(null);

            // Set tab color.
            Drawable tabIcon = DrawableCompat.wrap(tab.getIcon().mutate());
            // The icon is mutated before tinting so this tab's tint does not change other
            // drawables that share the same resource state.
            DrawableCompat.setTintList(tabIcon, tabColors);
            tab.setIcon(tabIcon);

            if (shouldSelectTab) {
                // Select a neighbouring tab before the target tab.
                int tabToSelect = i == tabLayout.getTabCount() - 1 ? 0 : i + 1;
                // Moving to a neighbour first turns the target's select() into a real selection
                // change even if it was already selected. For example, target 0 first selects 1,
                // and target 3, the last tab, first selects 0.
                tabLayout.getTabAt(tabToSelect).select();
                tab.select();

                // Update the toolbar with proper title.
                final int position = i;
                // Runs on the toolbar's message queue after init returns. It applies the title,
                // preference save and analytics for the first selected app, which also run on any
                // later page change.
                mToolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        selectClubApp(position);
                    }
                });
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The toolbar title comes from here; tab text is cleared in initTabs, so tabs show only
        // icons.
        return getClubAppFromPosition(position).getLabel();
    }

    public int getPageIcon(int position) {
        return getClubAppFromPosition(position).getIconRes();
    }

    public String getClubAppTypeFromPosition(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to 3.
        return mClubAppTypes.get(position);
    }

    private ClubApp getClubAppFromPosition(int position) {
        return mClubApps.get(getClubAppTypeFromPosition(position));
    }

    private int getPositionFromClubAppType(String clubAppType) {
        // Returns -1 for an unknown app type.
        return mClubAppTypes.indexOf(clubAppType);
    }

    public void navigateTo(TabLayout tabLayout, String clubAppType) {
        final int position = getPositionFromClubAppType(clubAppType);
        // Unknown types and positions past the tab count are ignored, so navigation does nothing
        // rather than throwing.
        if (position != -1 && position < tabLayout.getTabCount()) {
            tabLayout.getTabAt(position).select();
        }
    }

    public String getCurrentPosition(TabLayout tabLayout) {
        // Expects a selected tab; getSelectedTabPosition returns -1 when none is selected, and the
        // list lookup would then throw.
        return getClubAppTypeFromPosition(tabLayout.getSelectedTabPosition());
    }

    /**
     * Shared by the first selection posted from initTabs and by every page change, so a selected
     * app always gets the title, the saved preference and the analytics event.
     */
    private void selectClubApp(int position) {
        mToolbar.setTitle(getPageTitle(position));

        // Save position.
        final String clubAppType = getClubAppTypeFromPosition(position);
        PrefUtils.saveSelectedClubApp(clubAppType);

        // Track pageview.
        logAnalyticsEvent(clubAppType);
    }

    /**
     * Create new calendar fragment.
     */
    Fragment newCalendarFragment() {
        return CalendarFragment.newInstance(mActiveClubId);
    }

    /**
     * Create new CRM fragment.
     */
    Fragment newCrmFragment() {
        return CrmFragment.newInstance(mActiveClubId);
    }

    /**
     * Create new community app fragment.
     */
    Fragment newCommunityFragment() {
        return CommunityFragment.newInstance(mActiveClubId);
    }

    /**
     * Create new home fragment.
     */
    Fragment newHomeFragment() {
        return HomeFragment.newInstance(mActiveMemberId);
    }

    /**
     * Create new message app fragment.
     */
    Fragment newMessagingFragment() {
        return MessagingFragment.newInstance(mActiveClubId);
    }

    /**
     * All four app types have an entry, so the null check matters only for a type not set up in
     * initClubApps.
     */
    private void logAnalyticsEvent(String clubAppType) {

        // Log the page load.
        final LogEvent.PageLoad pageLoad = mClubAppPageLoads.get(clubAppType);

        if (pageLoad != null) {
            final LogEvent logEvent = pageLoad.toEvent();

            // Only the calendar event has an extra "view" parameter, taken from the date range of
            // the saved calendar state.
            if (pageLoad == LogEvent.PageLoad.CALENDAR) {
                // Append the "view" parameter as well.
                LogUtils.onEvent(logEvent.param("view", PrefUtils.loadCalendarSavedState().getDateRange()));
            } else {
                LogUtils.onEvent(logEvent);
            }
        }
    }

    /**
     * Extends the tab layout's own page listener so the tab indicator follows swipes, and adds the
     * app selection on top.
     */
    private class OnPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {

        public OnPageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }

        @Override
        public void onPageSelected(int position) {
            // super keeps the selected tab in step with the pager before the title and analytics
            // update.
            super.onPageSelected(position);

            selectClubApp(position);

            // Position 0 is home, following the insertion order in initClubApps.
            if (position == 0) {
                EventBus.getDefault().post(new BusEvents.HomePageSelectedNotification());
            }
        }
    }
}
