/*
 * Immutable result holding exactly one of three outcomes: a list of invoices with a currency, a
 * forbidden flag, or a total balance with a currency. Each constructor fills its own fields and
 * sets the rest to null, 0 or false, so callers tell the cases apart by which fields are set.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.pelnenix.android.easycoach.data.Currency;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceInfo;

import java.util.List;

public class MemberInvoiceData {

    public final List<InvoiceInfo> invoiceInfos;

    public final double totalBalance;

    public final boolean isForbidden;

    public final Currency currency;

    public MemberInvoiceData(List<InvoiceInfo> infos, Currency currency) {
        this.invoiceInfos = infos;
        this.currency = currency;
        this.totalBalance = 0;
        this.isForbidden = false;
    }

    public MemberInvoiceData(boolean isForbidden) {
        this.isForbidden = isForbidden;
        this.invoiceInfos = null;
        this.currency = null;
        this.totalBalance = 0;
    }

    public MemberInvoiceData(double totalBalance, Currency currency) {
        this.totalBalance = totalBalance;
        this.currency = currency;
        this.invoiceInfos = null;
        this.isForbidden = false;
    }
}
