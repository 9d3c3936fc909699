/*
 * Fills the name view with the club name and loads the club picture into the icon view with Glide,
 * fitted and centred, with a placeholder drawable shown if loading fails. Subclasses call
 * super.onClubSet to get this before their own steps.
 */
package com.pelnenix.android.easycoach.views.club;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.settings.data.Club;

public abstract class SimpleClubView extends AbsClubView {

	public SimpleClubView(Context context) {
		super(context);
	}

	public SimpleClubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleClubView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onClubSet(Club club) {
		initName(club);
		initLogo(club);
	}

	private void initName(Club club) {
		TextView nameView = getNameView();
		nameView.setText(club.getName());
	}

	/**
	 * Glide loads the picture asynchronously, so the icon may update after onClubSet returns. On
	 * error it shows the club placeholder.
	 */
	private void initLogo(Club club) {
		Glide.with(getContext()).load(club.getPicture())
				.fitCenter()
				.error(R.drawable.ic_placeholder_club)
				.into(getIconView());
	}
}
