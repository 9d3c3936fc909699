/*
 * Binds the member invoices fragment to its layout with Butter Knife. The constructor looks up
 * five views in the given root and stores them in the fragment's fields, and unbind clears those
 * fields again. Only the first unbind call on a binding succeeds.
 */
package com.pelnenix.android.easycoach.crm.ui.member.invoices;

import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.ProgressView;

public class MemberInvoicesFragment_ViewBinding implements Unbinder {
  private MemberInvoicesFragment target;

  public MemberInvoicesFragment_ViewBinding(MemberInvoicesFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is absent from source or the view is not
    // of the given class, so a layout mismatch fails at bind time, not at first use.
    target.mYearPicker = Utils.findRequiredViewAsType(source, R.id.memberInvoicesYearPicker, "field 'mYearPicker'", Spinner.class);
    target.mStatusPicker = Utils.findRequiredViewAsType(source, R.id.memberInvoicesStatusPicker, "field 'mStatusPicker'", Spinner.class);
    target.mInvoicesList = Utils.findRequiredViewAsType(source, R.id.memberInvoicesList, "field 'mInvoicesList'", ListView.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.memberInvoicesProgressView, "field 'mProgressView'", ProgressView.class);
    target.mCurrentBalanceView = Utils.findRequiredViewAsType(source, R.id.memberInvoicesCurrentBalance, "field 'mCurrentBalanceView'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberInvoicesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mYearPicker = null;
    target.mStatusPicker = null;
    target.mInvoicesList = null;
    target.mProgressView = null;
    target.mCurrentBalanceView = null;
  }
}
