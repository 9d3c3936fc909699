/*
 * Binds the dialog's list to ClubPickerDialogFragment.mClubList and makes taps on the manage
 * button call handleManageButtonClick; unbind clears the list field and removes that listener, and
 * throws if called a second time.
 */
package com.pelnenix.android.easycoach.settings.ui.user;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ClubPickerDialogFragment_ViewBinding implements Unbinder {
  private ClubPickerDialogFragment target;

  /**
   * Kept only so unbind can detach the click listener, because the button has no field on the
   * fragment.
   */
  private View viewManageButton;

  public ClubPickerDialogFragment_ViewBinding(final ClubPickerDialogFragment target, View source) {
    this.target = target;

    target.mClubList = Utils.findRequiredViewAsType(source, R.id.clubPickerList, "field 'mClubList'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.clubPickerManageButton, "method 'handleManageButtonClick'");
    viewManageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleManageButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ClubPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClubList = null;

    // Removing the listener drops the anonymous listener's hold on target.
    viewManageButton.setOnClickListener(null);
    viewManageButton = null;
  }
}
