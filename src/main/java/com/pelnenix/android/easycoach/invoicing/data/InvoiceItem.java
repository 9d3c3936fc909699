/*
 * Represents one invoice line from the server: the "name" key is read as explanation text and
 * paired with that line's final price. Both values come in only through Gson.
 */
package com.pelnenix.android.easycoach.invoicing.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;

public class InvoiceItem extends APIObject{

    @Expose
    @SerializedName("name")
    private String explanation;
    @Expose
    @SerializedName("final_price")
    private double finalPrice;

    public String getExplanation() {
        return explanation;
    }

    public double getFinalPrice() {
        return finalPrice;
    }
}
