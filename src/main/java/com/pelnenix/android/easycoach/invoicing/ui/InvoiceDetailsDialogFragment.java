/*
 * Shows one invoice's details in a dialog. The caller hands over an InvoiceInfo through
 * initInvoiceInfo. onViewCreated looks up the views, disables the read-only fields and fills them
 * only if the info is already set, so initInvoiceInfo must be called before the view is created.
 * The credit invoice row appears only when a credit number exists, and the cancel button dismisses
 * the dialog.
 */
package com.pelnenix.android.easycoach.invoicing.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceDetails;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceInfo;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.Arrays;
import java.util.List;

public class InvoiceDetailsDialogFragment extends EasyCoachBaseDialogFragment {

    /**
     * Set by initInvoiceInfo and read once in onViewCreated.
     */
    private InvoiceInfo mInvoiceInfo;

    TextView mTitleView;
    LabelValueView mCreatedAtView;
    LabelValueView mStatusView;
    LabelValueView mExplanationView;
    LabelValueView mDueDateView;
    LabelValueView mInvoicedAmountView;
    LabelValueView mCreditInvoiceNumberView;
    /**
     * These fields only display values. The credit invoice number view is left out of this list
     * and stays enabled.
     */
    List<View> mDisabledFields;

    @Override
    public int getContentView() {
        return R.layout.fragment_invoice_details;
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.INVOICE_DETAILS.toEvent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleView = view.findViewById(R.id.invoiceDetailsTitle);
        mCreatedAtView = view.findViewById(R.id.invoiceDetailsCreatedAt);
        mStatusView = view.findViewById(R.id.invoiceDetailsStatus);
        mCreditInvoiceNumberView = view.findViewById(R.id.invoiceDetailsCreditInvoiceNumber);
        mExplanationView = view.findViewById(R.id.invoiceDetailsExplanation);
        mInvoicedAmountView = view.findViewById(R.id.invoiceDetailsInvoicedAmount);
        mDueDateView = view.findViewById(R.id.invoiceDetailsDueDate);

        mDisabledFields = Arrays.asList(mCreatedAtView, mStatusView, mExplanationView, mInvoicedAmountView, mDueDateView);
        for(View field : mDisabledFields) {
            field.setEnabled(false);
        }

        // Lets a long explanation wrap over several lines.
        mExplanationView.setMultiline();

        // If the info is missing at this point, the fields keep their layout defaults, and a later
        // initInvoiceInfo call does not refresh them.
        if(mInvoiceInfo != null) {
            initViews(mInvoiceInfo);
        }

        view.findViewById(R.id.cancelButton).setOnClickListener(v -> handleCloseClick());
    }

    public void initInvoiceInfo(InvoiceInfo invoiceInfo) {
        mInvoiceInfo = invoiceInfo;
    }

    /**
     * Assumes the details and currency are non-null. The amount resource takes the amount first
     * and the currency sign second.
     */
    private void initViews(InvoiceInfo invoiceInfo) {
        InvoiceDetails invoiceDetails = invoiceInfo.getDetails();
        mTitleView.setText(getString(R.string.fragment_member_invoices_invoice_number, invoiceDetails.getNumber()));
        mCreatedAtView.setValue(DateUtils.longDate(invoiceInfo.getDate()));
        mStatusView.setValue(invoiceInfo.getStatus().getLabelRes());
        mExplanationView.setValue(invoiceInfo.getExplanation());
        mDueDateView.setValue(DateUtils.longDate(invoiceDetails.getDueDate()));
        mInvoicedAmountView.setValue(getString(R.string.fragment_invoice_details_invoiced_amount,
                invoiceDetails.getInvoicedAmount(), invoiceInfo.getCurrency().getSign()));
        mCreditInvoiceNumberView.setValue(invoiceDetails.getCreditInvoiceNumber());
        // TextUtils.isEmpty covers both null and "", so the row is hidden in either case.
        ViewUtils.setVisibility(mCreditInvoiceNumberView, !TextUtils.isEmpty(invoiceDetails.getCreditInvoiceNumber()));
    }

    /**
     * getDialog returns null when the fragment is not shown as a dialog, and this check avoids
     * dereferencing it.
     */
    void handleCloseClick() {
        if(getDialog() != null) {
            getDialog().dismiss();
        }
    }
}
