/*
 * Binds an AvailabilityLinkShareContactView to its contact name text and to the email and phone
 * LabelValueView rows. When only the target is passed, the view itself is the search root. All
 * three lookups are required, so a missing id or a view of the wrong type throws during
 * construction. unbind nulls the fields and throws if it is called a second time.
 */
package com.pelnenix.android.easycoach.tutorial.ui.availabilitylink;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class AvailabilityLinkShareContactView_ViewBinding implements Unbinder {
  private AvailabilityLinkShareContactView target;

  public AvailabilityLinkShareContactView_ViewBinding(AvailabilityLinkShareContactView target) {
    this(target, target);
  }

  public AvailabilityLinkShareContactView_ViewBinding(AvailabilityLinkShareContactView target,
      View source) {
    this.target = target;

    target.mContactNameView = Utils.findRequiredViewAsType(source, R.id.availabilityLinkShareContactName, "field 'mContactNameView'", TextView.class);
    target.mEmailView = Utils.findRequiredViewAsType(source, R.id.availabilityLinkShareEmail, "field 'mEmailView'", LabelValueView.class);
    target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.availabilityLinkSharePhone, "field 'mPhoneView'", LabelValueView.class);
  }

  @Override
  public void unbind() {
    AvailabilityLinkShareContactView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a repeated unbind reach the exception above.
    this.target = null;

    target.mContactNameView = null;
    target.mEmailView = null;
    target.mPhoneView = null;
  }
}
