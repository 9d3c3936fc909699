/*
 * Binds an AddressBookBaseFragment to its layout. The contact list, search field and loading view
 * go into fields, and the select button routes its clicks to handleSelectClick, passing along the
 * clicked view. unbind, allowed only once, clears the fields and the listener.
 */
package com.pelnenix.android.easycoach.messaging.ui.addressbook;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.ClearableEditText;

public class AddressBookBaseFragment_ViewBinding implements Unbinder {
  private AddressBookBaseFragment target;

  /**
   * Held only so unbind can remove the select button's listener.
   */
  private View view2131296366;

  public AddressBookBaseFragment_ViewBinding(final AddressBookBaseFragment target, View source) {
    this.target = target;

    View view;
    target.mContactList = Utils.findRequiredViewAsType(source, R.id.addressBookContactList, "field 'mContactList'", ExpandableListView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.addressBookSearch, "field 'mSearchView'", ClearableEditText.class);
    // Untyped lookup, so the loading view may be of any View class.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    view = Utils.findRequiredView(source, R.id.addressBookSelectButton, "method 'handleSelectClick'");
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the no-argument handlers in the other bindings, this handler receives the view
        // that was clicked.
        target.handleSelectClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AddressBookBaseFragment target = this.target;
    // Throws on a second call, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactList = null;
    target.mSearchView = null;
    target.loadingView = null;

    view2131296366.setOnClickListener(null);
    view2131296366 = null;
  }
}
