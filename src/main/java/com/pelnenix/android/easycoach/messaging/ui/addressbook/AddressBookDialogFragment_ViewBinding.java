/*
 * Binds an AddressBookDialogFragment to its layout. The sliding tabs, view pager, select button
 * and recipient count go into fields. The save button routes its clicks to handleSaveClick and the
 * cancel button routes its clicks to handleCancelClick. Both clicked views are kept in private
 * fields so that unbind, which may run once, can detach their listeners.
 */
package com.pelnenix.android.easycoach.messaging.ui.addressbook;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.NavigationSlidingTabLayout;

public class AddressBookDialogFragment_ViewBinding implements Unbinder {
  private AddressBookDialogFragment target;

  /**
   * Save button view, kept only for unbind.
   */
  private View view2131296356;

  /**
   * Cancel button view, kept only for unbind.
   */
  private View view2131296363;

  public AddressBookDialogFragment_ViewBinding(final AddressBookDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSlidingTabs = Utils.findRequiredViewAsType(source, R.id.addressBookSlidingTabs, "field 'mSlidingTabs'", NavigationSlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.addressBookViewPager, "field 'mViewPager'", ViewPager.class);
    // The saveButton id backs both the mSelectButton field and the save click handler, so one
    // lookup serves both; castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'mSelectButton' and method 'handleSaveClick'");
    target.mSelectButton = Utils.castView(view, R.id.saveButton, "field 'mSelectButton'", TextView.class);
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleSaveClick();
      }
    });
    target.mRecipientCountView = Utils.findRequiredViewAsType(source, R.id.addressBookRecipientCount, "field 'mRecipientCountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view2131296363 = view;
    // Debounced like the save listener; the anonymous class captures target until unbind sets the
    // listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddressBookDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabs = null;
    target.mViewPager = null;
    target.mSelectButton = null;
    target.mRecipientCountView = null;

    // Listeners are removed before the fields are nulled; the reverse order would lose the view
    // while its listener, with the captured target, stayed attached.
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
  }
}
