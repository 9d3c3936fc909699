/*
 * Carries the due date, invoice number, invoiced amount and optional credit invoice number shown
 * in the details dialog. It has no Gson annotations and no setters, so its values are fixed when
 * it is constructed.
 */
package com.pelnenix.android.easycoach.invoicing.data;

import org.joda.time.LocalDate;

public class InvoiceDetails {

    private LocalDate dueDate;
    private String number;
    private double invoicedAmount;
    private String creditInvoiceNumber;

    /**
     * creditInvoiceNumber may be null or empty, and the dialog hides its row in either case.
     */
    public InvoiceDetails(LocalDate dueDate, String number, double invoicedAmount, String creditInvoiceNumber) {
        this.dueDate = dueDate;
        this.number = number;
        this.invoicedAmount = invoicedAmount;
        this.creditInvoiceNumber = creditInvoiceNumber;
    }

    public LocalDate getDueDate() {
        return dueDate;
    }

    public double getInvoicedAmount() {
        return invoicedAmount;
    }

    public String getNumber() {
        return number;
    }

    public String getCreditInvoiceNumber() {
        return creditInvoiceNumber;
    }
}
