/*
 * Shows the header of a group workout: an icon, a color swatch, the name, and plural-aware
 * participant and invitee counts. When the view is created it takes the workout and model from the
 * parent GroupWorkoutFragment, builds a presenter and asks it to load data, and the presenter
 * fills the views through this fragment's init methods. Event-bus messages either reload the
 * header or start delete confirmation, popup menu clicks go to the presenter, and close is handed
 * to the parent container.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.workout;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.Res;

import org.greenrobot.eventbus.Subscribe;

public class GroupWorkoutHeaderFragment extends EasyCoachEventBusFragment implements GroupWorkoutHeaderView, PopupMenu.OnMenuItemClickListener {

	protected ImageView mIconView;
	protected ImageView mColorView;
	protected TextView mNameView;
	protected TextView mParticipantCountView;
	protected TextView mInviteesCountView;
	/**
	 * Created in onViewCreated, and the bus handlers and menu callback below all dereference it.
	 */
	private GroupWorkoutHeaderPresenter mPresenter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);

		// The cast requires that this fragment be hosted as a child of a GroupWorkoutFragment; any
		// other parent throws ClassCastException here.
		GroupWorkoutFragment workoutFragment = (GroupWorkoutFragment) getParentFragment();
		mPresenter = new GroupWorkoutHeaderPresenterImpl(this, workoutFragment.getWorkout(), workoutFragment.getModel());
		mPresenter.loadData();
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_workout_header;
	}

	private void initViews(View view) {
		mIconView = (ImageView) view.findViewById(R.id.workoutHeaderIcon);
		mColorView = (ImageView) view.findViewById(R.id.workoutHeaderColor);
		mNameView = (TextView) view.findViewById(R.id.workoutHeaderName);
		mParticipantCountView = (TextView) view.findViewById(R.id.workoutHeaderParticipantCount);
		mInviteesCountView = (TextView) view.findViewById(R.id.workoutHeaderInviteesCount);
	}

	@Override
	public void initInvitees(int sum) {
		// Counts are written only while isAlive holds; the icon, name and color setters skip this
		// check.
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
	public void initIcon(int iconRes) {
		// Called by the presenter only when the workout has an icon resource, so a workout without
		// one leaves this view as the layout defines it.
		mIconView.setImageResource(iconRes);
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
		AlertDialogBuilder.newInstance(getActivity(), R.string.fragment_workout_delete_workout_dialog_title, R.string.fragment_workout_delete_workout_dialog_message, R.string.delete, R.string.cancel, listener).show();
	}

	/**
	 * Another screen can change the header data, and this message makes the presenter reload and
	 * refresh the views.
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
