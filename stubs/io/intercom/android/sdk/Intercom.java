// Stand-in for the unserved Intercom SDK: only what this app calls. Nothing is sent anywhere.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

/**
 * Keeps the registered user; messaging does nothing.
 */
public class Intercom {
    private static final Intercom sClient = new Intercom();

    private Registration mRegistration;

    private Intercom() {
    }

    public static void initialize(Application application, String apiKey, String appId) {
    }

    public static Intercom client() {
        return sClient;
    }

    public void reset() {
        mRegistration = null;
    }

    public void openGcmMessage() {
    }

    public void registerIdentifiedUser(Registration registration) {
        mRegistration = registration;
    }

    public void displayMessenger() {
    }

    /** The identity registered last, for tests; null after reset. */
    public Registration getRegistration() {
        return mRegistration;
    }
}
