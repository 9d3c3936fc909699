/*
 * Lists the actions the contacts screen sends to its presenter: loading, field edits through
 * dialogs, contact type choice, delete confirmation, launching email, phone and SMS apps,
 * reporting failed launches, and adding another contact.
 */
package com.pelnenix.android.easycoach.crm.ui.member.contacts;

import android.content.ActivityNotFoundException;

import com.pelnenix.android.easycoach.crm.data.Contact;

public interface MemberContactsPresenter {

    /**
     * The implementation simply calls presentData, which pushes the full contact state into the
     * view.
     */
    void loadData();

    void presentData();

    void showEmailInput(String title, String message, Contact contact);

    void showPhoneInput(String title, String message, Contact contact);

    void showCommentsInput(String title, String message, Contact contact);

    void showTypeInput(Contact contact);

    void onContactTypeSelected(Contact contact, Contact.ContactType contactType);

    void showNameInput(String title, String message, Contact contact);

    void errorEmailIntent(ActivityNotFoundException e);

    void errorPhoneIntent(ActivityNotFoundException e);

    void errorPhoneSmsIntent(ActivityNotFoundException e);

    void confirmDeleteContact(Contact contact);

    void sendEmail(Contact contact);

    void callPhone(Contact contact);

    void sendSms(Contact contact);

    void addOtherContact();
}
