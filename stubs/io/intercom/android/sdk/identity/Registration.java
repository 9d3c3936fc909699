// Stand-in for the unserved Intercom SDK: only what this app calls.
package io.intercom.android.sdk.identity;

import java.util.Map;

/**
 * The identity of a user: email, user id and custom attributes.
 */
public class Registration {
    private String mEmail;
    private String mUserId;
    private Map<String, Object> mUserAttributes;

    private Registration() {
    }

    public static Registration create() {
        return new Registration();
    }

    public Registration withEmail(String email) {
        mEmail = email;
        return this;
    }

    public Registration withUserId(String userId) {
        mUserId = userId;
        return this;
    }

    public Registration withUserAttributes(Map<String, Object> userAttributes) {
        mUserAttributes = userAttributes;
        return this;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getUserId() {
        return mUserId;
    }

    public Map<String, Object> getUserAttributes() {
        return mUserAttributes;
    }
}
