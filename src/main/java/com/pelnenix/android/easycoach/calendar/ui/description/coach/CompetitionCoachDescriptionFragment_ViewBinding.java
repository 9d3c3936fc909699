/*
 * Connects a CompetitionCoachDescriptionFragment to its inflated layout. The constructor looks up
 * the description content, previous-workouts container, scroll view, titles, empty view and paste
 * overlay by id and stores them in the fragment's fields. It also wires the cancel and save
 * buttons to the fragment's handlers. unbind clears those fields and listeners; the fragment must
 * not use them afterwards, and one binding can be unbound only once.
 */
package com.pelnenix.android.easycoach.calendar.ui.description.coach;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CompetitionCoachDescriptionFragment_ViewBinding implements Unbinder {
  private CompetitionCoachDescriptionFragment target;

  /**
   * Button views held only so unbind can remove their click listeners.
   */
  private View cancelButtonView;

  private View saveButtonView;

  public CompetitionCoachDescriptionFragment_ViewBinding(
      final CompetitionCoachDescriptionFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source, and the typed lookups also throw if the
    // view has another class. A layout mismatch therefore fails at bind time rather than later as
    // a null field.
    target.mDescriptionContentView = Utils.findRequiredView(source, R.id.workoutDescriptionContent, "field 'mDescriptionContentView'");
    target.mPreviousWorkoutsContainer = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionPreviousContainer, "field 'mPreviousWorkoutsContainer'", ViewGroup.class);
    target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionRootScroll, "field 'mContentScrollView'", ScrollView.class);
    target.mPreviousWorkoutsTitleView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionPreviousTitle, "field 'mPreviousWorkoutsTitleView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionTitle, "field 'mTitleView'", TextView.class);
    target.mPreviousWorkoutsEmptyView = Utils.findRequiredView(source, R.id.workoutDescriptionPreviousEmptyView, "field 'mPreviousWorkoutsEmptyView'");
    target.mPasteOverlayView = Utils.findRequiredView(source, R.id.workoutDescriptionPasteOverlay, "field 'mPasteOverlayView'");
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    cancelButtonView = view;
    // The debouncing listener keeps rapid repeated taps from all reaching handleCancelClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'handleSaveClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    CompetitionCoachDescriptionFragment target = this.target;
    // Guards against a second unbind, because the first call nulls this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionContentView = null;
    target.mPreviousWorkoutsContainer = null;
    target.mContentScrollView = null;
    target.mPreviousWorkoutsTitleView = null;
    target.mTitleView = null;
    target.mPreviousWorkoutsEmptyView = null;
    target.mPasteOverlayView = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment, so these
    // views no longer keep it reachable.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
