/*
 * Hosts the screen for one calendar event. It reads an event id, a club id and a date string from
 * its arguments, then builds an EventModelImpl, an EventPresenterImpl that loads or creates the
 * event, and a participant presenter that works on that same event and model. Once the view exists
 * it builds the side navigation. The attendance and managers items start without badges and are
 * rebuilt with badges when initAttendance and initManagers are called. Pending changes are
 * uploaded on every pause, and bus events drive notification sending.
 */
package com.pelnenix.android.easycoach.calendar.ui.entry;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryNavigationBadgeHelper;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.model.EventModel;
import com.pelnenix.android.easycoach.calendar.model.EventModelImpl;
import com.pelnenix.android.easycoach.calendar.ui.contacts.EventContactsFragment;
import com.pelnenix.android.easycoach.calendar.ui.details.event.EventDetailsFragment;
import com.pelnenix.android.easycoach.calendar.ui.header.event.EventHeaderFragment;
import com.pelnenix.android.easycoach.calendar.ui.invitees.EventInviteesFragment;
import com.pelnenix.android.easycoach.calendar.ui.managers.EventManagersFragment;
import com.pelnenix.android.easycoach.calendar.ui.messaging.CalendarEntryMessagingFragment;
import com.pelnenix.android.easycoach.calendar.ui.participants.CalendarEntryParticipantPresenterImpl;
import com.pelnenix.android.easycoach.calendar.ui.participants.EventParticipantsFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.NavigationItem;
import com.pelnenix.android.easycoach.db.daos.EventDAO;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.messaging.model.EventNotificationModel;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.utils.LogEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EventFragment extends CalendarEntryFragment implements CalendarEntryView {

	/**
	 * Key for the event id in both the arguments and the saved state; a missing key reads as 0,
	 * which the presenter treats as a request to create a new event.
	 */
	public static final String ARG_EVENT_ID = "event_id";

	/**
	 * Date string that the presenter parses with Joda DateTime when it creates a new event; when
	 * the key is absent, null is passed on instead.
	 */
	public static final String ARG_DATE_TIME = "date_time";

	public static final String ARG_CLUB_ID = "club_id";

	private EventModel mModel;

	/**
	 * Writes the redirect target into the caller's bundle and then uses that same bundle as the
	 * fragment's arguments, so the caller's bundle is modified.
	 */
	public static Fragment newInstance(Bundle arguments, Class<? extends Fragment> redirectToFragment) {
		Fragment eventFragment = new EventFragment();

		addRedirectToBundle(arguments, redirectToFragment);

		eventFragment.setArguments(arguments);
		return eventFragment;
	}

	@Override
	protected Fragment getHeaderFragment() {
		return new EventHeaderFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get arguments
		long id = 0;
		// The saved id wins over the launch argument, so a recreated fragment reopens the entry
		// the presenter held when state was saved; for example, launched with id 0 and saved with
		// id 42, it reloads 42.
		if (savedInstanceState != null) {
			id = savedInstanceState.getLong(ARG_EVENT_ID);
		} else {
			id = getArguments().getLong(ARG_EVENT_ID);
		}
		long clubId = getArguments().getLong(ARG_CLUB_ID);
		String dateTime = getArguments().getString(ARG_DATE_TIME);

		// Prepare model
		mModel = new EventModelImpl();

		// Create appropriate presenter
		mPresenter = new EventPresenterImpl(this, mModel, id, clubId, dateTime);

		// Prepare presenter for participants data
		calendarEntryParticipantPresenter = new CalendarEntryParticipantPresenterImpl<>(this, (Event) mPresenter.getCalendarEntry(), mModel);
		// The participant presenter above needs mPresenter already built, because it takes the
		// presenter's entry cast to Event and shares the same model; its data load starts here,
		// before the view exists.
		calendarEntryParticipantPresenter.loadData();
	}

	@Override
	public int getHeaderBackgroundColor() {
		// The colour comes from the event itself, so this needs the presenter created in onCreate,
		// since getEvent returns null before that.
		return getEvent().getColor(getContext());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Guards against a fragment whose state is saved before its presenter exists.
		if (getEvent() != null) {
			outState.putLong(ARG_EVENT_ID, getEvent().getId());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Asks the model to upload pending changes, with the flag set to true, each time the
		// screen leaves the foreground.
		mModel.uploadChanges(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Items are added in display order: details, contacts, invitees, attendance, managers and
		// messaging, then description in portrait only.
		List<NavigationItem> plainNavigationItems = new ArrayList<>();

		plainNavigationItems.add(new NavigationItem(EventDetailsFragment.class, getArguments(), getString(R.string.fragment_navigation_event_details),
				R.drawable.ic_nav_info_24));
		plainNavigationItems.add(new NavigationItem(EventContactsFragment.class, getArguments(), getString(R.string.fragment_navigation_event_contacts),
				R.drawable.ic_nav_contacts_24));
		plainNavigationItems.add(new NavigationItem(EventInviteesFragment.class, getArguments(), getString(R.string.fragment_navigation_event_invitees),
				R.drawable.ic_nav_availability_24));

		// Attendance and managers start with a null badge; initAttendance and initManagers later
		// rebuild them through the same helper methods, so each replacement carries the same
		// fragment class, arguments, title and icon plus a badge.
		plainNavigationItems.add(getAttendanceNavigationItem(null));

		plainNavigationItems.add(getManagersNavigationItem(null));

		plainNavigationItems.add(new NavigationItem(CalendarEntryMessagingFragment.class, getArguments(), getString(R.string.fragment_home_send_message),
				R.drawable.ic_app_messaging_dark));

		// If we are in portrait mode add description navigation item
		if (isPortraitOrientation()) {
			// The description item reuses EventDetailsFragment with a different title and icon;
			// outside portrait no separate item is added.
			plainNavigationItems.add(new NavigationItem(EventDetailsFragment.class, getArguments(), getString(R.string.fragment_navigation_event_description),
					R.drawable.ic_nav_comment_24));
		}

		// Navigation is set before the presenter starts loading, so the items that initAttendance
		// and initManagers update are already in place.
		setNavigation(plainNavigationItems);

		// Load data
		mPresenter.loadData();
	}

	@Override
	public <T extends CalendarEntryModel> T getEventTypeModel() {
		// Unchecked cast: the caller's chosen type must be one that EventModelImpl satisfies, or
		// the caller gets a ClassCastException at the assignment.
		return (T) mModel;
	}

	@Subscribe
	public void onEventMainThread(BusEvents.BusEventSendNotification busEvent) {
		EventNotificationModel notificationModel = new EventNotificationModel();
		notificationModel.setId(getEvent().getApiId());
		notificationModel.setUpdateMode(true);
		notificationModel.setEventKind(getString(R.string.event_kind_event));
		notificationModel.setDeleted(busEvent.isDeleted);

		// The event stores a local club id; SyncUtils turns it into the club's API id for the
		// message call.
		long localId = getEvent().getClubId();
		long apiId = SyncUtils.loadClubApiId(localId);

		sendNotificationMessage(busEvent.emailContentText, busEvent.emailHeaderText, apiId, notificationModel);
	}

	@Override
	public LogEvent logPageLoad() {
		return LogEvent.PageLoad.EVENT.toEvent();
	}

	/**
	 * Shared by onViewCreated, which passes a null badge, and initManagers, which passes a
	 * computed one, so both produce the same item apart from the badge.
	 */
	private NavigationItem getManagersNavigationItem(NavigationItem.NavigationBadge badge) {
		return new NavigationItem(EventManagersFragment.class, getArguments(),
				getString(R.string.fragment_navigation_event_managers), R.drawable.ic_nav_group_24, badge);
	}

	private NavigationItem getAttendanceNavigationItem(NavigationItem.NavigationBadge badge) {
		return new NavigationItem(EventParticipantsFragment.class, getArguments(), getString(R.string.fragment_navigation_event_participants),
				R.drawable.ic_nav_participant_24, badge);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the delete menu item is handled here; every other id goes to the parent, whose
		// return value is passed through.
		switch (item.getItemId()) {
			case R.id.menu_delete:
				showDeleteDialog();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private void showDeleteDialog() {
		AlertDialog.Builder alertDialogBuilder = AlertDialogBuilder.newInstance(getActivity(),
				R.string.fragment_event_delete_event_dialog_title, R.string.fragment_event_delete_event_dialog_message,
				R.string.delete, R.string.cancel, new AlertDialogBuilder.AlertDialogListener() {
					@Override
					public void onPositiveClick() {
						// Order on confirm: announce the deletion on the bus, delete the event
						// locally through EventDAO with its club id, then start the sync service
						// to push delete requests.
						bus().post(new BusEvents.EventDeleteEvent());
						new EventDAO().delete(getEvent(), getEvent().getClubId(), false);
						SyncService.start(getActivity(), SyncService.SyncAction.DELETE_REQUESTS);
					}

					@Override
					public void onNegativeClick() {
						// Not used
					}
				});

		alertDialogBuilder.show();
	}

	public EventModel getModel() {
		return mModel;
	}

	public Event getEvent() {
		// Null until onCreate has built the presenter, so callers that run earlier must check for
		// null.
		return mPresenter == null ? null : (Event) mPresenter.getCalendarEntry();
	}

	@Override
	public void initManagers(int managers, boolean canAccess) {
		// isAlive is an inherited flag; when it is false the badge update is dropped, not queued.
		if (isAlive) {
			updateNavigationItem(getManagersNavigationItem(new CalendarEntryNavigationBadgeHelper().createForManagers(
					managers, canAccess)));
		}
	}

	@Override
	public void initAttendance(int presentCount, boolean canAccess, boolean noParticipants, boolean attendanceNotAllowed) {
		// CalendarEntryNavigationBadgeHelper computes the badge from the present count and the
		// three flags, and the badge is applied to a rebuilt attendance item.
		if (isAlive) {
			updateNavigationItem(getAttendanceNavigationItem(new CalendarEntryNavigationBadgeHelper()
					.createForAttendance(presentCount, canAccess, noParticipants, attendanceNotAllowed)));
		}
	}

}
