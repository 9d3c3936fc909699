/*
 * Binds the name, address and edit button views of a LocationView and sends taps on the edit
 * button to handleEditClick. unbind clears the three fields and the listener; running it again
 * throws.
 */
package com.pelnenix.android.easycoach.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class LocationView_ViewBinding implements Unbinder {
  private LocationView target;

  private View editButtonView;

  public LocationView_ViewBinding(LocationView target) {
    this(target, target);
  }

  public LocationView_ViewBinding(final LocationView target, View source) {
    this.target = target;

    View view;
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.locationRowName, "field 'mNameView'", TextView.class);
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.locationRowAddress, "field 'mAddressView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.locationRowEditButton, "field 'mEditButton' and method 'handleEditClick'");
    // There is no cast here because mEditButton accepts a plain View, so the layout is free to use
    // any widget for this id.
    target.mEditButton = view;
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleEditClick();
      }
    });
  }

  @Override
  public void unbind() {
    LocationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mAddressView = null;
    target.mEditButton = null;

    // The listener is removed through the saved reference because target.mEditButton was nulled
    // just above.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
  }
}
