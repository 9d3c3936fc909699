/*
 * Shared base for club views that show the user's relationship to a club and turn button taps into
 * event-bus posts. When a club is set, onClubSet stores it, lets SimpleClubView fill the name and
 * logo, then calls the subclass's initButtonStates. Subclasses also call initClubState and
 * initClubLocation to fill their own text views. The click handlers post BusEvents carrying the
 * stored club or its id, and most of them also log an analytics event. They need a club to have
 * been set first, because the stored club stays null until then.
 */
package com.pelnenix.android.easycoach.views.club;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsClubManagementView extends SimpleClubView {

	/**
	 * Last club passed to onClubSet. The click handlers and getClub read it.
	 */
	private Club mClub;
	/**
	 * Reused label buffer for initClubState. clearStates creates it on first use and empties it on
	 * each later call, so it holds only the current club's role labels.
	 */
	private List<String> states;

	public AbsClubManagementView(Context context) {
		super(context);
	}

	public AbsClubManagementView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbsClubManagementView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onClubSet(Club club) {
		// Stored before the calls below, so getClub and the handlers already see this club while
		// subclass code runs during them.
		mClub = club;
		super.onClubSet(club);
		// Runs after the name and logo are filled. Subclasses that override onClubSet and call
		// super first get their buttons set here, before their own steps.
		initButtonStates(club);
	}

	abstract void initButtonStates(Club club);

	/**
	 * Lite clubs hide the state view. Members get a rights line listing their roles. Coach and
	 * admin can both appear, in that order, and athlete appears only when neither applies. Invited
	 * users and users with a pending request get a fixed status text. Anyone else gets empty text,
	 * with the view left visible.
	 */
	void initClubState(Club club, TextView stateView) {
		boolean isLiteClub = club.isLiteClub();
		ViewUtils.setVisibility(stateView, !isLiteClub);
		if (isLiteClub) {
			stateView.setText("");
		} else if (club.isUserMember()) {
			// Starts true and either role clears it, so the athlete label is only the fallback.
			boolean isAthlete = true;
			clearStates();
			if (club.isUserCoach()) {
				isAthlete = false;
				states.add(getContext().getString(R.string.coach));
			}
			if (club.isUserAdmin()) {
				isAthlete = false;
				states.add(getContext().getString(R.string.admin));
			}
			if (isAthlete) {
				states.add(getContext().getString(R.string.athlete));
			}
			// The labels are joined with ", " and lowercased before being placed into the rights
			// format string. For example, a coach who is also an admin gets the coach and admin
			// labels, comma-separated.
			stateView.setText(getContext().getString(R.string.fragment_search_club_club_rights,
					Utils.join(", ", states).toLowerCase()));
		} else if (club.isUserInvited()) {
			stateView.setText(R.string.fragment_search_club_status_invited);
		} else if (club.isUserRequestingAccess()) {
			stateView.setText(R.string.fragment_search_club_status_pending);
		} else {
			stateView.setText("");
		}
	}

	private void clearStates() {
		if (states == null) {
			states = new ArrayList<>();
		} else {
			states.clear();
		}
	}

	/**
	 * Joins the country name and the city with ", ". The view is set to GONE, taking no space,
	 * when the joined text is empty.
	 */
	void initClubLocation(Club club, TextView locationView) {
		// A club with no country gives a null name here instead of throwing.
		String country = club.getCountry() == null ? null : club.getCountry().getName();
		String city = club.getCity();
		String location = Utils.join(", ", country, city);
		if (!TextUtils.isEmpty(location)) {
			locationView.setVisibility(VISIBLE);
			locationView.setText(location);
		} else {
			locationView.setVisibility(GONE);
		}
	}

	void onSelectClubClicked() {
		// Posts only the club id, while the other handlers post the whole club.
		EventBus.getDefault().post(new BusEvents.BusEventClubSelected(getClub().getId()));
	}

	void onClaimClubClicked() {
		EventBus.getDefault().post(new BusEvents.BusEventSearchClubClaimSelected(mClub));
		logAnalyticsEvent(mClub, LogEvent.EventL.FINDER_CLAIM_CLUB);
	}

	void onDirectoryLinkClicked() {
		EventBus.getDefault().post(new BusEvents.BusEventSearchClubDirectoryLinkSelected(mClub));
	}

	void onRequestAccessClicked() {
		EventBus.getDefault().post(new BusEvents.BusEventSearchClubAccessRequested(mClub));
		logAnalyticsEvent(mClub, LogEvent.EventL.FINDER_REQUEST_ACCESS);
	}

	void onCancelRequestAccessClicked() {
		EventBus.getDefault().post(new BusEvents.BusEventSearchClubAccessRequestCancelled(mClub));
		logAnalyticsEvent(mClub, LogEvent.EventL.FINDER_CANCEL_REQUEST);
	}

	void onAcceptInvitationClicked() {
		EventBus.getDefault().post(new BusEvents.BusEventSearchClubInvitationResponse(mClub, true));
		logAnalyticsEvent(mClub, LogEvent.EventL.FINDER_ACCEPT_INVITATION);
	}

	void onDeclineInvitationClicked() {
		EventBus.getDefault().post(new BusEvents.BusEventSearchClubInvitationResponse(mClub, false));
		logAnalyticsEvent(mClub, LogEvent.EventL.FINDER_DECLINE_INVITATION);
	}

	Club getClub() {
		return mClub;
	}

	/**
	 * Adds the country code and directory link as parameters only when they are non-empty.
	 * logEvent is reassigned with each param result, so the added parameter is kept.
	 */
	private void logAnalyticsEvent(Club club, LogEvent.EventL event) {
		LogEvent logEvent = new LogEvent(event);
		if (club.getCountry() != null && !TextUtils.isEmpty(club.getCountry().getCode())) {
			logEvent = logEvent.param("country", club.getCountry().getCode());
		}
		if (!TextUtils.isEmpty(club.getDirectoryLink())) {
			logEvent = logEvent.param("link", club.getDirectoryLink());
		}
		LogUtils.onEvent(logEvent);
	}
}
