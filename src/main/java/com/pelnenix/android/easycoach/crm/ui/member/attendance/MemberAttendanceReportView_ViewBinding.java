/*
 * Wires one attendance report row: it copies fourteen child views into the row view's fields and
 * connects the comment and feedback views to the row's click handlers. The constructor both binds
 * and attaches listeners. unbind reverses both steps, nulling the fields and then detaching the
 * two listeners through the views kept in this object's own fields. The row object is shared
 * state: listeners call back into it until unbind runs.
 */
package com.pelnenix.android.easycoach.crm.ui.member.attendance;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberAttendanceReportView_ViewBinding implements Unbinder {
  private MemberAttendanceReportView target;

  /**
   * The two click-target fields exist only so unbind can reach these views again and remove their
   * listeners after the row's own fields are nulled.
   */
  private View athleticsCommentClickTarget;

  private View athleticsFeedbackClickTarget;

  /**
   * The row view is also the lookup root, so every id is searched within its own hierarchy.
   */
  public MemberAttendanceReportView_ViewBinding(MemberAttendanceReportView target) {
    this(target, target);
  }

  public MemberAttendanceReportView_ViewBinding(final MemberAttendanceReportView target, View source) {
    this.target = target;

    View view;
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.attendanceReportMemberName, "field 'mNameView'", TextView.class);
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.attendanceReportMemberSubtitle, "field 'mSubtitleView'", TextView.class);
    target.mBackgroundView = Utils.findRequiredView(source, R.id.attendanceReportMemberBackground, "field 'mBackgroundView'");
    target.mBackgroundStripeView = Utils.findRequiredView(source, R.id.attendanceReportMemberBackgroundStripe, "field 'mBackgroundStripeView'");
    target.mDayOfMonthView = Utils.findRequiredViewAsType(source, R.id.attendanceReportMemberDayOfMonth, "field 'mDayOfMonthView'", TextView.class);
    target.mDayOfWeekView = Utils.findRequiredViewAsType(source, R.id.attendanceReportMemberDayOfWeek, "field 'mDayOfWeekView'", TextView.class);
    target.mHasParticipatedIcon = Utils.findRequiredView(source, R.id.attendanceReportMemberAttendedIcon, "field 'mHasParticipatedIcon'");
    target.mAttendanceUnExcusedIcon = Utils.findRequiredView(source, R.id.attendanceReportMemberNotAttendedIcon, "field 'mAttendanceUnExcusedIcon'");
    target.mAttendanceNotMarkedIcon = Utils.findRequiredView(source, R.id.attendanceReportMemberNotMarkedIcon, "field 'mAttendanceNotMarkedIcon'");
    target.mAttendanceSickIcon = Utils.findRequiredView(source, R.id.attendanceReportMemberSickIcon, "field 'mAttendanceSickIcon'");
    target.mAttendanceExcusedIcon = Utils.findRequiredView(source, R.id.attendanceReportMemberExcusedIcon, "field 'mAttendanceExcusedIcon'");
    // The view is fetched once and stored in two places, on the row for display and here for
    // unbinding; the message names both the field and the handler so a missing id is traceable to
    // either.
    view = Utils.findRequiredView(source, R.id.athletics_comment, "field 'mAthleticsComment' and method 'onCommentClick'");
    target.mAthleticsComment = view;
    athleticsCommentClickTarget = view;
    // Butter Knife's debouncing listener ignores further clicks arriving before the current one is
    // handled, so a double tap triggers onCommentClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.athletics_feedback, "field 'mAttendanceFeedbackIcon' and method 'onFeedbackClick'");
    target.mAttendanceFeedbackIcon = view;
    athleticsFeedbackClickTarget = view;
    // Same pattern as the comment view, routed to onFeedbackClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    target.mAttendanceLateIcon = Utils.findRequiredView(source, R.id.athletics_lateViewIcon, "field 'mAttendanceLateIcon'");
  }

  @Override
  public void unbind() {
    MemberAttendanceReportView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw rather than touch already-cleared views.
    this.target = null;

    target.mNameView = null;
    target.mSubtitleView = null;
    target.mBackgroundView = null;
    target.mBackgroundStripeView = null;
    target.mDayOfMonthView = null;
    target.mDayOfWeekView = null;
    target.mHasParticipatedIcon = null;
    target.mAttendanceUnExcusedIcon = null;
    target.mAttendanceNotMarkedIcon = null;
    target.mAttendanceSickIcon = null;
    target.mAttendanceExcusedIcon = null;
    target.mAthleticsComment = null;
    target.mAttendanceFeedbackIcon = null;
    target.mAttendanceLateIcon = null;

    // The anonymous listeners capture the row, so detaching them stops the child views from
    // calling into it after unbinding.
    athleticsCommentClickTarget.setOnClickListener(null);
    athleticsCommentClickTarget = null;
    athleticsFeedbackClickTarget.setOnClickListener(null);
    athleticsFeedbackClickTarget = null;
  }
}
