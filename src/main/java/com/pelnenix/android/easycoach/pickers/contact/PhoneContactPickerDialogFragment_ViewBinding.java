/*
 * Wires a phone-contact picker dialog's views to its fragment through Butter Knife. The
 * constructor finds each view in the inflated source layout, assigns it to a field on the
 * fragment, and attaches click listeners that forward to the fragment's handlers. Call unbind
 * once, after the views are gone: it clears those fields and listeners so the views stop
 * referencing the fragment.
 */
package com.pelnenix.android.easycoach.pickers.contact;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class PhoneContactPickerDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private PhoneContactPickerDialogFragment target;

  private View viewSetButton;

  private View viewCancelButton;

  public PhoneContactPickerDialogFragment_ViewBinding(
          final PhoneContactPickerDialogFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from source, and the quoted string names the
    // field in that error.
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.phoneContactsPickerSearch,
            "field 'mSearchView'", EditText.class);
    target.mCountView = Utils.findRequiredViewAsType(source, R.id.phoneContactsPickerCount,
            "field 'mCountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setButton, "field 'mImportButton' and method 'handleImportClick'");
    target.mImportButton = Utils.castView(view, R.id.setButton, "field 'mImportButton'", Button.class);
    viewSetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleImportClick();
      }
    });
    target.mContactsList = Utils.findRequiredViewAsType(source, R.id.phoneContactsPickerList,
            "field 'mContactsList'", ExpandableListView.class);
    // The cancel button has no field on the fragment, so its view is kept only here, for unbind to
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneContactPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mCountView = null;
    target.mImportButton = null;
    target.mContactsList = null;

    viewSetButton.setOnClickListener(null);
    viewSetButton = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
  }
}
