/*
 * Binds a WorkoutAbilityManagerFragment to its layout. The constructor assigns the edit button,
 * timeline and ability container to the fragment and sends edit-button clicks to
 * handleEditTrainingPartsClick. unbind clears all of these again.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager;

import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.WorkoutTimelineView;

public class WorkoutAbilityManagerFragment_ViewBinding implements Unbinder {
  private WorkoutAbilityManagerFragment target;

  private View editButton;

  public WorkoutAbilityManagerFragment_ViewBinding(final WorkoutAbilityManagerFragment target,
      View source) {
    this.target = target;

    View view;
    // The edit button is stored as a plain View with no cast, so any view type under this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.workoutTimelineEditPartsButton, "field 'mEditButton' and method 'handleEditTrainingPartsClick'");
    target.mEditButton = view;
    editButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEditTrainingPartsClick();
      }
    });
    // The timeline and the ability container get no listeners, so unbind only has to detach the
    // edit button's listener.
    target.mTimeline = Utils.findRequiredViewAsType(source, R.id.workoutAbilityManagerTimeline, "field 'mTimeline'", WorkoutTimelineView.class);
    target.mAbilitiesContainer = Utils.findRequiredViewAsType(source, R.id.workoutAbilityManagerAbilityContainer, "field 'mAbilitiesContainer'", GridLayout.class);
  }

  @Override
  public void unbind() {
    WorkoutAbilityManagerFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditButton = null;
    target.mTimeline = null;
    target.mAbilitiesContainer = null;

    editButton.setOnClickListener(null);
    editButton = null;
  }
}
