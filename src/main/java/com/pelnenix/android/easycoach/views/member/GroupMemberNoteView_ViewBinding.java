/*
 * Adds a notes count text view and an add button to the member binding for GroupMemberNoteView.
 * Clicks on the add button go to handleGroupMemberNoteAddClick, with the clicked view passed
 * through. unbind clears the count field and the listener, then runs the member unbind.
 */
package com.pelnenix.android.easycoach.views.member;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupMemberNoteView_ViewBinding extends AbsMemberView_ViewBinding {
  private GroupMemberNoteView target;

  private View addClickView;

  @UiThread
  public GroupMemberNoteView_ViewBinding(GroupMemberNoteView target) {
    this(target, target);
  }

  @UiThread
  public GroupMemberNoteView_ViewBinding(final GroupMemberNoteView target, View source) {
    super(target, source);

    this.target = target;

    // This view is required, unlike the inherited icon, name and letter, so a layout without
    // groupMemberNoteViewNotesCount throws.
    target.mNotesCountView = Utils.findRequiredViewAsType(source, R.id.groupMemberNoteViewNotesCount, "field 'mNotesCountView'", TextView.class);

    View view;
    // The add button is not stored on the target; addClickView is its only reference here.
    view = Utils.findRequiredView(source, R.id.groupMemberNoteViewAddButton, "method 'handleGroupMemberNoteAddClick'");
    addClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleGroupMemberNoteAddClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupMemberNoteView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotesCountView = null;

    addClickView.setOnClickListener(null);
    addClickView = null;

    super.unbind();
  }
}
