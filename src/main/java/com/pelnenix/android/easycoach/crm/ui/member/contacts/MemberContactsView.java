/*
 * Lists what the contacts presenter can ask its screen to do: render each contact's fields with
 * validity flags, manage other-contact views and the add button, pick a contact type, launch
 * email, phone and SMS apps, and show errors and confirmations. Per-field calls take the Contact
 * so the screen can find the matching view.
 */
package com.pelnenix.android.easycoach.crm.ui.member.contacts;

import android.content.Intent;

import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

public interface MemberContactsView extends MemberBaseView, MvpProgressView {

    /**
     * The first flag enables editing. The second controls the request-profile-data layout and is
     * independent of the first.
     */
    void enableEdit(boolean enable, boolean isProfileDataRequestButtonVisible);

    void initName(Contact contact, String value);

    void initMemberContact(Contact contact);

    void initEmail(Contact contact, String value, boolean isValid);

    void initPhone(Contact contact, String value, boolean isValid);

    void initType(Contact contact, Contact.ContactType type);

    void initComments(Contact contact, String comments);

    void showContactTypePicker(Contact contact, Contact.ContactType[] contactTypes);

    void startEmailIntent(Intent emailIntent);

    void startPhoneIntent(Intent intent);

    void startSmsIntent(Intent smsIntent);

    void showEmailPhoneSmsIntentError(int stringRes);

    /**
     * Must be called for a non-athlete contact before its per-field init calls, since those find
     * the view added here.
     */
    void addMemberContactView(Contact contact);

    void showAddContactButton();

    void hideAddContactButton();

    void showInvalidContactDataErrorMessage();

    void removeContactView(Contact contact);

    void showConfirmDeleteContactDialog(AlertDialogBuilder.AlertDialogListener listener);
}
