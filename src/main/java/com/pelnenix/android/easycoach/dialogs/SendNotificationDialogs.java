/*
 * Builds the alert dialogs used before sending a notification: a yes/no question, and two
 * editable-message dialogs that differ only in the prefilled text resource. The message dialogs
 * place an EditText inside the AlertDialog and open the keyboard when shown. They hand the final
 * text, or a refusal, to a NotificationMessageDialogListener.
 */
package com.pelnenix.android.easycoach.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.pelnenix.android.easycoach.R;

public class SendNotificationDialogs {

    /**
     * Dialog that asks from the user if he wants to send notification
     *
     * @param context Context
     */
    public static void showToSendNotificationDialog(final Context context,
                                                    final DialogInterface.OnClickListener notificationDialogClickListener) {
        // Both buttons share one listener, which must tell them apart by the which argument
        // (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). Dismissing with the back key calls
        // neither.
        new AlertDialog.Builder(context, R.style.Theme_EasyCoach_Dialog_Alert)
                .setMessage(context.getString(R.string.send_notification_inquiry))
                .setPositiveButton(android.R.string.yes, notificationDialogClickListener)
                .setNegativeButton(android.R.string.no, notificationDialogClickListener)
                .setIcon(android.R.drawable.ic_dialog_alert).show();
    }

    /**
     * Callbacks for the message dialogs: the positive one receives the edited text, the negative
     * one takes no arguments.
     */
    public interface NotificationMessageDialogListener {
        public void onDialogPositiveClick(String message);

        public void onDialogNegativeClick();
    }

    public static void notificationMessageDialog(final Context context, final String title,
                                                 final String dateStr, final String startTimeStr, final String endTimeStr,
                                                 final NotificationMessageDialogListener notificationMessageDialogListener) {
        // With no context nothing is shown and the listener is never called.
        if (context == null) {
            return;
        }
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setSingleLine(false);
        // append fills the box with the message formatted from title, date and start time and
        // leaves the cursor after it, so the user can edit or extend it. If the user clears the
        // box, an empty string reaches the listener.
        input.append(context.getString(R.string.notification_no_comment_box_message, title, dateStr, startTimeStr));
        // Canceling with the back key or an outside touch triggers neither button callback, so the
        // listener hears nothing in that case.
        AlertDialog decisionDialog = new AlertDialog.Builder(context, R.style.Theme_EasyCoach_Dialog_Alert)
                .setMessage(context.getString(R.string.enter_message))
                .setPositiveButton(R.string.send,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the text at click time, so whatever the user edited in the
                                // dialog is what gets passed on.
                                String message = input.getText().toString();
                                notificationMessageDialogListener.onDialogPositiveClick(message);
                            }
                        })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                notificationMessageDialogListener.onDialogNegativeClick();
                            }
                        })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setView(input)
                .create();
        // getWindow is called after create and before show so the keyboard opens as soon as the
        // dialog appears. Both buttons call the listener directly, so it must not be null.
        decisionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        decisionDialog.show();
    }

    /**
     * Same flow as notificationMessageDialog, with the delete message text as the prefill. Here
     * context is used straight away, so it must be non-null.
     */
    public static void notificationDeleteMessageDialog(final Context context, final String title,
                                                       final String dateStr, final String startTimeStr, final String endTimeStr,
                                                       final NotificationMessageDialogListener notificationMessageDialogListener) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        input.setSingleLine(false);
        input.append(context.getString(R.string.notification_delete_no_comment_box_message, title, dateStr, startTimeStr));
        AlertDialog decisionDialog = new AlertDialog.Builder(context, R.style.Theme_EasyCoach_Dialog_Alert)
                .setMessage(context.getString(R.string.enter_message))
                .setPositiveButton(R.string.send,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                notificationMessageDialogListener.onDialogPositiveClick(input.getText().toString());
                            }
                        })
                .setNegativeButton(android.R.string.no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                notificationMessageDialogListener.onDialogNegativeClick();
                            }
                        })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setView(input)
                .create();
        decisionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        decisionDialog.show();
    }
}
