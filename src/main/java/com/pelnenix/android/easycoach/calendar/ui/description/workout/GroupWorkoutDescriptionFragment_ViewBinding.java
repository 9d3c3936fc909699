/*
 * Binds a GroupWorkoutDescriptionFragment to its layout. Besides the description,
 * previous-workouts, scroll and title views, it stores the root ConstraintLayout and the
 * functional button area, and it attaches click listeners to six views. Four paste-option views
 * all call handlePasteOptionsClick with the clicked view, while cancel and save have handlers of
 * their own. unbind nulls every stored field and removes all six listeners, and it may run only
 * once per binding.
 */
package com.pelnenix.android.easycoach.calendar.ui.description.workout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupWorkoutDescriptionFragment_ViewBinding implements Unbinder {
  private GroupWorkoutDescriptionFragment target;

  /**
   * Each of these six fields holds a clickable view only so unbind can take its listener off
   * again.
   */
  private View pasteBeforeView;

  private View pasteOverwriteView;

  private View pasteAfterView;

  private View pasteCancelView;

  private View cancelButtonView;

  private View saveButtonView;

  public GroupWorkoutDescriptionFragment_ViewBinding(final GroupWorkoutDescriptionFragment target,
      View source) {
    this.target = target;

    View view;
    // Lookups throw when an id is missing from source or the view has the wrong class, so the
    // layout must contain all of these ids, including the root and functional button ids.
    target.mDescriptionContentView = Utils.findRequiredView(source, R.id.workoutDescriptionContent, "field 'mDescriptionContentView'");
    target.mPreviousWorkoutsContainer = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionPreviousContainer, "field 'mPreviousWorkoutsContainer'", ViewGroup.class);
    target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionRootScroll, "field 'mContentScrollView'", ScrollView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ConstraintLayout.class);
    target.mPreviousWorkoutsTitleView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionPreviousTitle, "field 'mPreviousWorkoutsTitleView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionTitle, "field 'mTitleView'", TextView.class);
    target.mPreviousWorkoutsEmptyView = Utils.findRequiredView(source, R.id.workoutDescriptionPreviousEmptyView, "field 'mPreviousWorkoutsEmptyView'");
    target.mPasteOverlayView = Utils.findRequiredView(source, R.id.workoutDescriptionPasteOverlay, "field 'mPasteOverlayView'");
    target.functionalButtons = Utils.findRequiredView(source, R.id.functional_button, "field 'functionalButtons'");
    // The local view is reused for each clickable view: it is saved into its field first, then
    // given its listener.
    view = Utils.findRequiredView(source, R.id.workoutDescriptionPasteBefore, "method 'handlePasteOptionsClick'");
    pasteBeforeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the view that was clicked; passing it lets a single handler serve the before,
        // overwrite, after and cancel paste views.
        target.handlePasteOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.workoutDescriptionPasteOverwrite, "method 'handlePasteOptionsClick'");
    pasteOverwriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePasteOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.workoutDescriptionPasteAfter, "method 'handlePasteOptionsClick'");
    pasteAfterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePasteOptionsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.workoutDescriptionPasteCancel, "method 'handlePasteOptionsClick'");
    pasteCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePasteOptionsClick(p0);
      }
    });
    // Unlike the paste handlers, cancel and save take no argument, so each needs its own method.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'handleSaveClick'");
    saveButtonView = view;
    // As with every listener here, debouncing keeps quick repeated taps from all reaching
    // handleSaveClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    GroupWorkoutDescriptionFragment target = this.target;
    // Fails on a second call, since the first call sets this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment must not touch any of these views after unbind, since all of them become null
    // here, including rootView and functionalButtons.
    target.mDescriptionContentView = null;
    target.mPreviousWorkoutsContainer = null;
    target.mContentScrollView = null;
    target.rootView = null;
    target.mPreviousWorkoutsTitleView = null;
    target.mTitleView = null;
    target.mPreviousWorkoutsEmptyView = null;
    target.mPasteOverlayView = null;
    target.functionalButtons = null;

    // Listeners are removed in the order they were set, so each anonymous listener's reference to
    // the fragment is released before its field is cleared.
    pasteBeforeView.setOnClickListener(null);
    pasteBeforeView = null;
    pasteOverwriteView.setOnClickListener(null);
    pasteOverwriteView = null;
    pasteAfterView.setOnClickListener(null);
    pasteAfterView = null;
    pasteCancelView.setOnClickListener(null);
    pasteCancelView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
