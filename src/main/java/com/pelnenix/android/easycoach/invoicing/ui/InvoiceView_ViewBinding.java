/*
 * Fills an InvoiceView's fields from its own layout: four required views, plus three color ints
 * resolved once from resources through the context of source. unbind clears only the view fields
 * and may be called once.
 */
package com.pelnenix.android.easycoach.invoicing.ui;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class InvoiceView_ViewBinding implements Unbinder {
  private InvoiceView target;

  /**
   * The view binds to itself, so it is both the target and the root searched for ids.
   */
  public InvoiceView_ViewBinding(InvoiceView target) {
    this(target, target);
  }

  public InvoiceView_ViewBinding(InvoiceView target, View source) {
    this.target = target;

    target.mDateView = Utils.findRequiredViewAsType(source, R.id.invoiceDate, "field 'mDateView'", TextView.class);
    target.mExplanationView = Utils.findRequiredViewAsType(source, R.id.invoiceExplanation, "field 'mExplanationView'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.invoiceStatus, "field 'mStatusView'", TextView.class);
    // Untyped lookup, so any View class is accepted here.
    target.mStrikeTroughView = Utils.findRequiredView(source, R.id.invoiceStrikeTroughView, "field 'mStrikeTroughView'");
    // Colors are copied as plain ints at bind time; unbind leaves them in place since they hold no
    // view reference.
    target.mPaidColor = ContextCompat.getColor(source.getContext(), R.color.green);
    target.mUnpaidColor = ContextCompat.getColor(source.getContext(), R.color.red);
    target.mCreditColor = ContextCompat.getColor(source.getContext(), R.color.text_primary);
  }

  @Override
  public void unbind() {
    InvoiceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateView = null;
    target.mExplanationView = null;
    target.mStatusView = null;
    target.mStrikeTroughView = null;
  }
}
