/*
 * Shared base for club screen presenters. It holds the view, model, club and fragment manager it
 * is given and exposes them to subclasses. Subclasses change the club and call saveClubProfile,
 * which stores and uploads it and shows the auto-save notice once.
 */
package com.pelnenix.android.easycoach.settings.ui.club;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;

import org.greenrobot.eventbus.EventBus;

public abstract class ClubBasePresenter {

    private FragmentManager mFragmentManager;
    private ClubBaseView mClubDataView;
    private ClubModel mModel;
    private Club mClub;

    /**
     * Stays true until the first save, so the auto-save message is shown only once per presenter
     * instance.
     */
    private boolean mFirstChangeFromUser = true;

    public ClubBasePresenter(ClubBaseView view, Club club, ClubModel model, FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
        this.mClubDataView = view;
        this.mModel = model;
        this.mClub = club;
    }

    protected void saveClubProfile() {
        if (mFirstChangeFromUser) {
            mClubDataView.showChangesAutomaticallySavedMessage();
            mFirstChangeFromUser = false;
        }
        mClub.setState(0);
        mModel.saveChanges(mClub);
        mModel.uploadChanges(true);
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public ClubBaseView getView() {
        return mClubDataView;
    }

    public ClubModel getModel() {
        return mModel;
    }

    public Club getClub() {
        return mClub;
    }

    protected EventBus bus() {
        return EventBus.getDefault();
    }
}
