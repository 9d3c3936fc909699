/*
 * Binds the members list view and the progress bar in the group members fragment's layout to its
 * fields; unbind nulls both and may run only once.
 */
package com.pelnenix.android.easycoach.crm.ui.group.members;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupMembersFragment_ViewBinding implements Unbinder {
  private GroupMembersFragment target;

  public GroupMembersFragment_ViewBinding(GroupMembersFragment target, View source) {
    this.target = target;

    target.mMembersList = Utils.findRequiredViewAsType(source, R.id.groupMembersList, "field 'mMembersList'", ListView.class);
    // This field is typed only as View, so any widget under this id is accepted, unlike the
    // ListView lookup above, which also checks the type.
    target.mProgressBar = Utils.findRequiredView(source, R.id.groupMembersProgressBar, "field 'mProgressBar'");
  }

  @Override
  public void unbind() {
    GroupMembersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMembersList = null;
    target.mProgressBar = null;
  }
}
