/*
 * Builds themed AlertDialog.Builder objects for the app's confirmation and info dialogs. Each
 * convenience overload turns its string resource ids into strings, with 0 becoming null, and hands
 * them to the CharSequence overload. That overload sets the title, the message and each button
 * only when its text is non-null. All buttons share one click listener, which passes the click to
 * the caller's listener by button type and then dismisses the dialog. The caller still creates and
 * shows the dialog from the returned builder.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.pelnenix.android.easycoach.R;

public class AlertDialogBuilder {

    /**
     * Callback for the positive and negative buttons; a neutral click reaches the caller only if
     * the listener also implements AlertDialogExtendedListener.
     */
    public interface AlertDialogListener {

        void onPositiveClick();

        void onNegativeClick();
    }

    public interface AlertDialogExtendedListener extends AlertDialogListener {
        // only for AlertDialog.Builder
        void onNeutralClick();
    }

    public static AlertDialog.Builder newInstance(Context context, int titleId, int messageId,
                                                  int positiveId, int negativeId, int neutralId,
                                                  AlertDialogListener alertDialogListener) {
        // All five ids go through s, so passing 0 for any of them drops that part; for example,
        // neutralId 0 gives a two-button dialog.
        return newInstance(context, s(context, titleId), s(context, messageId),
                s(context, positiveId), s(context, negativeId), s(context, neutralId),
                alertDialogListener);
    }

    public static AlertDialog.Builder newInstance(Context context, int titleId, int messageId,
                                                  int positiveId, int negativeId,
                                                  AlertDialogListener alertDialogListener) {
        // The neutral text is null here, so no neutral button is added.
        return newInstance(context, s(context, titleId), s(context, messageId),
                s(context, positiveId), s(context, negativeId), null, alertDialogListener);
    }

    public static AlertDialog.Builder newInstance(Context context, String title, String message,
                                                  int positiveId, int negativeId,
                                                  AlertDialogListener listener) {
        // Title and message arrive as ready strings; only the button labels are resource ids.
        return newInstance(context, title, message, s(context, positiveId), s(context, negativeId),
                null, listener);
    }

    public static AlertDialog.Builder newInstance(Context context, int messageId, int positiveId,
                                                  int negativeId, AlertDialogListener alertDialogListener) {
        // The title is null, so the dialog shows only a message and two buttons.
        return newInstance(context, null, s(context, messageId), s(context, positiveId),
                s(context, negativeId), null, alertDialogListener);
    }

    public static AlertDialog.Builder newInstance(Context context, int titleId, int messageId,
                                                  int neutralId) {
        // Positive and negative texts and the listener are null, so the single neutral button only
        // dismisses the dialog.
        return newInstance(context, s(context, titleId), s(context, messageId), null, null,
                s(context, neutralId), null);
    }

    public static AlertDialog.Builder newInstance(Context context, String title, String message,
                                                  String neutralText) {
        return newInstance(context, title, message, null, null, neutralText,
                (AlertDialogListener) null);
    }

    /**
     * Resource id 0 means "leave this part out": it maps to null, which the main overload skips.
     */
    private static String s(Context context, int stringRes) {
        return stringRes != 0 ? context.getString(stringRes) : null;
    }

    public static AlertDialog.Builder newInstance(Context context, CharSequence title,
                                                  CharSequence message, CharSequence positiveText,
                                                  CharSequence negativeText, CharSequence neutralText,
                                                  final AlertDialogListener alertDialogListener) {

        // Every dialog from this class uses the app's alert dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_EasyCoach_Dialog_Alert);

        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener, any button only dismisses the dialog.
                if (alertDialogListener != null) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            alertDialogListener.onPositiveClick();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            alertDialogListener.onNegativeClick();
                            break;
                        case DialogInterface.BUTTON_NEUTRAL:
                            // only available for AlertDialog.Builder!
                            if (alertDialogListener instanceof AlertDialogExtendedListener) {
                                ((AlertDialogExtendedListener) alertDialogListener).onNeutralClick();
                            }
                            break;
                    }
                }
                // Dismissal runs after the callback for every button, so callbacks need not close
                // the dialog themselves.
                dialog.dismiss();
            }
        };

        // A null label means that button is not added at all; with all three labels null the
        // dialog has no buttons.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, listener);
        }

        if (negativeText != null) {
            builder.setNegativeButton(negativeText, listener);
        }

        if (neutralText != null) {
            builder.setNeutralButton(neutralText, listener);
        }

        return builder;
    }

}
