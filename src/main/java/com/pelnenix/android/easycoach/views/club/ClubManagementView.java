/*
 * Club row for managing clubs, with select, cancel-request and invitation buttons and a download
 * progress view. onClubSet fills the name, logo and state text, then chooses buttons from the
 * club's download state. While the download is queued or started, only a disabled select button
 * shows, with progress visible while started. Once it is finished, the buttons follow the
 * membership flags through initButtonStates. Button clicks forward to the base handlers, which
 * post bus events.
 */
package com.pelnenix.android.easycoach.views.club;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubDownloadState;
import com.pelnenix.android.easycoach.utils.ViewUtils;

/**
 * Used to show a club to manage
 */
public class ClubManagementView extends AbsClubManagementView {

    protected TextView mStatusView;
    protected Button mSelectButton;

    // Access request views
    protected Button mCancelAccessRequestButton;

    // Invitation views
    protected Button mAcceptInvitationButton;
    protected Button mDeclineInvitationButton;

    // Club download in progress
    protected View mProgressView;

    /**
     * Both construction paths call initViews after the base constructor has inflated
     * club_view_management, so the lookups find their views.
     */
    public ClubManagementView(Context context) {
        super(context);
        initViews();
    }

    public ClubManagementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClubManagementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * A missing ID makes findViewById return null, and the setOnClickListener calls below then
     * throw.
     */
    private void initViews() {
        mStatusView = findViewById(R.id.clubViewStatus);
        mSelectButton = findViewById(R.id.clubViewSelectButton);
        mProgressView = findViewById(R.id.clubViewProgress);
        mCancelAccessRequestButton = findViewById(R.id.clubViewCancelAccessRequest);
        mAcceptInvitationButton = findViewById(R.id.clubViewInvitationAcceptButton);
        mDeclineInvitationButton = findViewById(R.id.clubViewInvitationDeclineButton);

        mCancelAccessRequestButton.setOnClickListener(v -> handleCancelRequestAccessClick());
        mAcceptInvitationButton.setOnClickListener(v -> handleAcceptInvitationClick());
        mDeclineInvitationButton.setOnClickListener(v -> handleDeclineInvitationClick());
        mSelectButton.setOnClickListener(v -> handleSelectClubClick());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.club_view_management;
    }

    @Override
    protected void onClubSet(Club club) {
        super.onClubSet(club);
        initClubState(club, mStatusView);
        // initProgress runs next and overrides this visibility for queued or started downloads, so
        // it must stay last.
        initButtonStates(club);
        initProgress(club);
    }

    private void initProgress(Club club) {
        ClubDownloadState downloadState = club.getDownloadState();
        // A missing state counts as finished, so clubs without download info get the normal
        // membership buttons.
        if (downloadState == null) {
            downloadState = ClubDownloadState.FINISHED;
        }
        switch (downloadState) {
            case QUEUED:
                handleDownloadQueued(club);
                break;
            case STARTED:
                handleDownloadStarted(club);
                break;
            case FINISHED:
                handleDownloadFinished(club);
                break;
        }
    }

    /**
     * Download running: the action buttons are hidden, and select shows but is disabled while the
     * progress view is visible.
     */
    private void handleDownloadStarted(Club club) {
        ViewUtils.setVisibility(View.GONE, mCancelAccessRequestButton, mAcceptInvitationButton, mDeclineInvitationButton);
        ViewUtils.setVisibility(View.VISIBLE, mSelectButton, mProgressView);
        mSelectButton.setEnabled(false);
    }

    /**
     * Queued: same as started, except the progress view is also hidden.
     */
    private void handleDownloadQueued(Club club) {
        ViewUtils.setVisibility(View.GONE, mCancelAccessRequestButton, mAcceptInvitationButton, mDeclineInvitationButton, mProgressView);
        ViewUtils.setVisibility(View.VISIBLE, mSelectButton);
        mSelectButton.setEnabled(false);
    }

    /**
     * initButtonStates changes visibility only, so the disabled flag left by a queued or started
     * state has to be reset here.
     */
    private void handleDownloadFinished(Club club) {
        mSelectButton.setEnabled(true);
        initButtonStates(club);
    }

    /**
     * Hides all buttons and the progress view, then shows one group by priority. Eligible users
     * get select, invited users get accept and decline, and users with a pending request get
     * cancel. Anyone else gets nothing.
     */
    @Override
    void initButtonStates(Club club) {
        ViewUtils.setVisibility(View.GONE, mCancelAccessRequestButton, mAcceptInvitationButton,
                mDeclineInvitationButton, mProgressView, mSelectButton);
        if (club.isUserEligible()) {
            ViewUtils.setVisibility(View.VISIBLE, mSelectButton);
        } else if (club.isUserInvited()) {
            ViewUtils.setVisibility(View.VISIBLE, mAcceptInvitationButton, mDeclineInvitationButton);
        } else if (club.isUserRequestingAccess()) {
            ViewUtils.setVisibility(View.VISIBLE, mCancelAccessRequestButton);
        }
    }

    /**
     * Each handle method delegates to a base handler, which posts the stored club.
     */
    void handleDeclineInvitationClick() {
        onDeclineInvitationClicked();
    }

    void handleAcceptInvitationClick() {
        onAcceptInvitationClicked();
    }

    public void handleCancelRequestAccessClick() {
        onCancelRequestAccessClicked();
    }

    public void handleSelectClubClick() {
        onSelectClubClicked();
    }
}
