/*
 * Binds the expandable notes list in the group member notes fragment's layout to mNotesList and
 * nulls that field again on unbind.
 */
package com.pelnenix.android.easycoach.crm.ui.group.membernotes;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupMemberNotesFragment_ViewBinding implements Unbinder {
  private GroupMemberNotesFragment target;

  public GroupMemberNotesFragment_ViewBinding(GroupMemberNotesFragment target, View source) {
    this.target = target;

    target.mNotesList = Utils.findRequiredViewAsType(source, R.id.groupMemberNotesList, "field 'mNotesList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    GroupMemberNotesFragment target = this.target;
    // A second unbind finds target already null and throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotesList = null;
  }
}
