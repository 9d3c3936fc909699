/*
 * Binds the member notes fragment's single list view from its layout in the constructor and clears
 * it in unbind. A second unbind throws, because the first call nulls the target reference.
 */
package com.pelnenix.android.easycoach.crm.ui.member.notes;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class MemberNotesFragment_ViewBinding implements Unbinder {
  private MemberNotesFragment target;

  public MemberNotesFragment_ViewBinding(MemberNotesFragment target, View source) {
    this.target = target;

    target.mNotesList = Utils.findRequiredViewAsType(source, R.id.memberNotesList, "field 'mNotesList'", ListView.class);
  }

  @Override
  public void unbind() {
    MemberNotesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotesList = null;
  }
}
