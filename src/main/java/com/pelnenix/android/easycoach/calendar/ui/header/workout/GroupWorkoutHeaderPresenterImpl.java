/*
 * Adapts the shared calendar-entry header presenter to group workouts. It narrows the view, base
 * object and model to workout types by casting, supplies the delete menu label, and extends
 * presentData so that the workout's icon is shown after the shared fields.
 */
package com.pelnenix.android.easycoach.calendar.ui.header.workout;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.calendar.model.GroupWorkoutModel;
import com.pelnenix.android.easycoach.calendar.ui.header.CalendarEntryHeaderPresenterImpl;

public class GroupWorkoutHeaderPresenterImpl extends CalendarEntryHeaderPresenterImpl implements GroupWorkoutHeaderPresenter {

	public GroupWorkoutHeaderPresenterImpl(GroupWorkoutHeaderView view, GroupWorkout event, GroupWorkoutModel model) {
		super(view, event, model);
	}

	@Override
	public void presentData() {
		// The shared fields are presented first, and then the icon is added on top of them.
		super.presentData();
		int iconRes = getBaseObject().getIconRes();
		// An icon resource of -1 is skipped, so the icon view keeps whatever it already shows.
		if (iconRes != -1) {
			getView().initIcon(iconRes);
		}
	}

	@Override
	public GroupWorkoutHeaderView getView() {
		// The constructor accepts only a GroupWorkoutHeaderView, which is what this narrowing cast
		// relies on.
		return (GroupWorkoutHeaderView) super.getView();
	}

	@Override
	public GroupWorkout getBaseObject() {
		return (GroupWorkout) super.getBaseObject();
	}

	@Override
	public GroupWorkoutModel getModel() {
		return (GroupWorkoutModel) super.getModel();
	}

	@Override
	protected int getDeleteMenuLabelRes() {
		return R.string.menu_delete_workout;
	}
}
