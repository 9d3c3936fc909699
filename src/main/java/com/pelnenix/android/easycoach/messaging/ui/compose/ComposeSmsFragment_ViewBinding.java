/*
 * Fills the SMS compose fragment's content editor and its three counter text views from the
 * inflated layout, with no click handling. Each lookup throws IllegalStateException naming the
 * field if the id is missing or the view has another type; unbind nulls the four fields and throws
 * if the bindings were already cleared.
 */
package com.pelnenix.android.easycoach.messaging.ui.compose;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class ComposeSmsFragment_ViewBinding implements Unbinder {
  private ComposeSmsFragment target;

  public ComposeSmsFragment_ViewBinding(ComposeSmsFragment target, View source) {
    this.target = target;

    target.mContentView = Utils.findRequiredViewAsType(source, R.id.composeSmsContent, "field 'mContentView'", EditText.class);
    target.mCharacterCountView = Utils.findRequiredViewAsType(source, R.id.composeSmsCharacterCount, "field 'mCharacterCountView'", TextView.class);
    target.mCreditsView = Utils.findRequiredViewAsType(source, R.id.composeSmsCredits, "field 'mCreditsView'", TextView.class);
    target.mCreditsLeftView = Utils.findRequiredViewAsType(source, R.id.composeSmsCreditsLeft, "field 'mCreditsLeftView'", TextView.class);
  }

  @Override
  public void unbind() {
    ComposeSmsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the null check above.
    this.target = null;

    target.mContentView = null;
    target.mCharacterCountView = null;
    target.mCreditsView = null;
    target.mCreditsLeftView = null;
  }
}
