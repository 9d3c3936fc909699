/*
 * Runs the same load-and-present flow as the coaches presenter but reads admins instead. The base
 * background task calls loadStaffMembers after any network refresh, and this override redirects
 * that local read.
 */
package com.pelnenix.android.easycoach.settings.ui.club.admins;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.ui.club.coaches.ClubCoachesPresenterImpl;

import java.util.List;

public class ClubAdminsPresenterImpl extends ClubCoachesPresenterImpl implements ClubAdminsPresenter {

    public ClubAdminsPresenterImpl(ClubAdminsView view, Club club, ClubModel model, FragmentManager fragmentManager) {
        super(view, club, model, fragmentManager);
    }

    /**
     * Called from the base task's doInBackground, so it runs off the main thread and must not
     * touch views.
     */
    @Override
    protected List<Member> loadStaffMembers(long clubId) {
        return getModel().loadAdmins(clubId);
    }
}
