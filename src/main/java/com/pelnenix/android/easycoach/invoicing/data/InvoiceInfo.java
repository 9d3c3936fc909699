/*
 * Bundles what the invoice row and the details dialog display: a date, explanation text, a status,
 * the nested details, a currency and the monthly-fee flag. Every field is set once in the
 * constructor and only read afterwards.
 */
package com.pelnenix.android.easycoach.invoicing.data;

import com.pelnenix.android.easycoach.data.Currency;

import org.joda.time.LocalDate;

public class InvoiceInfo {

    private LocalDate date;
    private String explanation;
    /**
     * Drives the status text, colour and strike-through in InvoiceView, and the status label in
     * the dialog.
     */
    private InvoiceStatus status;
    /**
     * The dialog reads this without a null check for its title, due date, amount and credit
     * number.
     */
    private InvoiceDetails details;
    private Currency currency;
    private boolean isMonthlyFee;

    public InvoiceInfo(LocalDate date, String explanation, InvoiceStatus status, InvoiceDetails details, Currency currency,
                       boolean isMonthlyFee) {
        this.date = date;
        this.explanation = explanation;
        this.status = status;
        this.details = details;
        this.currency = currency;
        this.isMonthlyFee = isMonthlyFee;
    }

    public InvoiceDetails getDetails() {
        return details;
    }

    public LocalDate getDate() {
        return date;
    }

    public String getExplanation() {
        return explanation;
    }

    public InvoiceStatus getStatus() {
        return status;
    }

    public Currency getCurrency() {
        return currency;
    }

    public boolean isMonthlyFee() {
        return isMonthlyFee;
    }
}
