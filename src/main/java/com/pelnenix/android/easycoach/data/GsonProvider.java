/*
 * Holds a single Gson instance with default settings, created once by the enum constant and
 * shared.
 */
package com.pelnenix.android.easycoach.data;

import com.google.gson.Gson;

public enum GsonProvider {

    INSTANCE;

    private final Gson gson;

    GsonProvider() {
        gson = new Gson();
    }

    public static Gson get() {
        return INSTANCE.gson;
    }

}
