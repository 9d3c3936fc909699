/*
 * Connects a GroupWorkoutDetailsFragment to the views of its inflated layout. The constructor
 * looks up each view by id, stores it in the fragment's fields, and routes clicks on every
 * label-value row to one shared handler, handleLabelValueClick. unbind reverses all of that. The
 * binding keeps its own references to the clicked views, so unbind can still detach their
 * listeners after the fragment's fields are cleared. unbind may run at most once after
 * construction.
 */
package com.pelnenix.android.easycoach.calendar.ui.details.workout;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class GroupWorkoutDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; a null value marks a binding that has already been
   * released.
   */
  private GroupWorkoutDetailsFragment target;

  /**
   * The view fields below exist only so unbind can remove their click listeners; each one mirrors
   * a fragment field that unbind nulls first.
   */
  private View activityView;

  private View locationView;

  private View commentsView;

  private View dateView;

  private View startTimeView;

  private View effortView;

  private View durationView;

  private View distanceView;

  public GroupWorkoutDetailsFragment_ViewBinding(final GroupWorkoutDetailsFragment target,
      View source) {
    this.target = target;

    // Every row except comments is fetched with findRequiredView, which throws
    // IllegalStateException naming the field when the id is absent, so a layout missing one of
    // those rows fails here.
    View view;
    // The scroll view is only typed and stored; it gets no listener and so needs no field of its
    // own in this class.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.contentObservableScrollView, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.workoutDetailActivity, "field 'mActivityView'");
    target.mActivityView = Utils.castView(view, R.id.workoutDetailActivity, "field 'mActivityView'", LabelValueView.class);
    activityView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap on a row reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view back to LabelValueView, so the shared handler receives
        // the exact row that was tapped and must tell rows apart by that argument.
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.workoutDetailLocation, "field 'mLocationView'");
    target.mLocationView = Utils.castView(view, R.id.workoutDetailLocation, "field 'mLocationView'", LabelValueView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    // Comments is optional: a plain findViewById may return null, which leaves mCommentsView null,
    // and the listener and commentsView are then never set.
    view = source.findViewById(R.id.workoutDetailComments);
    target.mCommentsView = Utils.castView(view, R.id.workoutDetailComments, "field 'mCommentsView'", LabelValueView.class);
    if (view != null) {
      commentsView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.workoutDetailDate, "field 'mDateView'");
    target.mDateView = Utils.castView(view, R.id.workoutDetailDate, "field 'mDateView'", LabelValueView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.workoutDetailStartTime, "field 'mStartTimeView'");
    target.mStartTimeView = Utils.castView(view, R.id.workoutDetailStartTime, "field 'mStartTimeView'", LabelValueView.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.workoutDetailEffort, "field 'mEffortView'");
    target.mEffortView = Utils.castView(view, R.id.workoutDetailEffort, "field 'mEffortView'", LabelValueView.class);
    effortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.workoutDetailDuration, "field 'mDurationView'");
    target.mDurationView = Utils.castView(view, R.id.workoutDetailDuration, "field 'mDurationView'", LabelValueView.class);
    durationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.workoutDetailDistance, "field 'mDistanceView'");
    target.mDistanceView = Utils.castView(view, R.id.workoutDetailDistance, "field 'mDistanceView'", LabelValueView.class);
    distanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLabelValueClick(Utils.<LabelValueView>castParam(p0, "doClick", 0, "handleLabelValueClick", 0, LabelValueView.class));
      }
    });
    // mEditableFields lists the rows in this fixed order, which differs from the binding order
    // above, and drops nulls. Without a comments view the list has seven entries, and every
    // position after activity shifts down by one.
    target.mEditableFields = Utils.listFilteringNull(
        source.findViewById(R.id.workoutDetailActivity), 
        source.findViewById(R.id.workoutDetailComments), 
        source.findViewById(R.id.workoutDetailDuration), 
        source.findViewById(R.id.workoutDetailDistance), 
        source.findViewById(R.id.workoutDetailLocation), 
        source.findViewById(R.id.workoutDetailEffort), 
        source.findViewById(R.id.workoutDetailStartTime), 
        source.findViewById(R.id.workoutDetailDate));
  }

  @Override
  public void unbind() {
    // Taking target and nulling the field before anything else makes a second unbind hit the check
    // below and throw.
    GroupWorkoutDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mActivityView = null;
    target.mLocationView = null;
    target.mCommentsView = null;
    target.mDateView = null;
    target.mStartTimeView = null;
    target.mEffortView = null;
    target.mDurationView = null;
    target.mDistanceView = null;
    target.mEditableFields = null;

    // Listeners are detached through this class's own references, because the fragment fields were
    // already cleared above.
    activityView.setOnClickListener(null);
    activityView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    // This guard matches the optional lookup in the constructor; commentsView stays null when the
    // layout has no comments row.
    if (commentsView != null) {
      commentsView.setOnClickListener(null);
      commentsView = null;
    }
    dateView.setOnClickListener(null);
    dateView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    effortView.setOnClickListener(null);
    effortView = null;
    durationView.setOnClickListener(null);
    durationView = null;
    distanceView.setOnClickListener(null);
    distanceView = null;
  }
}
