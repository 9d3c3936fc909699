/*
 * Connects a GroupMembersPickerDialogFragment to its inflated layout using Butter Knife. The
 * constructor looks inside source for the member list and the save and cancel buttons. It stores
 * the list on the fragment and sends button clicks to handleSaveClick and handleCancelClick. The
 * two button views are also kept in this binding so unbind can detach their listeners later. The
 * constructor needs the layout to be already inflated, and unbind may run only once.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupMembersPickerDialogFragment_ViewBinding implements Unbinder {
  private GroupMembersPickerDialogFragment target;

  private View view2131624091;

  private View view2131624090;

  public GroupMembersPickerDialogFragment_ViewBinding(final GroupMembersPickerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if this id is missing or is not a ListView, rather
    // than leaving mMembersList null.
    target.mMembersList = Utils.findRequiredViewAsType(source, R.id.groupMembersPickerCurrentList, "field 'mMembersList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'handleSaveClick'");
    view2131624091 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of clicks triggers a single
    // save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view2131624090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    GroupMembersPickerDialogFragment target = this.target;
    // Clearing target before anything else makes a second unbind call throw here, before it can
    // touch views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMembersList = null;

    // Removing the listeners stops the buttons from holding the fragment through the anonymous
    // listener classes.
    view2131624091.setOnClickListener(null);
    view2131624091 = null;
    view2131624090.setOnClickListener(null);
    view2131624090 = null;
  }
}
