/*
 * Requests a link from the server that a member can use to renew their own profile data, then lets
 * the view copy or share it. onRequestProfileDataUpdate checks the network and starts one
 * background task at a time. The task looks up the selected club's server id, posts the request
 * and returns the link or null. The result is shown on the main thread.
 * mIsRequestProfileDataTaskRunning is the state shared between the presenter and the task.
 */
package com.pelnenix.android.easycoach.crm.ui.member.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.RequestMemberProfileData;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.crm.ui.member.MemberPresenter;
import com.pelnenix.android.easycoach.crm.ui.member.MemberView;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.helpers.Clipboard;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

public class MemberPresenterImpl extends MemberBasePresenter implements MemberPresenter {

    /**
     * Set in onPreExecute and cleared in onPostExecute, which AsyncTask runs on the main thread;
     * while it is true, further taps start no new request.
     */
    private boolean mIsRequestProfileDataTaskRunning;

    @Override
    public MemberView getView() {
        // The view given to the constructor must also implement MemberView, or this cast throws on
        // first use.
        return (MemberView) super.getView();
    }

    public MemberPresenterImpl(MemberBaseView view, Member member, ClubMemberRights memberRights, MemberModel model) {
        super(view, member, memberRights, model, null);
    }

    @Override
    public void onRequestProfileDataUpdate() {
        // Without a connection no task is started and only the dialog is shown.
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            // The selected club and the member are captured now, so the request uses the values
            // current at the tap.
            if (!mIsRequestProfileDataTaskRunning) Utils.execute(new LoadProfileDataRequestLink(App.getContext(), PrefUtils.loadSelectedClub(), getMember()));
        } else {
            getView().showNetworkUnavailableDialog();
        }

    }

    @Override
    public void copyRequestDataLinkToClipBoard(String link) {
        Clipboard.copy(App.getContext(), link);
        // The view gets the same link that was copied, so the message can show it.
        getView().showRequestProfileDataLinkCopiedMessage(link);
    }

    @Override
    public void shareRequestDataLink(String link) {
        getView().startShareLinkIntent(Utils.createShareIntent(link));
    }

    /**
     * Produces either a non-empty profile-request link or null; every failure collapses to null.
     */
    private class LoadProfileDataRequestLink extends AsyncTask<Void,Void,String> {

        private long clubId;
        private Member member;

        private Context context;

        public LoadProfileDataRequestLink(Context context, long clubId, Member member) {
            this.clubId = clubId;
            this.member = member;
            this.context = context;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getView().showProgress();
            // Set here rather than in the presenter, so the flag is true only once the task has
            // actually been started.
            mIsRequestProfileDataTaskRunning = true;
        }

        @Override
        protected String doInBackground(Void... params) {
            long apiId = new ClubDAO().loadApiId(clubId);
            // A zero server id is treated as not available: null is returned with no network call,
            // and onPostExecute reports it as a failure.
            if (apiId == 0) return null;

            // The request body carries the member's server id, and the path carries the club's
            // server id from the local database.
            APIHelper helper = SyncUtils.executeApiCall(API.post().requestMemberProfileData(apiId, new RequestMemberProfileData(member.getApiId())));

            if (helper != null) {
                String link = helper.requestMemberProfileLink;
                // A successful response with an empty link still counts as a failure.
                if (helper.wasSuccessful() && !TextUtils.isEmpty(link)) return link;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String link) {
            super.onPostExecute(link);
            getView().hideProgress();
            // Null covers each failure path: zero club id, null helper, unsuccessful call or empty
            // link.
            if (link == null) {
                getView().showRequestProfileDataFailedMessage();
            } else {
                // The event is logged only when a link was received.
                LogUtils.onEvent(new LogEvent(LogEvent.EventL.REQUEST_MEMBER_PROFILE_RENEWAL));
                getView().showRequestProfileDataLinkReceived(link, member.getName());
            }
            // Cleared last, after the view is updated, so the next tap can start a new request.
            mIsRequestProfileDataTaskRunning = false;
        }
    }
}
