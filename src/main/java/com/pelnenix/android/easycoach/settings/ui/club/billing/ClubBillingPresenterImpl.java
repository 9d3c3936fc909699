/*
 * Keeps the club, model, view and fragment manager for the billing screen through the shared club
 * presenter base, and adds only a typed view accessor.
 */
package com.pelnenix.android.easycoach.settings.ui.club.billing;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.ui.club.ClubBasePresenter;

public class ClubBillingPresenterImpl extends ClubBasePresenter implements ClubBillingPresenter {

    public ClubBillingPresenterImpl(ClubBillingView view, Club club, ClubModel model, FragmentManager fragmentManager) {
        super(view, club, model, fragmentManager);
    }

    /**
     * The cast holds because the constructor only accepts a ClubBillingView.
     */
    @Override
    public ClubBillingView getView() {
        return (ClubBillingView) super.getView();
    }
}
