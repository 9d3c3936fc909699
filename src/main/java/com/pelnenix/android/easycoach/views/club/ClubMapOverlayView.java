/*
 * Club card over a map showing the club's location, a directory link and its action buttons:
 * select, accept or decline invitation, request or cancel access, and claim. The base onClubSet
 * fills the name and logo and sets the buttons, then this class adds the location and link and
 * sets the buttons again. Each click forwards to a base handler, which posts a bus event and,
 * except for select and the link, logs analytics.
 */
package com.pelnenix.android.easycoach.views.club;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public class ClubMapOverlayView extends AbsClubManagementView {

	protected Button mSelectButton;
	protected TextView mLocationView;
	protected TextView mDirectoryLinkView;
	protected Button mRequestAccessButton;
	protected Button mCancelAccessRequestButton;
	protected Button mClaimClubButton;
	protected Button mAcceptInvitationButton;
	protected Button mDeclineInvitationButton;

	public ClubMapOverlayView(Context context) {
		this(context, null);
	}

	public ClubMapOverlayView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClubMapOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
		// Views are looked up after super, because AbsClubView's constructor inflates the layout.
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.club_view_map_overlay;
	}

	/**
	 * Each ID must exist in club_view_map_overlay. A missing one makes findViewById return null,
	 * and the setOnClickListener calls below then throw.
	 */
	private void initViews() {
		mSelectButton = findViewById(R.id.clubViewSelectButton);
		mLocationView = findViewById(R.id.clubViewLocation);
		mDirectoryLinkView = findViewById(R.id.clubViewDirectoryLink);
		mRequestAccessButton = findViewById(R.id.clubViewRequestAccessButton);
		mCancelAccessRequestButton = findViewById(R.id.clubViewCancelAccessRequest);
		mClaimClubButton = findViewById(R.id.clubViewClaimClubButton);
		mAcceptInvitationButton = findViewById(R.id.clubViewInvitationAcceptButton);
		mDeclineInvitationButton = findViewById(R.id.clubViewInvitationDeclineButton);

		mSelectButton.setOnClickListener(v -> handleSelectClubClick());
		mRequestAccessButton.setOnClickListener(v -> handleRequestAccessClick());
		mCancelAccessRequestButton.setOnClickListener(v -> handleCancelRequestAccessClick());
		mClaimClubButton.setOnClickListener(v -> handleClaimClubClick());
		mAcceptInvitationButton.setOnClickListener(v -> handleAcceptInvitationClick());
		mDeclineInvitationButton.setOnClickListener(v -> handleDeclineInvitationClick());
		mDirectoryLinkView.setOnClickListener(v -> handleDirectoryLinkClick());
	}

	@Override
	protected void onClubSet(Club club) {
		super.onClubSet(club);
		initClubLocation(club, mLocationView);
		initClubDirectoryLink(club);
		initButtonStates(club);
	}

	@Override
	void initButtonStates(Club club) {
		ViewUtils.setVisibility(View.GONE, mSelectButton, mAcceptInvitationButton,
				mDeclineInvitationButton, mCancelAccessRequestButton, mRequestAccessButton,
				mClaimClubButton);
		if (club.isUserEligible()) {
			ViewUtils.setVisibility(View.VISIBLE, mSelectButton);
		} else if (club.isUserInvited()) {
			ViewUtils.setVisibility(View.VISIBLE, mAcceptInvitationButton, mDeclineInvitationButton);
		} else if (club.isUserRequestingAccess()) {
			ViewUtils.setVisibility(View.VISIBLE, mCancelAccessRequestButton);
		} else {
			boolean claimed = club.isClaimed();
			ViewUtils.setVisibility(mRequestAccessButton, claimed);
			ViewUtils.setVisibility(mClaimClubButton, !claimed);
		}
	}

	/**
	 * Inserts the link into a string resource and hides the view when the club has no link.
	 */
	private void initClubDirectoryLink(Club club) {
		if (!TextUtils.isEmpty(club.getDirectoryLink())) {
			ViewUtils.setVisibility(mDirectoryLinkView, View.VISIBLE);
			String link = getResources().getString(R.string.fragment_search_club_directory_link,
					club.getDirectoryLink());
			// Parsed as HTML, so markup in the format string is rendered instead of shown as text.
			mDirectoryLinkView.setText(Html.fromHtml(link));
		} else {
			ViewUtils.setVisibility(mDirectoryLinkView, View.GONE);
		}
	}

	protected void handleDeclineInvitationClick() {
		onDeclineInvitationClicked();
	}

	protected void handleAcceptInvitationClick() {
		onAcceptInvitationClicked();
	}

	public void handleSelectClubClick() {
		onSelectClubClicked();
	}

	public void handleRequestAccessClick() {
		onRequestAccessClicked();
	}

	public void handleCancelRequestAccessClick() {
		onCancelRequestAccessClicked();
	}

	/**
	 * A tap posts a bus event and does not open the link itself. No analytics event is logged for
	 * it.
	 */
	protected void handleDirectoryLinkClick() {
		onDirectoryLinkClicked();
	}

	public void handleClaimClubClick() {
		onClaimClubClicked();
	}
}
