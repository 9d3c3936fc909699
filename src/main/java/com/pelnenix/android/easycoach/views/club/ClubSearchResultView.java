/*
 * Search-result row showing the club's name, logo and location, plus either a claim or a
 * request-access button. The base onClubSet fills the name and logo and calls initButtonStates,
 * and this class then adds the location. Clicks go to base handlers, which post bus events and log
 * analytics.
 */
package com.pelnenix.android.easycoach.views.club;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.ViewUtils;

/**
 * Used to present a club in club search results.
 */
public class ClubSearchResultView extends AbsClubManagementView {

	protected TextView mLocationView;
	protected Button mClaimClubButton;
	protected Button mRequestAccessButton;

	public ClubSearchResultView(Context context) {
		this(context, null);
	}

	public ClubSearchResultView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * initViews runs after super, and the base onClubSet uses these buttons, so a club can only be
	 * set once construction is done.
	 */
	public ClubSearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		mLocationView = findViewById(R.id.clubViewLocation);
		mClaimClubButton = findViewById(R.id.clubViewClaimClubButton);
		mRequestAccessButton = findViewById(R.id.clubViewRequestAccessButton);

		mClaimClubButton.setOnClickListener(v -> handleClaimClubClick());
		mRequestAccessButton.setOnClickListener(v -> handleRequestAccessClick());
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.club_view_search;
	}

	@Override
	protected void onClubSet(Club club) {
		super.onClubSet(club);
		initClubLocation(club, mLocationView);
	}

	@Override
	void initButtonStates(Club club) {
		boolean claimed = club.isClaimed();
		ViewUtils.setVisibility(mRequestAccessButton, claimed);
		ViewUtils.setVisibility(mClaimClubButton, !claimed);
	}

	/**
	 * The base handler posts the stored club and logs an analytics event with its country code and
	 * link when present.
	 */
	public void handleRequestAccessClick() {
		onRequestAccessClicked();
	}

	public void handleClaimClubClick() {
		onClaimClubClicked();
	}
}
