/*
 * Contract the invoices screen calls: load initial data, re-present cached data, filter by status,
 * choose a year, open an invoice, and refresh.
 */
package com.pelnenix.android.easycoach.crm.ui.member.invoices;

import com.pelnenix.android.easycoach.invoicing.data.InvoiceInfo;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceStatus;

public interface MemberInvoicesPresenter {
    void loadData();

    void presentData();

    void filter(InvoiceStatus invoiceStatus);

    void showInvoice(InvoiceInfo invoiceInfo);

    void refresh();

    void showYear(int year);
}
