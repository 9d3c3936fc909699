/*
 * Base FrameLayout for club views. The constructors inflate the subclass's layout into this view,
 * bind ButterKnife and look up the shared icon and name views. setClub forwards non-null clubs to
 * the subclass's onClubSet, and the view also keeps a list position for rows used in lists.
 */
package com.pelnenix.android.easycoach.views.club;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.settings.data.Club;

public abstract class AbsClubView extends FrameLayout {

	protected ImageView mIconView;
	protected TextView mNameView;
	private int mListPosition;

	public AbsClubView(Context context) {
		this(context, null);
	}

	public AbsClubView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbsClubView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// init runs inside this constructor, so getLayoutRes is called before subclass fields are
		// set. Subclasses return a constant and look up their own views after super returns, as
		// they do in initViews here.
		init(context);
	}

	private void init(Context context) {
		// The layout is attached to this view, so the findViewById calls below search its inflated
		// children.
		inflate(context, getLayoutRes(), this);
		ButterKnife.bind(this);

		mIconView = findViewById(R.id.clubViewIcon);
		mNameView = findViewById(R.id.clubViewName);
	}

	protected abstract int getLayoutRes();

	/**
	 * A null club is ignored, and the views keep showing whatever was set before.
	 */
	public void setClub(Club club) {
		if (club != null) {
			onClubSet(club);
		}
	}

	protected abstract void onClubSet(Club club);

	/**
	 * Only stored here. Subclasses read it back, for example to pass it to a click listener.
	 */
	public void setListPosition(int position) {
		mListPosition = position;
	}

	protected TextView getNameView() {
		return mNameView;
	}

	protected ImageView getIconView() {
		return mIconView;
	}

	protected int getListPosition() {
		return mListPosition;
	}
}
