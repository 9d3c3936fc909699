/*
 * Wires an AddressBookView's child views into its fields and sends taps on the expand button and
 * the name row to the view's handlers; unbind reverses all of it. The constructor looks up each
 * view by id under source. A missing id or a wrong type makes the Utils lookup throw, with the
 * field name in the message. The two clickable views are also kept in this object so unbind can
 * remove their listeners. unbind may run only once.
 */
package com.pelnenix.android.easycoach.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class AddressBookView_ViewBinding implements Unbinder {
  private AddressBookView target;

  /**
   * Kept only so that unbind can clear the click listener set on this view after the target's
   * field has been nulled.
   */
  private View expandButtonView;

  private View nameView;

  public AddressBookView_ViewBinding(AddressBookView target) {
    // Uses the target itself as the root to search, which suits a view that inflates its own
    // children.
    this(target, target);
  }

  public AddressBookView_ViewBinding(final AddressBookView target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.addressBookViewContainer, "field 'mContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.addressBookViewExpandButton, "field 'mExpandButton' and method 'handleExpandClick'");
    target.mExpandButton = Utils.castView(view, R.id.addressBookViewExpandButton, "field 'mExpandButton'", ImageView.class);
    expandButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap should
    // reach handleExpandClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleExpandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.addressBookViewName, "field 'mNameView' and method 'handleNameClick'");
    target.mNameView = Utils.castView(view, R.id.addressBookViewName, "field 'mNameView'", CheckedTextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleNameClick();
      }
    });
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.addressBookViewTitle, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressBookView target = this.target;
    // The first unbind sets target to null, so any later call throws here; callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mExpandButton = null;
    target.mNameView = null;
    target.mTitleView = null;

    expandButtonView.setOnClickListener(null);
    expandButtonView = null;
    nameView.setOnClickListener(null);
    nameView = null;
  }
}
