/*
 * Wires a HomeFragment to the views of its layout. The constructor looks up each required view
 * under source and stores three of them in the fragment's fields. It also puts a click listener on
 * nine views, and each listener calls the matching handler method on the fragment. Every clicked
 * view is also kept in a private field so that unbind can later detach its listener. The
 * fragment's fields are usable only between construction and unbind, and unbind may run only once
 * because a second call throws.
 */
package com.pelnenix.android.easycoach.home;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.IconLabelView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind; a null value here marks the binding as
   * already cleared.
   */
  private HomeFragment target;

  /**
   * Each of these nine view fields holds one view that got a click listener and is kept only so
   * unbind can remove that listener.
   */
  private View view2131296573;

  private View view2131296575;

  private View view2131296568;

  private View view2131296557;

  private View view2131296560;

  private View view2131296561;

  private View view2131296567;

  private View view2131296574;

  private View view2131296569;

  /**
   * source is the root searched for every id; a missing id makes findRequiredView throw
   * IllegalStateException carrying the quoted description, so the layout must hold all nine
   * clickable views plus the badge and the trial stub.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.homeRelevantWorkoutButton, "field 'mRelevantWorkoutButton' and method 'handleRelevantWorkoutClick'");
    // The same view that receives the click listener is exposed as the field, cast to
    // IconLabelView; castView throws if it is some other class.
    target.mRelevantWorkoutButton = Utils.castView(view, R.id.homeRelevantWorkoutButton, "field 'mRelevantWorkoutButton'", IconLabelView.class);
    view2131296573 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs; the anonymous
    // class captures target, so the view keeps the fragment reachable until unbind clears the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleRelevantWorkoutClick();
      }
    });
    target.mRelevantWorkoutBadge = Utils.findRequiredView(source, R.id.homeRelevantWorkoutBadge, "field 'mRelevantWorkoutBadge'");
    // Typed lookup: throws if the view at this id is not a ViewStub.
    target.mTrialLayoutStub = Utils.findRequiredViewAsType(source, R.id.homeTrialLayout, "field 'mTrialLayoutStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.homeScheduleButton, "method 'handleCalendarClick'");
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleCalendarClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.homeAttendanceButton, "method 'handleMarkAttendanceClick'");
    view2131296557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleMarkAttendanceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.homeAvailabilityButton, "method 'handleCheckAvailabilityClick'");
    view2131296560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleCheckAvailabilityClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.homeAttendanceReportButton, "method 'handleAttendanceReportClick'");
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleAttendanceReportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.homeMembersButton, "method 'handleMembersButton'");
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleMembersButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.homeOutboxButton, "method 'handleOutboxClick'");
    view2131296575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleOutboxClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.homeSendMessageButton, "method 'handleSendMessageClick'");
    view2131296574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleSendMessageClick();
      }
    });
    // The whole header container, not a single button, is clickable and routes its clicks to
    // handleClubProfileClick.
    view = Utils.findRequiredView(source, R.id.homeHeaderContainer, "method 'handleClubProfileClick'");
    view2131296569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleClubProfileClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a second unbind, because target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three fields the constructor assigned are cleared; the nine click-only views were
    // never stored on the fragment.
    target.mRelevantWorkoutButton = null;
    target.mRelevantWorkoutBadge = null;
    target.mTrialLayoutStub = null;

    // Removing each listener drops the anonymous class and its captured target, and nulling the
    // field afterwards leaves this binding holding no view.
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131296557.setOnClickListener(null);
    view2131296557 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
    view2131296574.setOnClickListener(null);
    view2131296574 = null;
    view2131296569.setOnClickListener(null);
    view2131296569 = null;
  }
}
