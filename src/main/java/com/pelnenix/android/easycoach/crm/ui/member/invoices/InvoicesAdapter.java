/*
 * Provides the rows of the member invoice list: the list-adapter base calls createView to build a
 * new InvoiceView and bindData to fill a view with one InvoiceInfo. InvoiceView does the drawing.
 */
package com.pelnenix.android.easycoach.crm.ui.member.invoices;

import android.content.Context;

import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceInfo;
import com.pelnenix.android.easycoach.invoicing.ui.InvoiceView;

import java.util.List;

public class InvoicesAdapter extends ListArrayAdapter<InvoiceInfo, InvoiceView> {

    public InvoicesAdapter(Context context, List<InvoiceInfo> invoices) {
        super(context, invoices);
    }

    @Override
    public InvoiceView createView(Context context) {
        return new InvoiceView(context);
    }

    @Override
    public void bindData(InvoiceInfo data, InvoiceView invoiceView) {
        invoiceView.setInvoice(data);
    }
}
