/*
 * Binds the required expandable members list onto SelectMembersFragment and clears it again on
 * unbind. A subclass binding builds on this one by calling its constructor and unbind.
 */
package com.pelnenix.android.easycoach.fragments;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class SelectMembersFragment_ViewBinding implements Unbinder {
  private SelectMembersFragment target;

  public SelectMembersFragment_ViewBinding(SelectMembersFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.selectMembersList, "field 'mListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    SelectMembersFragment target = this.target;
    // Throws on a second call, including when reached through a subclass's unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
