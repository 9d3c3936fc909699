/*
 * Asks whether to send a notification before the user leaves or deletes a calendar entry, but only
 * when details were changed and the selected club is premium. onResume registers the fragment as a
 * back-press listener and onPause removes it. A back press and the delete bus event both go
 * through showSendNotificationDialog, which returns false when it shows nothing. Each way out of
 * the dialogs ends in removeBackPressListenerAndExit, which pops the back stack after a deletion
 * and otherwise repeats the back press. The four public text fields are read only when the user
 * agrees to notify.
 */
package com.pelnenix.android.easycoach.calendar.ui.details;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.dialogs.SendNotificationDialogs;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.greenrobot.eventbus.Subscribe;

public abstract class CalendarBackPressConsumerFragment extends EasyCoachEventBusFragment implements EasyCoachBaseActivity.OnBackPressedListener {

    /**
     * Texts shown in the notification dialogs and used for the header; a null or empty value
     * becomes "-" once the user accepts.
     */
    public String whatString, whenString, whereString, comment;

    /**
     * Nothing shows a dialog until this is true; the delete event sets it, and subclasses set it
     * after edits.
     */
    protected boolean isDetailChanged = false;
    /**
     * Chooses the delete or update dialog, the header string and the exit path, and is read when a
     * button is clicked rather than when the dialog opens.
     */
    protected boolean isDeleteEvent = false;


    @Override
    public void onResume() {
        super.onResume();
        addOnBackPressedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeOnBackPressedListener(this);
    }

    @Override
    public boolean onBackPressedConsumed() {
        // Clears a flag that an earlier delete event may have left, so a plain back press uses the
        // update dialog and the normal back exit.
        isDeleteEvent = false;
        return showSendNotificationDialog();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(BusEvents.EventDeleteEvent event) {
        // Forces the dialog even if nothing was edited. Without it (a non-premium club) the
        // screen is left at once.
        isDetailChanged = true;
        isDeleteEvent = true;
        if (!showSendNotificationDialog()) removeBackPressListenerAndExit();
    }

    /**
     * Returns true only when it opened the first dialog; false means nothing was shown and the
     * caller must leave the screen itself. Leaving after a shown dialog happens later, from its
     * button callbacks.
     */
    boolean showSendNotificationDialog() {
        if (isDetailChanged && new ClubModelImpl().loadPremiumClub(PrefUtils.loadSelectedClub())) {
            SendNotificationDialogs.showToSendNotificationDialog(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Writes the substituted values back into the fields, so an empty
                            // value stays "-" after this click.
                            whatString = getStringOrDefaultText(whatString);
                            whenString = getStringOrDefaultText(whenString);
                            whereString = getStringOrDefaultText(whereString);
                            comment = getStringOrDefaultText(comment);
                            if (isDeleteEvent) {
                                SendNotificationDialogs.notificationDeleteMessageDialog(getContext(), whatString, whenString, whereString, comment, new SendNotificationDialogs.NotificationMessageDialogListener() {
                                    @Override
                                    public void onDialogPositiveClick(String customMessage) {
                                        String header = getContext().getString(R.string.notification_delete_header_text, whatString, whenString);
                                        // The event carries the user's text, a header built from
                                        // what and when, and isDeleteEvent, so receivers can tell
                                        // a deletion from an update.
                                        bus().post(new BusEvents.BusEventSendNotification(customMessage, header, isDeleteEvent));
                                        removeBackPressListenerAndExit();
                                    }

                                    @Override
                                    public void onDialogNegativeClick() {
                                        removeBackPressListenerAndExit();
                                    }
                                });

                            } else {

                                SendNotificationDialogs.notificationMessageDialog(getContext(), whatString, whenString, whereString, comment, new SendNotificationDialogs.NotificationMessageDialogListener() {
                                    @Override
                                    public void onDialogPositiveClick(String customMessage) {
                                        String header = getContext().getString(R.string.notification_header_text, whatString, whenString);
                                        bus().post(new BusEvents.BusEventSendNotification(customMessage, header, isDeleteEvent));
                                        removeBackPressListenerAndExit();
                                    }

                                    @Override
                                    public void onDialogNegativeClick() {
                                        removeBackPressListenerAndExit();
                                    }
                                });
                            }
                            break;
                        // Declining skips the message dialog and leaves at once; any other button
                        // value matches no case and leaves the screen open.
                        case DialogInterface.BUTTON_NEGATIVE:
                            removeBackPressListenerAndExit();
                            break;
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * A deletion only pops the back stack. Otherwise the listener is removed first, so the back
     * press this triggers does not reach this fragment and reopen the dialog.
     */
    void removeBackPressListenerAndExit() {
        if (isDeleteEvent) {
            // A detached fragment has no activity; nothing happens then.
            if (getActivity() != null)
                getActivity().getSupportFragmentManager().popBackStack();
        } else {
            removeOnBackPressedListener(this);
            if (getActivity() != null)
                getActivity().onBackPressed();
        }
    }

    /**
     * Null and "" both give "-"; "Gym" is returned unchanged.
     */
    protected String getStringOrDefaultText(String text) {
        return TextUtils.isEmpty(text) ? "-" : text;
    }

}
