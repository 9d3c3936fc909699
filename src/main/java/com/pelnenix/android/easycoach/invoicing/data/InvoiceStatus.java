/*
 * Lists the invoice states, each tied to the string resource used as its label. Invoice.getStatus
 * never produces ALL.
 */
package com.pelnenix.android.easycoach.invoicing.data;

import com.pelnenix.android.easycoach.R;

public enum InvoiceStatus {

    ALL(R.string.invoice_status_all),
    PAID(R.string.invoice_status_paid),
    UNPAID(R.string.invoice_status_unpaid),
    CREDITED(R.string.invoice_status_credited);

    /**
     * A resource id, passed to setText and setValue overloads that take an id.
     */
    private int mLabelRes;

    InvoiceStatus(int labelRes) {
        mLabelRes = labelRes;
    }

    public int getLabelRes() {
        return mLabelRes;
    }
}
