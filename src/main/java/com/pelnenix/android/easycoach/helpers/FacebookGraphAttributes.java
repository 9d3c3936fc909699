package com.pelnenix.android.easycoach.helpers;

/**
 * Creates the option sets of Graph API fields.
 */
public final class FacebookGraphAttributes {

    private FacebookGraphAttributes() {
    }

    public static FacebookPictureAttributes createPictureAttributes() {
        return new FacebookPictureAttributes();
    }
}
