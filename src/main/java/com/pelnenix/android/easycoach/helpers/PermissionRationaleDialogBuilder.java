/*
 * Builds the dialog that explains why a permission is needed. The message goes into an inflated
 * custom title view, and the rest of the dialog comes from AlertDialogBuilder, with a fixed
 * permission_update string and the caller's positive button text.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelnenix.android.easycoach.R;

public class PermissionRationaleDialogBuilder {

    public static AlertDialog.Builder newInstance(Context context,
                                                  int messageRes,
                                                  int positiveBtnTextRes,
                                                  PermissionRationalDialogListener listener) {

        View customTitle = LayoutInflater.from(context).inflate(R.layout.permission_dialog_message, null, false);
        // The layout's root is cast to TextView, so permission_dialog_message must have a TextView
        // as its root.
        TextView permissionMessageTextView = (TextView) customTitle;
        permissionMessageTextView.setText(messageRes);

        // The message reaches the dialog only through setCustomTitle, not through the arguments
        // passed to AlertDialogBuilder.
        return AlertDialogBuilder.newInstance(context,
                0,
                R.string.permission_update,
                positiveBtnTextRes,
                listener)
                .setCustomTitle(customTitle);
    }

    public static AlertDialog.Builder newInstance(Context context,
                                                  int messageRes,
                                                  PermissionRationalDialogListener listener) {
        // Passes 0 as the positive button text; what 0 produces is up to AlertDialogBuilder.
        return newInstance(context, messageRes, 0, listener);
    }

    /**
     * Listener base whose onNegativeClick does nothing, so callers need to handle only the other
     * callbacks.
     */
    public static abstract class PermissionRationalDialogListener implements AlertDialogBuilder.AlertDialogListener {

        @Override
        public void onNegativeClick() {

        }
    }
}
