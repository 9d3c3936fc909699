/*
 * Holds one balance entry read from JSON by Gson, using only the fields marked with Expose. The
 * creation time arrives as text and is turned into a Joda DateTime the first time it is asked for,
 * then kept for later calls.
 */
package com.pelnenix.android.easycoach.invoicing.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Balance extends APIObject {

    /**
     * The pattern must match the server's created_at text exactly, for example "2020-01-31
     * 14:05:00", or parsing throws.
     */
    private static final DateTimeFormatter sDateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    @Expose
    @SerializedName("amount")
    private double amount;
    /**
     * Not exposed to Gson, so only getCreatedAtDateTime fills it.
     */
    private DateTime createdAtDateTime;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("invoice_id")
    private long invoiceApiId;
    @Expose
    @SerializedName("balanced_at")
    private String balancedAtDateTime;

    public long getInvoiceApiId() {
        return invoiceApiId;
    }

    public double getAmount() {
        return amount;
    }

    public DateTime getCreatedAtDateTime() {
        // Parses on the first call and reuses the cached value after that.
        if(createdAtDateTime == null) {
            createdAtDateTime = DateTime.parse(createdAt, sDateTimeFormatter);
        }
        return createdAtDateTime;
    }
}
