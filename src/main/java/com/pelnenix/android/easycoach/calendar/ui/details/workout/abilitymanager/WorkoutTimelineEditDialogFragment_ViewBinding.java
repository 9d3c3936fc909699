/*
 * Binds a WorkoutTimelineEditDialogFragment to its layout and wires its buttons to the fragment's
 * handlers. The constructor looks up every view by id, failing with IllegalStateException if one
 * is missing. It assigns the typed views to the fragment and attaches debounced click listeners.
 * unbind reverses that. Two views, the training-part selection layout and its close button, both
 * lead to handleCloseSelectTrainingPartLayoutClick.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout.abilitymanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.WorkoutTimelineEditView;

public class WorkoutTimelineEditDialogFragment_ViewBinding implements Unbinder {
  private WorkoutTimelineEditDialogFragment target;

  /**
   * These five views are the ones that carry click listeners. The close, save and cancel buttons
   * have no fragment field, so these references are the only way unbind can reach them.
   */
  private View selectTrainingPartLayout;

  private View deleteTrainingPartButton;

  private View closeButton;

  private View saveButton;

  private View cancelButton;

  public WorkoutTimelineEditDialogFragment_ViewBinding(final WorkoutTimelineEditDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTimeline = Utils.findRequiredViewAsType(source, R.id.workoutTimelineEdit, "field 'mTimeline'", WorkoutTimelineEditView.class);
    target.mTrainingPartTypeRadio = Utils.findRequiredViewAsType(source, R.id.workoutTimelineEditSelectTrainingPartType, "field 'mTrainingPartTypeRadio'", RadioGroup.class);
    // A tap on the selection layout's own area runs the same close handler as its close button.
    view = Utils.findRequiredView(source, R.id.workoutTimelineEditSelectTrainingPartLayout, "field 'mSelectTrainingPartLayout' and method 'handleCloseSelectTrainingPartLayoutClick'");
    target.mSelectTrainingPartLayout = Utils.castView(view, R.id.workoutTimelineEditSelectTrainingPartLayout, "field 'mSelectTrainingPartLayout'", ViewGroup.class);
    selectTrainingPartLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCloseSelectTrainingPartLayoutClick();
      }
    });
    // The delete button is stored as a typed Button on the fragment and also wired to
    // handleDeletePart, which takes no argument.
    view = Utils.findRequiredView(source, R.id.workoutTimelineEditSelectTrainingPartDeleteButton, "field 'mDeleteTrainingPartButton' and method 'handleDeletePart'");
    target.mDeleteTrainingPartButton = Utils.castView(view, R.id.workoutTimelineEditSelectTrainingPartDeleteButton, "field 'mDeleteTrainingPartButton'", Button.class);
    deleteTrainingPartButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleDeletePart();
      }
    });
    // The grid and the radio group above are only assigned; no listener is attached to either of
    // them in this class.
    target.mSelectTrainingPartGrid = Utils.findRequiredViewAsType(source, R.id.workoutTimelineEditSelectTrainingPartGrid, "field 'mSelectTrainingPartGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.workoutTimelineEditSelectTrainingPartLayoutCloseButton, "method 'handleCloseSelectTrainingPartLayoutClick'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCloseSelectTrainingPartLayoutClick();
      }
    });
    // Save and cancel are bound by method only, so the fragment gets no field for either of them.
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'handleSaveClick'");
    saveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    WorkoutTimelineEditDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into a clear IllegalStateException, instead of
    // a failure on the already-cleared view fields below.
    this.target = null;

    target.mTimeline = null;
    target.mTrainingPartTypeRadio = null;
    target.mSelectTrainingPartLayout = null;
    target.mDeleteTrainingPartButton = null;
    target.mSelectTrainingPartGrid = null;

    // All five listeners are removed without null checks, because every one of these views came
    // from a required lookup in the constructor.
    selectTrainingPartLayout.setOnClickListener(null);
    selectTrainingPartLayout = null;
    deleteTrainingPartButton.setOnClickListener(null);
    deleteTrainingPartButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    saveButton.setOnClickListener(null);
    saveButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
