/*
 * Binds the shared parts of a member attendance row: the icon, optional name and letter views, six
 * status icons, and the RSVP icon, title and comment views. Eight of these views get debounced
 * click listeners that forward to the target's handle methods. Each listener's view is also kept
 * in a private field for cleanup. unbind nulls all thirteen target fields, detaches those eight
 * listeners, and throws if called twice. MemberAttendanceView_ViewBinding runs this constructor
 * first and then looks up the six status icons again.
 */
package com.pelnenix.android.easycoach.views.member;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AbsAttendanceMemberView_ViewBinding implements Unbinder {
  private AbsAttendanceMemberView target;

  /**
   * Each ClickView field keeps one listener's view, so unbind can clear its listener after the
   * target's matching field has been nulled.
   */
  private View iconClickView;
  private View presentClickView;
  private View excusedClickView;
  private View unexcusedClickView;
  private View commentClickView;
  private View lateClickView;
  private View sicknessClickView;
  private View rsvpCommentClickView;

  @UiThread
  public AbsAttendanceMemberView_ViewBinding(AbsAttendanceMemberView target) {
    this(target, target);
  }

  @UiThread
  public AbsAttendanceMemberView_ViewBinding(final AbsAttendanceMemberView target, View source) {
    this.target = target;

    View view;
    // Unlike AbsMemberView_ViewBinding, where the icon is optional, a layout without
    // memberViewIcon throws here. The message names only the handler, while the castView below
    // also assigns mIconView.
    view = Utils.findRequiredView(source, R.id.memberViewIcon, "method 'handleIconClicked'");
    target.mIconView = Utils.castView(view, R.id.memberViewIcon, "field 'mIconView'", ImageView.class);
    iconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIconClicked();
      }
    });
    // Name and letter are optional: a layout without memberViewName or memberViewIconLetter leaves
    // these fields null rather than throwing, so code that uses them has to allow for null.
    target.mNameView = Utils.findOptionalViewAsType(source, R.id.memberViewName, "field 'mNameView'", TextView.class);
    target.mLetterView = Utils.findOptionalViewAsType(source, R.id.memberViewIconLetter, "field 'mLetterView'", TextView.class);
    // Status icons are stored as plain Views, so any view type under these ids is accepted. Each
    // one must exist, or binding throws here and the lookups after it are skipped.
    view = Utils.findRequiredView(source, R.id.presentViewIcon, "field 'mPresentView' and method 'handlePresentClick'");
    target.mPresentView = view;
    presentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePresentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.excusedAbsenceViewIcon, "field 'mExcusedView' and method 'handleExcusedClick'");
    target.mExcusedView = view;
    excusedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleExcusedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.unexcusedAbsenceViewIcon, "field 'mUnexcusedView' and method 'handleUnExcusedClick'");
    target.mUnexcusedView = view;
    unexcusedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleUnExcusedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentViewIcon, "field 'mCommentView' and method 'handleCommentClick'");
    target.mCommentView = view;
    commentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.lateViewIcon, "field 'mLateView' and method 'handleLateClick'");
    target.mLateView = view;
    lateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleLateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sicknessViewIcon, "field 'mSicknessView' and method 'handleSickClick'");
    target.mSicknessView = view;
    sicknessClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSickClick();
      }
    });
    // The RSVP icon, the default RSVP icon and the RSVP title are required but get no listener, so
    // they have no ClickView field to clean up.
    target.mRsvpIconView = Utils.findRequiredView(source, R.id.rsvpIconViewIcon, "field 'mRsvpIconView'");
    target.rsvpDefaultIconViewIcon = Utils.findRequiredView(source, R.id.rsvpDefaultIconViewIcon, "field 'rsvpDefaultIconViewIcon'");
    // Among the RSVP views, only the comment view forwards clicks, to handleRsvpCommentClick.
    view = Utils.findRequiredView(source, R.id.rsvpCommentViewIcon, "field 'mRsvpCommentView' and method 'handleRsvpCommentClick'");
    target.mRsvpCommentView = view;
    rsvpCommentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRsvpCommentClick();
      }
    });
    // This is the last lookup. If it throws, the listeners above have already been attached, even
    // though the constructor never finishes.
    target.mRsvpTitle = Utils.findRequiredView(source, R.id.rsvpTitle, "field 'mRsvpTitle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be nulled first, so a second unbind fails at the
    // check instead of clearing the fields again.
    AbsAttendanceMemberView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconView = null;
    target.mNameView = null;
    target.mLetterView = null;
    target.mPresentView = null;
    target.mExcusedView = null;
    target.mUnexcusedView = null;
    target.mCommentView = null;
    target.mLateView = null;
    target.mSicknessView = null;
    target.mRsvpIconView = null;
    target.rsvpDefaultIconViewIcon = null;
    target.mRsvpCommentView = null;
    target.mRsvpTitle = null;

    // Listener removal runs after the fields are nulled and uses the kept views, because the
    // target's fields no longer reference them.
    iconClickView.setOnClickListener(null);
    iconClickView = null;
    presentClickView.setOnClickListener(null);
    presentClickView = null;
    excusedClickView.setOnClickListener(null);
    excusedClickView = null;
    unexcusedClickView.setOnClickListener(null);
    unexcusedClickView = null;
    commentClickView.setOnClickListener(null);
    commentClickView = null;
    lateClickView.setOnClickListener(null);
    lateClickView = null;
    sicknessClickView.setOnClickListener(null);
    sicknessClickView = null;
    rsvpCommentClickView.setOnClickListener(null);
    rsvpCommentClickView = null;
  }
}
