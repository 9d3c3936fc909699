/*
 * Binds the location edit form: name and address inputs, plus save, cancel and delete buttons
 * whose debounced clicks forward to the fragment's handlers. Only the save button is also stored
 * on the fragment; cancel and delete are held here just to carry listeners. Unbind detaches all
 * three listeners after it clears the fragment's fields.
 */
package com.pelnenix.android.easycoach.settings.ui.club;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.ClearableEditText;

public class LocationEditFragment_ViewBinding implements Unbinder {
  private LocationEditFragment target;

  private View viewSaveButton;

  private View viewCancelButton;

  private View viewDeleteButton;

  public LocationEditFragment_ViewBinding(final LocationEditFragment target, View source) {
    this.target = target;

    View view;
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.locationEditName, "field 'mNameView'", EditText.class);
    // The address input must be the library's ClearableEditText; a plain EditText at this id fails
    // the typed lookup.
    target.mAddressView = Utils.findRequiredViewAsType(source, R.id.locationEditAddress, "field 'mAddressView'", ClearableEditText.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'mSaveButton' and method 'handleSaveClick'");
    target.mSaveButton = Utils.castView(view, R.id.saveButton, "field 'mSaveButton'", Button.class);
    viewSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleSaveClick();
      }
    });
    // The same cancel id is used by the contact picker binding; the lookup only searches inside
    // this source view.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    viewCancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.locationEditDeleteButton, "method 'handleDeleteClick'");
    viewDeleteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    LocationEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mAddressView = null;
    target.mSaveButton = null;

    // Each of the three listener views is detached, including cancel and delete, which have no
    // fragment field to clear.
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
    viewCancelButton.setOnClickListener(null);
    viewCancelButton = null;
    viewDeleteButton.setOnClickListener(null);
    viewDeleteButton = null;
  }
}
