/*
 * Shows the header of a calendar event: a color swatch, the name, and plural-aware participant and
 * invitee counts. When the view is created it takes the event and model from the parent
 * EventFragment, builds a presenter and asks it to load data, and the presenter fills the views
 * through this fragment's init methods. Event-bus messages either reload the header or start
 * delete confirmation, popup menu clicks go to the presenter, and close is handed to the parent
 * container.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.event;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.entry.EventFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.Res;

import org.greenrobot.eventbus.Subscribe;

public class EventHeaderFragment extends EasyCoachEventBusFragment implements EventHeaderView, PopupMenu.OnMenuItemClickListener {

	protected ImageView mColorView;
	protected TextView mNameView;
	protected TextView mParticipantCountView;
	protected TextView mInviteesCountView;

	/**
	 * Created in onViewCreated, and the bus handlers and menu callback below all dereference it.
	 */
	private EventHeaderPresenter mPresenter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);

		// The cast requires that this fragment be hosted as a child of an EventFragment; any other
		// parent throws ClassCastException here.
		EventFragment workoutFragment = (EventFragment) getParentFragment();
		mPresenter = new EventHeaderPresenterImpl(this, workoutFragment.getEvent(), workoutFragment.getModel());
		mPresenter.loadData();
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_event_header;
	}

	private void initViews(View view) {
		mColorView = (ImageView) view.findViewById(R.id.eventHeaderColor);
		mNameView = (TextView) view.findViewById(R.id.eventHeaderName);
		mParticipantCountView = (TextView) view.findViewById(R.id.eventHeaderParticipantCount);
		mInviteesCountView = (TextView) view.findViewById(R.id.eventHeaderInviteesCount);
	}

	@Override
	public void initInvitees(int sum) {
		// Counts are written only while isAlive holds, so a late callback does not touch views of
		// a dead fragment; initName and initColor have no such check.
		if (isAlive) {
			// The count is passed twice, once to choose the plural form and once as the format
			// argument.
			mInviteesCountView.setText(Res.plural(R.plurals.invitees_count_plural, sum, sum));
		}
	}

	@Override
	public void initParticipants(int sum) {
		if (isAlive) {
			mParticipantCountView.setText(Res.plural(R.plurals.participants_count_plural, sum, sum));
		}
	}

	@Override
	public void initName(String workoutName) {
		mNameView.setText(workoutName);
	}

	@Override
	public void initColor(int color) {
		mColorView.setImageDrawable(new ColorDrawable(color));
	}

	@Override
	public void showChangesAutomaticallySavedMessage() {
		// No action required
	}

	@Override
	public void showDeleteDialog(AlertDialogBuilder.AlertDialogListener listener) {
		AlertDialogBuilder.newInstance(getActivity(), R.string.fragment_event_delete_event_dialog_title, R.string.fragment_event_delete_event_dialog_message, R.string.delete, R.string.cancel, listener).show();
	}

	/**
	 * Another screen can change the header data, and this message makes the presenter reload and
	 * push the new values into the views.
	 */
	@Subscribe
	public void onEventMainThread(BusEvents.BusEventCalendarEntryHeaderDataChanged event) {
		mPresenter.loadData();
	}

	/**
	 * The parent must be an EasyCoachBaseContainerFragment, which does the actual closing.
	 */
	@Override
	public void close() {
		((EasyCoachBaseContainerFragment) getParentFragment()).close();
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		return mPresenter.onPopUpMenuItemSelected(menuItem);
	}

	/**
	 * A delete request arriving over the bus goes to the presenter's confirmDelete.
	 */
	@Subscribe
	public void onEventMainThread(BusEvents.BusEventCalendarEntryDeleteRequested event) {
		mPresenter.confirmDelete();
	}
}
