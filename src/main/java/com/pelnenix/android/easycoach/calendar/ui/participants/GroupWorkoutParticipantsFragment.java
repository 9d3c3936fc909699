/*
 * Fragment for a group workout's participants. It builds its presenter from the enclosing
 * GroupWorkoutFragment's workout and model, and adds an overflow menu item for adding the workout
 * to athletes' diaries. It also carries out the presenter's requests to show a toast or the
 * intensity picker dialog.
 */
package com.pelnenix.android.easycoach.calendar.ui.participants;

import android.view.Menu;
import android.view.MenuItem;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.entry.GroupWorkoutFragment;
import com.pelnenix.android.easycoach.pickers.AttendanceIntensityPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.library.data.Toaster;

public class GroupWorkoutParticipantsFragment extends CalendarEntryParticipantsFragment implements GroupWorkoutParticipantsView {

	@Override
	protected CalendarEntryParticipantPresenter createPresenter() {
		// The parent fragment must be a GroupWorkoutFragment, or this cast throws a
		// ClassCastException.
		GroupWorkoutFragment workoutFragment = (GroupWorkoutFragment) getParentFragment();
		return new GroupWorkoutParticipantPresenterImpl(this, workoutFragment.getWorkout(), workoutFragment.getModel());
	}

	@Override
	public LogEvent logPageLoad() {
		return LogEvent.PageLoad.WORKOUT_PARTICIPANTS.toEvent();
	}

	@Override
	public void showNoParticipantsDiariesToAddToMessage() {
		Toaster.showLong(getActivity(), R.string.fragment_calendar_entry_participants_cannot_add_to_diaries);
	}

	@Override
	public void showAddToDiariesDialog(AttendanceIntensityPickerDialogFragment pickerFragment) {
		pickerFragment.show(getFragmentManager());
	}

	@Override
	public void onCreateOptionsMenuAllowed(Menu menu, boolean showDeleteOption) {
		super.onCreateOptionsMenuAllowed(menu, showDeleteOption);

		// The add-to-diaries item is offered only in the same case as the delete option.
		if(showDeleteOption) {
			// The item gets order 0 and never shows as an action, so it always sits in the
			// overflow menu.
			MenuItem addToAthletesDiary = menu.add(Menu.NONE, R.id.menu_add_to_athletes_diaries, 0, R.string.menu_add_to_athletes_diaries);
			addToAthletesDiary.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.menu_add_to_athletes_diaries:
				((GroupWorkoutParticipantPresenter) mPresenter).addToParticipantsDiaries(true, false);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
