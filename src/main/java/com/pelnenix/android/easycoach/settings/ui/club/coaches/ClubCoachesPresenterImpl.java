/*
 * Loads a club's staff list off the main thread and hands it to the view. loadData starts
 * LoadClubStaffTask in forced update mode. The task downloads the club crew when a network is
 * available and the last-update record allows it, then reads the list through loadStaffMembers.
 * onPostExecute passes the list to presentData, which calls the view's initCoaches. Tapping a
 * member posts a selection event on the default EventBus.
 */
package com.pelnenix.android.easycoach.settings.ui.club.coaches;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.daos.LastUpdateDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.ui.club.ClubBasePresenter;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ClubCoachesPresenterImpl extends ClubBasePresenter implements ClubCoachesPresenter {

    public ClubCoachesPresenterImpl(ClubCoachesView view, Club club, ClubModel model, FragmentManager fragmentManager) {
        super(view, club, model, fragmentManager);
    }

    @Override
    public ClubCoachesView getView() {
        return (ClubCoachesView) super.getView();
    }

    /**
     * UPDATE_FORCE becomes the task's single parameter, which doInBackground reads as the update
     * mode.
     */
    public void loadData() {
        Utils.execute(new LoadClubStaffTask(getClub().getId()), Constants.UPDATE_FORCE);
    }

    public void presentData(List<Member> staffMembers) {
        getView().initCoaches(staffMembers);
    }

    /**
     * The event is posted rather than acted on here, so whichever subscriber listens for member
     * selection handles it.
     */
    public void selectCoach(Member member) {
        // select member
        EventBus.getDefault().post(new BusEvents.BusEventMemberSelected(member, false, true));
    }

    /**
     * The task is an inner class so it can call the enclosing presenter's loadStaffMembers and
     * presentData; it keeps the club id captured when it was started.
     */
    private class LoadClubStaffTask extends AsyncTask<Integer, Void, List<Member>> {

        private long clubId;

        private LoadClubStaffTask(long clubId) {
            this.clubId = clubId;
        }

        @Override
        protected List<Member> doInBackground(Integer... params) {
            // get update mode
            int updateMode = params == null ? Constants.UPDATE_SHORT : params[0];

            // load fresh data, if needed and allowed
            LastUpdate lastUpdate = new LastUpdateDAO().load(LastUpdate.fromClub(LastUpdate.CLUB_CREW, clubId));
            // When params is null the short mode is used; otherwise the first parameter decides.
            // The crew's last-update record then judges whether that mode calls for a refresh.
            if (NetworkUtils.isNetworkAvailable(App.getContext()) && lastUpdate.shouldUpdate(updateMode)) {
                publishProgress();
                ClubService.downloadClubCrew(App.getContext(), clubId);
            }

            // The local read runs whether or not a download happened, so without a network the
            // stored list is still shown.
            return loadStaffMembers(clubId);
        }

        @Override
        protected void onPostExecute(List<Member> staffMembers) {
            super.onPostExecute(staffMembers);
            // Back on the main thread; the view ignores the list if the fragment is no longer
            // alive.
            presentData(staffMembers);
        }
    }

    /**
     * The admin presenter overrides this. It is called from doInBackground, off the main thread.
     */
    protected List<Member> loadStaffMembers(long clubId) {
        return getModel().loadCoaches(clubId);
    }
}
