/*
 * Copies plain text to the system clipboard and reads it back. paste returns the text of the first
 * clip item only when a primary clip exists and is described as plain text; in every other case it
 * returns null.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class Clipboard {

    public static void copy(Context context, String s) {
        // Null is copied as an empty string, so the previous clip is still replaced.
        if (s == null) {
            s = "";
        }

        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The text doubles as the clip's label.
        ClipData clip = ClipData.newPlainText(s, s);
        clipboard.setPrimaryClip(clip);
    }

    public static String paste(Context context) {

        String s = null;

        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);

        if (!clipboard.hasPrimaryClip()) {
            return null;
        }

        // Clips not described as plain text give null rather than a converted string.
        if (!clipboard.getPrimaryClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            return null;
        }

        // Only the first item is read; any later items in the clip are ignored.
        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

        if (item.getText() != null) {
            s = item.getText().toString();
        }

        return s;
    }

    private Clipboard() {
    }

}
