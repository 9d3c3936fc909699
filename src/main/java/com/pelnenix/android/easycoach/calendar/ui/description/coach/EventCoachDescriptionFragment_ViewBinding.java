/*
 * Binds an EventCoachDescriptionFragment to its layout using the same ids and fields as the
 * competition coach description. Each required view is looked up in source and stored on the
 * fragment, and cancel and save clicks are routed to handleCancelClick and handleSaveClick. unbind
 * releases everything again. It must follow the constructor exactly once, and the fragment's view
 * fields are null after it.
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

public class EventCoachDescriptionFragment_ViewBinding implements Unbinder {
  private EventCoachDescriptionFragment target;

  /**
   * Stored so the click listeners set in the constructor can be removed in unbind.
   */
  private View cancelButtonView;

  private View saveButtonView;

  public EventCoachDescriptionFragment_ViewBinding(final EventCoachDescriptionFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong class for the typed lookups, throws here and stops
    // binding, so the layout must provide every id used below.
    target.mDescriptionContentView = Utils.findRequiredView(source, R.id.workoutDescriptionContent, "field 'mDescriptionContentView'");
    target.mPreviousWorkoutsContainer = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionPreviousContainer, "field 'mPreviousWorkoutsContainer'", ViewGroup.class);
    target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionRootScroll, "field 'mContentScrollView'", ScrollView.class);
    target.mPreviousWorkoutsTitleView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionPreviousTitle, "field 'mPreviousWorkoutsTitleView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionTitle, "field 'mTitleView'", TextView.class);
    target.mPreviousWorkoutsEmptyView = Utils.findRequiredView(source, R.id.workoutDescriptionPreviousEmptyView, "field 'mPreviousWorkoutsEmptyView'");
    target.mPasteOverlayView = Utils.findRequiredView(source, R.id.workoutDescriptionPasteOverlay, "field 'mPasteOverlayView'");
    // The local view is reused for both buttons: each one is saved into its field before it gets
    // its listener.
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
    // The listeners are debouncing, so a burst of taps on save does not fire handleSaveClick for
    // every tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    EventCoachDescriptionFragment target = this.target;
    // Throws on a repeated unbind, which the nulled target field makes detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionContentView = null;
    target.mPreviousWorkoutsContainer = null;
    target.mContentScrollView = null;
    target.mPreviousWorkoutsTitleView = null;
    target.mTitleView = null;
    target.mPreviousWorkoutsEmptyView = null;
    target.mPasteOverlayView = null;

    // Taking the listeners off frees the fragment reference captured by each anonymous listener.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
