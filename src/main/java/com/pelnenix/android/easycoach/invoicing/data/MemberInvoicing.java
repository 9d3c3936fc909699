/*
 * Wraps the server's invoicing response for one member: invoices, balances, an optional error code
 * and a summary holding the total balance. Both success checks treat a "403" code as a successful
 * but forbidden result rather than as a failure.
 */
package com.pelnenix.android.easycoach.invoicing.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;

import java.util.List;

public class MemberInvoicing extends APIObject {

    @Expose
    @SerializedName("invoices")
    private List<Invoice> invoices;
    @Expose
    @SerializedName("balances")
    private List<Balance> balances;
    @Expose
    @SerializedName("code")
    private String errorCode;
    @Expose
    @SerializedName("summary")
    private MemberInvoicingSummary summary;

    public List<Balance> getBalances() {
        return balances;
    }

    public List<Invoice> getInvoices() {
        return invoices;
    }

    /**
     * Falls back to 0 when no summary came back, so a zero total cannot tell an empty account from
     * a missing summary.
     */
    public double getTotalBalance() {
        return summary != null ? summary.balance : 0;
    }

    public boolean isForbidden() {
        return "403".equals(errorCode);
    }

    public boolean wasSuccessfulRequest() {
        // && binds tighter than ||, so this is true when both lists are present, or when the code
        // is "403" whatever the lists hold.
        return getBalances() != null && getInvoices() != null || isForbidden();
    }

    /**
     * A "403" counts as success even without a summary.
     */
    public boolean wasSuccessfulSummaryRequest() {
        return summary != null || isForbidden();
    }

    private static class MemberInvoicingSummary {

        @Expose
        @SerializedName("balance")
        private double balance;
    }
}
