/*
 * Container screen for one club. It loads the club and its model from the id argument, shows a
 * club header, and sets up four navigation tabs for profile, coaches, admins and locations. Child
 * fragments reach the club and model through getters, and pending changes are uploaded whenever
 * the screen pauses.
 */
package com.pelnenix.android.easycoach.settings.ui.club;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.NavigationItem;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.settings.ui.club.admins.ClubAdminsFragment;
import com.pelnenix.android.easycoach.settings.ui.club.coaches.ClubCoachesFragment;
import com.pelnenix.android.easycoach.settings.ui.club.header.ClubHeaderFragment;
import com.pelnenix.android.easycoach.settings.ui.club.profile.ClubProfileFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

import java.util.ArrayList;
import java.util.List;

public class ClubFragment extends EasyCoachBaseContainerFragment {

    /**
     * Argument key for the club id. It is the same string as the dialog's key, and this same
     * bundle is passed on to every tab.
     */
    public static final String ARG_CLUB_ID = "club_id";

    private Club mClub;
    private ClubModel mModel;

    /**
     * @param clubId club id
     * @return Tabs fragment for club
     */
    public static Fragment newInstance(long clubId) {
        Fragment fragment = new ClubFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_CLUB_ID, clubId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Club getClub() {
        return mClub;
    }

    public ClubModel getModel() {
        return mModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments from newInstance; a missing id reads as 0. The club is loaded here so it
        // is ready before the views and child tabs ask for it.
        long clubId = getArguments().getLong(ARG_CLUB_ID);
        mModel =new ClubModelImpl();
        mClub = mModel.loadById(clubId);
    }

    @Override
    protected Fragment getHeaderFragment() {
        return new ClubHeaderFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uploads on every pause, so edits made in any tab are sent when the screen leaves the
        // foreground.
        mModel.uploadChanges(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tabs appear in this order. Each gets this fragment's own arguments, so every tab can
        // read the club id from its bundle.
        List<NavigationItem> fragments = new ArrayList<>();
        fragments.add(new NavigationItem(ClubProfileFragment.class, getArguments(),
                getString(R.string.fragment_navigation_group_profile), R.drawable.ic_nav_info_24));
        fragments.add(new NavigationItem(ClubCoachesFragment.class, getArguments(),
                getString(R.string.fragment_navigation_club_coaches), R.drawable.ic_nav_group_24));
        fragments.add(new NavigationItem(ClubAdminsFragment.class, getArguments(),
                getString(R.string.fragment_navigation_club_admins), R.drawable.ic_nav_group_24));
        fragments.add(new NavigationItem(ClubLocationsFragment.class, getArguments(),
                getString(R.string.fragment_navigation_club_locations), R.drawable.ic_nav_location_24));
        setNavigation(fragments);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CLUB.toEvent();
    }

}
