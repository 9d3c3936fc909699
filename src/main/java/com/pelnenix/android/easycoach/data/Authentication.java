/*
 * Gson reads the server's authentication reply into this object: an agreement string, the user's
 * server ID and name, an error token and a status. wasAccepted combines three of these into one
 * check, and the string constants hold the expected status and error values.
 */
package com.pelnenix.android.easycoach.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Authentication {

    public static final String STATUS_ACCEPTED = "accepted";

    public static final String ERROR_BAD_PARAMS = "bad_params";
    public static final String ERROR_INVALID_EMAIL = "invalid_email";
    public static final String ERROR_INVALID_TOKEN = "invalid_token";
    public static final String ERROR_INVALID_PASSWORD = "invalid_password";
    public static final String ERROR_EMAIL_ACCOUNT_EXISTS = "email_account_exists";
    public static final String ERROR_SOCIAL_ACCOUNT_EXISTS = "token_account_exists";
    public static final String ERROR_NO_EMAIL_ACCOUNT = "no_email_account";
    public static final String ERROR_NO_SOCIAL_ACCOUNT = "no_token_account";

    @SerializedName("agreement")
    @Expose
    private String agreement;

    @SerializedName("user")
    @Expose
    private long userApiId;

    @SerializedName("user_name")
    @Expose
    private String userName;

    /**
     * Filled from the "error_token" key, not from "error".
     */
    @SerializedName("error_token")
    @Expose
    private String error;

    @SerializedName("status")
    @Expose
    private String status;

    public String getAgreement() {
        return agreement;
    }

    public long getUserApiId() {
        return userApiId;
    }

    public String getUserName() {
        return userName;
    }

    public String getError() {
        return error;
    }

    /**
     * All three conditions must hold: status "accepted", a non-empty agreement and a non-zero user
     * ID, so an accepted reply with user 0 still returns false.
     */
    public boolean wasAccepted() {
        return STATUS_ACCEPTED.equals(status)
                && !TextUtils.isEmpty(agreement) && userApiId != 0;
    }
}
