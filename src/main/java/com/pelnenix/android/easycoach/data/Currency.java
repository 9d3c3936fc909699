/*
 * Holds a currency code and display sign mapped from JSON.
 */
package com.pelnenix.android.easycoach.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Currency {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("sign")
    private String sign;

    public String getCode() {
        return code;
    }

    public String getSign() {
        return sign;
    }

    /**
     * True if either field is non-empty: a null code with sign "€" counts, while both null or
     * empty gives false.
     */
    public boolean hasData() {
        return !TextUtils.isEmpty(code) || !TextUtils.isEmpty(sign);
    }
}
