/*
 * Maps one invoice from the server's JSON and exposes its fields through getters. The status is
 * derived from the paid and credited flags, with paid taking precedence. An invoice counts as a
 * monthly fee when its group id list is not empty. A nested credit object supplies only the number
 * of the credit invoice, and all dates stay as raw strings.
 */
package com.pelnenix.android.easycoach.invoicing.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.Currency;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class Invoice extends APIObject {

    @Expose
    @SerializedName("invoice_no")
    private String number;
    @Expose
    @SerializedName("composer_id")
    private long composerApiId;
    @Expose
    @SerializedName("invoice_date")
    private String dateString;
    @Expose
    @SerializedName("due_date")
    private String dueDateString;
    @Expose
    @SerializedName("is_paid")
    private boolean paid;
    @Expose
    @SerializedName("paid_amount")
    private double paidAmount;
    @Expose
    @SerializedName("created_at")
    private String createdAtDateTime;
    @Expose
    @SerializedName("final_price")
    private double finalPrice;
    @Expose
    @SerializedName("currency")
    private Currency currency;
    @Expose
    @SerializedName("closing_balance")
    private double closingBalance;
    @Expose
    @SerializedName("is_credited")
    private boolean credited;
    /**
     * Only its invoice_no is read, through getCreditInvoiceNumber.
     */
    @Expose
    @SerializedName("credit")
    private CreditInvoice creditInvoice;
    @Expose
    @SerializedName("is_credit")
    private boolean credit;
    @Expose
    @SerializedName("items")
    private List<InvoiceItem> items;
    /**
     * Its contents are used only to decide isMonthlyFee.
     */
    @Expose
    @SerializedName("group_ids")
    private List<Long> groupApiIds;

    public String getNumber() {
        return number;
    }

    public long getComposerApiId() {
        return composerApiId;
    }

    public String getDateString() {
        return dateString;
    }

    public String getDueDateString() {
        return dueDateString;
    }

    public boolean isPaid() {
        return paid;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public String getCreatedAtDateTime() {
        return createdAtDateTime;
    }

    public double getFinalPrice() {
        return finalPrice;
    }

    public Currency getCurrency() {
        return currency;
    }

    public double getClosingBalance() {
        return closingBalance;
    }

    public boolean isCredited() {
        return credited;
    }

    /**
     * Returns null when the server sent no credit object, so callers must allow for null.
     */
    public String getCreditInvoiceNumber() {
        return creditInvoice == null ? null : creditInvoice.number;
    }

    public boolean isCredit() {
        return credit;
    }

    public List<InvoiceItem> getItems() {
        return items;
    }

    public boolean isMonthlyFee() {
        return !Utils.isEmpty(groupApiIds);
    }

    /**
     * The flags are checked in this order, so an invoice flagged both paid and credited is PAID.
     * It is UNPAID only when neither flag is set, and ALL is never returned here.
     */
    public InvoiceStatus getStatus() {
        if(isPaid()) {
            return InvoiceStatus.PAID;
        }
        if(isCredited()) {
            return InvoiceStatus.CREDITED;
        }
        return InvoiceStatus.UNPAID;
    }

    /**
     * Gson fills this private nested type by reflection, and the enclosing class reads its field
     * directly.
     */
    private static class CreditInvoice {
        @Expose
        @SerializedName("invoice_no")
        private String number;
    }
}
