/*
 * Callbacks the presenter uses to update the invoices screen: the list, progress, balance line,
 * year choices, error and network messages, invoice details, and the forbidden placeholder.
 * MemberInvoicesFragment implements them and skips most calls when it is not alive.
 */
package com.pelnenix.android.easycoach.crm.ui.member.invoices;

import com.pelnenix.android.easycoach.crm.data.MemberInvoiceData;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.data.Currency;
import com.pelnenix.android.easycoach.invoicing.ui.InvoiceDetailsDialogFragment;

import java.util.List;

public interface MemberInvoicesView extends MemberBaseView {
    void initInvoices(MemberInvoiceData invoiceList);

    void showProgress();

    void hideProgress();

    void initBalance(double balance, Currency currency, boolean currentBalance);

    void initYears(List<Integer> years);

    void showUnknownErrorMessage();

    void showNetworkUnavailableMessage();

    void showInvoiceDetails(InvoiceDetailsDialogFragment fragment);

    void showInvoiceDataForbidden();
}
