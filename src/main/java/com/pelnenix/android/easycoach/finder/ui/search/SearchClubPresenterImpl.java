/*
 * Presenter for the club search screen: each request runs as an AsyncTask through Utils.execute
 * and reports back through SearchClubView. Loading reads the locally stored clubs and hands them
 * to the view. Access requests and invitation replies check the network first. In the background
 * they make sure the current user's profile is stored locally, then call FinderService. On success
 * they re-download the user's clubs and post BusEventClubsDownloaded, so the locations map reloads
 * its clubs.
 */
package com.pelnenix.android.easycoach.finder.ui.search;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.api.services.FinderService;
import com.pelnenix.android.easycoach.api.services.MemberService;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.finder.data.DownloadClubsTask;
import com.pelnenix.android.easycoach.services.ClubDownloadService;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchClubPresenterImpl implements SearchClubPresenter {

    /**
     * Set once in the constructor; task callbacks reach it on the main thread through
     * onPostExecute and onProgressUpdate.
     */
    private SearchClubView mView;
    private ClubModel mModel;

    public SearchClubPresenterImpl(SearchClubView view, ClubModel model) {
        mView = view;
        mModel = model;
    }

    private SearchClubView getView() {
        return mView;
    }

    @Override
    public void loadData() {
        // The result arrives in LoadClubsTask.onPostExecute, which hides progress before passing
        // the list to the view.
        Utils.execute(new LoadClubsTask());
    }

    private void presentData(List<Club> clubs) {
        getView().initMyClubs(clubs);
    }

    @Override
    public void requestAccess(Club club) {

        executeSimpleNetworkTask(new AccessRequestUploadTask(App.getContext(), club.getApiId(), false));
    }

    @Override
    public void cancelAccessRequest(Club club) {
        // Same task as requestAccess; the true flag asks FinderService to remove the request
        // instead of creating it.
        executeSimpleNetworkTask(new AccessRequestUploadTask(App.getContext(), club.getApiId(), true));
    }

    /**
     * @param accept true iff accepted
     */
    @Override
    public void respondToInvitation(Club club, boolean accept) {
        // The constructor takes the local id before the API id; the API id goes with the reply,
        // and the local id is used only to download the club after acceptance.
        executeSimpleNetworkTask(new InvitationResponseUploadTask(App.getContext(), club.getId(), club.getApiId(), accept));
    }

    @Override
    public void reloadMyClubs() {
        // Passes 0 as the single Integer argument of DownloadClubsTask.
        downloadMyClubs(0);
    }

    // Download club details for user
    private void downloadMyClubs(int clubId) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new DownloadClubsTask(App.getContext()), new Integer[]{clubId});
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    @Override
    public void claimClub(Club club) {

        // Claiming and showing the home page both open the directory link; a null or empty link
        // does nothing.
        if (!TextUtils.isEmpty(club.getDirectoryLink())) {
            getView().openWebLink(Uri.parse(club.getDirectoryLink()));
        }
    }

    @Override
    public void showClubHomePage(Club club) {
        if (!TextUtils.isEmpty(club.getDirectoryLink())) {
            getView().openWebLink(Uri.parse(club.getDirectoryLink()));
        }
    }

    /**
     * Checking before queueing lets the view show the offline message at once; the tasks check
     * again in the background, and a connection lost in between ends as a false result and the
     * unknown error message.
     */
    private void executeSimpleNetworkTask(AsyncTask<Void, ?, ?> task) {
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(task);
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    /*
    Asynchronous tasks
     */

    private class LoadClubsTask extends AsyncTask<Void, Void, List<Club>> {

        @Override
        protected List<Club> doInBackground(Void... params) {
            // Passes false as the only argument of loadClubs, the same call the locations map uses
            // for its club lookup.
            return mModel.loadClubs(false);
        }

        @Override
        protected void onPostExecute(List<Club> clubs) {
            super.onPostExecute(clubs);
            getView().hideProgress();
            presentData(clubs);
        }
    }

    /**
     * Network task that handles and uploads user's club access request
     */
    private class AccessRequestUploadTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        // ID of club API
        private long clubApiId;
        // Whether remove (instead of create) allowView request
        private boolean remove;

        private AccessRequestUploadTask(Context context, long clubApiId, boolean remove) {
            this.context = context;
            this.clubApiId = clubApiId;
            this.remove = remove;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean success = false;

            if (NetworkUtils.isNetworkAvailable(context)) {
                // Progress is published only after connectivity is confirmed, so onProgressUpdate
                // shows it on the main thread while the upload runs.
                publishProgress();

                MemberDAO memberDAO = new MemberDAO();
                // A local id of 0 from loadId makes the task fetch the profile before sending the
                // request.
                if (memberDAO.loadId(PrefUtils.getUserApiId()) == 0) {
                    // User is not stored locally, download
                    // profile
                    MemberService.downloadUserProfile(context);
                }

                success = FinderService.requestAccess(context, clubApiId, remove);

                // The clubs are re-downloaded here in the background, so they are stored before
                // onPostExecute posts the event.
                if (success) {
                    ClubService.downloadClubs(context);
                }
            }

            return success;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            getView().showProgress();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Progress is hidden on both outcomes; result is never null because doInBackground
            // returns a boxed primitive.
            getView().hideProgress();

            if (result) {
                // SearchClubLocationsFragment subscribes to this event and reloads its clubs from
                // the database.
                EventBus.getDefault().post(new BusEvents.BusEventClubsDownloaded());
            } else {
                getView().showUnknownErrorMessage();
            }
        }
    }

    /**
     * Asynchronous task which accepts or denies invitations
     */
    private class InvitationResponseUploadTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        // API ID of club
        private long clubApiId;
        /**
         * Local database id, used only for ClubDownloadService after an accepted invitation.
         */
        private long clubId;

        // Accept or decline club invitation
        private boolean accept;

        private InvitationResponseUploadTask(Context context, long clubId, long clubApiId, boolean accept) {
            this.context = context;
            this.clubId = clubId;
            this.clubApiId = clubApiId;
            this.accept = accept;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            boolean success = false;

            if (NetworkUtils.isNetworkAvailable(context)) {
                publishProgress();

                MemberDAO memberDAO = new MemberDAO();
                if (memberDAO.loadId(PrefUtils.getUserApiId()) == 0) {
                    // User is not stored locally, download
                    // profile
                    MemberService.downloadUserProfile(context);
                }

                success = FinderService.respondClubInvitation(context, clubApiId, accept);

                if (success) {
                    ClubService.downloadClubs(context);
                }
            }

            return success;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            getView().showProgress();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            getView().hideProgress();

            if (result) {
                EventBus.getDefault().post(new BusEvents.BusEventClubsDownloaded());

                // A declined invitation stops after the event; only acceptance forces a download
                // of that club by its local id.
                if (accept) {
                    // Invitation accepted, download club
                    ClubDownloadService.start(context, clubId, Constants.UPDATE_FORCE);
                }

            } else {
                getView().showUnknownErrorMessage();
            }
        }
    }
}
