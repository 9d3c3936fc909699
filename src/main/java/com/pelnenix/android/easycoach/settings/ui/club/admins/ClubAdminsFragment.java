/*
 * Reuses the club staff screen to list the club's admins. It plugs in a presenter that loads
 * admins instead of coaches, logs its own page-load event, and sets no empty view.
 */
package com.pelnenix.android.easycoach.settings.ui.club.admins;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.settings.ui.club.ClubFragment;
import com.pelnenix.android.easycoach.settings.ui.club.coaches.ClubCoachesFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;

public class ClubAdminsFragment extends ClubCoachesFragment implements ClubAdminsView {

    @Override
    protected ClubAdminsPresenter createPresenter(ClubFragment parent, FragmentManager fragmentManager) {
        return new ClubAdminsPresenterImpl(this, parent.getClub(), parent.getModel(), fragmentManager);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CLUB_MANAGERS.toEvent();
    }

    /**
     * Returning null means the parent's initViews passes null to setEmptyView, so an empty admin
     * grid shows no placeholder.
     */
    @Override
    protected View getEmptyView() {
        return null;
    }
}
