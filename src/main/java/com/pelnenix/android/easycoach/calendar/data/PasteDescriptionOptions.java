/*
 * Four bare choices; the enum holds no data or logic of its own.
 */
package com.pelnenix.android.easycoach.calendar.data;

public enum  PasteDescriptionOptions {
    BEFORE,
    OVERWRITE,
    AFTER,
    CANCEL
}
