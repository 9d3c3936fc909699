/*
 * Binds an InvoiceDetailsDialogFragment to its layout. Seven required views go into typed fields,
 * and the cancel button routes its clicks to handleCloseClick. Five of the label-value views are
 * also collected into the mDisabledFields list. unbind, callable once, nulls all of these and
 * detaches the cancel listener.
 */
package com.pelnenix.android.easycoach.invoicing.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class InvoiceDetailsDialogFragment_ViewBinding implements Unbinder {
  private InvoiceDetailsDialogFragment target;

  /**
   * Kept only so unbind can remove the cancel button's listener.
   */
  private View view2131296362;

  public InvoiceDetailsDialogFragment_ViewBinding(final InvoiceDetailsDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each typed lookup throws if the id is absent under source or if the view is not the given
    // class.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.invoiceDetailsTitle, "field 'mTitleView'", TextView.class);
    target.mCreatedAtView = Utils.findRequiredViewAsType(source, R.id.invoiceDetailsCreatedAt, "field 'mCreatedAtView'", LabelValueView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.invoiceDetailsStatus, "field 'mStatusView'", LabelValueView.class);
    target.mCreditInvoiceNumberView = Utils.findRequiredViewAsType(source, R.id.invoiceDetailsCreditInvoiceNumber, "field 'mCreditInvoiceNumberView'", LabelValueView.class);
    target.mExplanationView = Utils.findRequiredViewAsType(source, R.id.invoiceDetailsExplanation, "field 'mExplanationView'", LabelValueView.class);
    target.mInvoicedAmountView = Utils.findRequiredViewAsType(source, R.id.invoiceDetailsInvoicedAmount, "field 'mInvoicedAmountView'", LabelValueView.class);
    target.mDueDateView = Utils.findRequiredViewAsType(source, R.id.invoiceDetailsDueDate, "field 'mDueDateView'", LabelValueView.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCloseClick'");
    view2131296362 = view;
    // The anonymous listener holds the fragment as target until unbind sets the listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleCloseClick();
      }
    });
    // The list reuses the view objects already stored in the individual fields, in this order:
    // created at, status, explanation, invoiced amount, due date. The credit invoice number view
    // is left out of it.
    target.mDisabledFields = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.invoiceDetailsCreatedAt, "field 'mDisabledFields'"), 
        Utils.findRequiredView(source, R.id.invoiceDetailsStatus, "field 'mDisabledFields'"), 
        Utils.findRequiredView(source, R.id.invoiceDetailsExplanation, "field 'mDisabledFields'"), 
        Utils.findRequiredView(source, R.id.invoiceDetailsInvoicedAmount, "field 'mDisabledFields'"), 
        Utils.findRequiredView(source, R.id.invoiceDetailsDueDate, "field 'mDisabledFields'"));
  }

  @Override
  public void unbind() {
    InvoiceDetailsDialogFragment target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mCreatedAtView = null;
    target.mStatusView = null;
    target.mCreditInvoiceNumberView = null;
    target.mExplanationView = null;
    target.mInvoicedAmountView = null;
    target.mDueDateView = null;
    target.mDisabledFields = null;

    // Detaching the listener releases the anonymous class and, with it, the fragment it captured.
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
  }
}
