/*
 * Tutorial screen for the availability link that, once the user chooses to send it, replaces its
 * whole content with AvailabilityLinkShareFragment. A DownloadMemberProfileTask fetches the
 * member's profile link in the background as soon as the screen opens and stores the result in
 * mMember. The primary button opens the share view directly when mMember is set; otherwise it
 * starts a new download with a progress dialog, which reopens the share view on success. The link
 * is kept in the instance state, so a recreated activity can jump straight back to the share view.
 */
package com.pelnenix.android.easycoach.tutorial.ui.availabilitylink;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.core.view.WindowInsetsControllerCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModelImpl;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.tutorial.data.TutorialItem;
import com.pelnenix.android.easycoach.tutorial.ui.TutorialActivity;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.List;

public class AvailabilityLinkTutorialActivity extends TutorialActivity {

    private static final String ARG_MEMBER_ID = "member_id";
    private static final String ARG_AVAILABILITY_LINK = "availability_link";

    private long mMemberId;
    private Member mMember;
    private DownloadMemberProfileTask mDownloadMemberProfileTask;
    private ProgressDialog mProgressDialog;

    /**
     * Builds the launch intent; the member id is read back from the intent extras in onCreate.
     */
    public static Intent newInstance(Context context, long memberId) {
        Intent intent = new Intent(context, AvailabilityLinkTutorialActivity.class);
        intent.putExtra(ARG_MEMBER_ID, memberId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(false);

        // If saved instance state is present and availability link is saved, open share fragment directly.
        if (savedInstanceState != null && savedInstanceState.getString(ARG_AVAILABILITY_LINK) != null) {
            showAvailabilityLinkShareView(savedInstanceState.getLong(ARG_MEMBER_ID), savedInstanceState.getString(ARG_AVAILABILITY_LINK));
        }

        // A missing extra yields member id 0. The silent download below runs on every creation,
        // including after a restore, and shows no progress dialog.
        mMemberId = getIntent().getLongExtra(ARG_MEMBER_ID, 0L);
        downloadProfile(this, mMemberId, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ARG_MEMBER_ID, mMemberId);
        // Null until a download has produced a member, which makes the check in onCreate skip the
        // share view after recreation.
        outState.putString(ARG_AVAILABILITY_LINK, mMember == null ? null : mMember.getProfile().getAvailabilityLink());
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The task holds the activity as its context and writes the activity's fields, so it is
        // cancelled and forgotten when the screen stops; the dialog is closed as well.
        if (mDownloadMemberProfileTask != null) {
            mDownloadMemberProfileTask.cancel(true);
            mDownloadMemberProfileTask = null;
        }
        dismissProgressDialog();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.TUTORIAL_AVAILABILITY_LINK.toEvent();
    }

    @Override
    protected void populateItems(List<TutorialItem> tutorialItems) {
        tutorialItems.add(new TutorialItem(1, R.string.tutorial_label_availability_send_link, R.drawable.tutorial_availability_send_link));
        tutorialItems.add(new TutorialItem(2, R.string.tutorial_label_availability_open_link, R.drawable.tutorial_open_in_browser));
        tutorialItems.add(new TutorialItem(3, R.string.tutorial_label_availability_athlete_marks, R.drawable.tutorial_availability_mark_availability));
        tutorialItems.add(new TutorialItem(4, R.string.tutorial_label_availability_send_link_once, R.drawable.tutorial_availability_send_link_once));
    }

    @Override
    protected void onPrimaryButtonClick() {
        // No member yet, either because the silent download is still running or because it failed;
        // the user-requested download below cancels any task still tracked.
        if (mMember == null) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                downloadProfile(this, mMemberId, true);
            } else {
                NetworkUtils.showNoNetworkConnectionDialog(this);
            }
        } else {
            showAvailabilityLinkShareView(mMember.getId(), mMember.getProfile().getAvailabilityLink());
        }
    }

    /**
     * At most one task is tracked: any earlier one is cancelled before the new one replaces it in
     * the field.
     */
    private void downloadProfile(Context context, long memberId, boolean showProgressDialog) {
        if (mDownloadMemberProfileTask != null) {
            mDownloadMemberProfileTask.cancel(true);
        }
        mDownloadMemberProfileTask = new DownloadMemberProfileTask(context, PrefUtils.loadSelectedClub(), memberId, showProgressDialog);
        Utils.execute(mDownloadMemberProfileTask);
    }

    private void showAvailabilityLinkShareView(long memberId, String availabilityLink) {
        // android.R.id.content is the activity's root content view, so the fragment covers the
        // whole tutorial layout.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, AvailabilityLinkShareFragment.newInstance(memberId, availabilityLink))
                .commit();
    }

    @Override
    protected void onSecondaryButtonClick() {
        finish();
    }

    @Override
    protected int getHeaderRes() {
        return R.string.tutorial_header_availability_link;
    }

    @Override
    protected int getPrimaryButtonLabelRes() {
        return R.string.tutorial_primary_availability_send_link;
    }

    @Override
    protected int getSecondaryButtonLabelRes() {
        return R.string.tutorial_secondary_availability_not_now;
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private class DownloadMemberProfileTask extends AsyncTask<Void, Void, Member> {

        private Context context;
        private long clubId;
        private long memberId;
        private boolean requestByUser;

        public DownloadMemberProfileTask(Context context, long clubId, long memberId, boolean requestByUser) {
            this.context = context;
            this.clubId = clubId;
            this.memberId = memberId;
            this.requestByUser = requestByUser;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown only for downloads the user asked for. It is stored in the
            // activity field so that onStop and onPostExecute can dismiss it.
            if (requestByUser) {
                mProgressDialog = createProgressDialog(context);
                mProgressDialog.show();
            }
        }

        private ProgressDialog createProgressDialog(Context context) {
            ProgressDialog progressDialog = new ProgressDialog(context, R.style.Theme_EasyCoach_Dialog_Alert);
            progressDialog.setTitle(R.string.please_wait);
            progressDialog.setMessage(Res.string(R.string.fragment_availability_link_downloading_message));
            progressDialog.setIndeterminate(true);
            // The user can dismiss the dialog with back, but no cancel listener is set, so the
            // download keeps running.
            progressDialog.setCancelable(true);
            return progressDialog;
        }

        @Override
        protected Member doInBackground(Void... voids) {
            // Runs off the main thread: maps the local member id to its API id, downloads the
            // profile and takes the returned string as the availability link; a null download
            // result yields a null member.
            long memberApiId = new MemberDAO().loadApiId(memberId);
            APIObject apiObject = new APIObject(memberId, memberApiId, 1);
            String memberProfileLink = CrmService.downloadMemberProfile(context, clubId, apiObject);
            if (memberProfileLink == null) {
                return null;
            }
            // The member is read from local storage after the download, and the link is set on
            // that in-memory profile.
            Member member = new MemberModelImpl().loadById(memberId);
            member.getProfile().setAvailabilityLink(memberProfileLink);
            return member;
        }

        @Override
        protected void onPostExecute(Member member) {
            super.onPostExecute(member);
            // mMember is replaced on every completion, including with null after a failed
            // download, so a later primary click retries.
            mMember = member;
            if (requestByUser && !isCancelled()) {
                dismissProgressDialog();
                if (mMember == null || mMember.getProfile().getAvailabilityLink() == null) {
                    Toaster.showShort(AvailabilityLinkTutorialActivity.this, R.string.unknown_error_something_went_wrong_please_try_again);
                } else {
                    // mMember is now set, so this call opens the share view.
                    onPrimaryButtonClick();
                }
            }
        }
    }
}
