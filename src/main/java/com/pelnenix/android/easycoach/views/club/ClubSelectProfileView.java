/*
 * Club row with a profile button that reports the row's list position to a registered listener.
 * SimpleClubView fills the name and logo. The owner must call setListPosition with the row's index
 * so that a click reports the right position.
 */
package com.pelnenix.android.easycoach.views.club;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;

public class ClubSelectProfileView extends SimpleClubView {

	protected Button mProfileButton;
	private OnClubProfileClickListener mListener;

	public ClubSelectProfileView(Context context) {
		super(context);
		initViews();
	}

	public ClubSelectProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ClubSelectProfileView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		mProfileButton = findViewById(R.id.clubViewSelectProfileButton);
		mProfileButton.setOnClickListener(v -> handleClubSettingsClick());
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.club_view_select_profile;
	}

	/**
	 * Does nothing without a listener. The position passed is 0 unless setListPosition was called.
	 */
	public void handleClubSettingsClick() {
		if (mListener != null) {
			mListener.onClubProfileClicked(getListPosition());
		}
	}

	public void setOnClubProfileClickListener(OnClubProfileClickListener listener) {
		mListener = listener;
	}

	/**
	 * Receives the list position stored on the clicked row.
	 */
	public interface OnClubProfileClickListener {
		void onClubProfileClicked(int listPosition);
	}
}
