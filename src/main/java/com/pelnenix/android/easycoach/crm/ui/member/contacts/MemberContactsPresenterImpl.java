/*
 * Connects a member's profile contacts to the contacts screen. presentData sets the edit state,
 * renders the athlete contact, then adds and fills a view for each other contact. Each edit dialog
 * changes the shared Contact object in the member's profile in place, refreshes that field in the
 * view, then saves the profile. Adding a contact appends to the profile's list, and deleting
 * removes from it, also asking the model to delete the contact and starting a sync. The add
 * button's visibility is recomputed after every list change.
 */
package com.pelnenix.android.easycoach.crm.ui.member.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.pickers.NamePickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;

public class MemberContactsPresenterImpl extends MemberBasePresenter
        implements MemberContactsPresenter {

    private static final String TAG = "MemberContactsPresenterImpl";

    public MemberContactsPresenterImpl(MemberContactsView view, Member member,
                                       ClubMemberRights userRights, MemberModel memberModel,
                                       FragmentManager fragmentManager) {
        super(view, member, userRights, memberModel, fragmentManager);
    }

    @Override
    public void loadData() {
        presentData();
    }

    @Override
    public void presentData() {
        // Editing is allowed when the member is the user or the rights allow editing profiles. The
        // request-profile-data layout shows only when the member is not the user. This runs first
        // so views added below pick up the edit state.
        getView().enableEdit((getMember().isUser() || getUserRights().canEditProfiles()), !getMember().isUser());

        MemberProfile.MemberProfileContacts contacts = getNonNullContacts();
        // The athlete contact is rendered even when absent, via getAthleteNonNull.
        initContact(contacts.getAthleteNonNull());

        if (!Utils.isEmpty(contacts.getOthers())) {
            for (Contact other : contacts.getOthers()) {
                // The view must be added before initContact, because the fragment finds
                // other-contact views by a tag that is set when they are added.
                addMemberContactView(other);
                initContact(other);
            }
        }
        updateAddContactButtonVisibility();
    }

    private void addMemberContactView(Contact contact) {
        // A layout id of 0 is replaced with a generated one before the view exists, because the
        // view tag, and every later lookup, is built from this id.
        if (contact.getLayoutId() == 0) {
            contact.setLayoutId(Utils.generateRandomNegativeInteger());
        }
        getView().addMemberContactView(contact);
    }

    private MemberProfile.MemberProfileContacts getNonNullContacts() {
        return getMember().getProfile().getNonNullContacts();
    }

    private void initContact(Contact contact) {
        // Only non-athlete contacts show an editable name; the athlete contact goes to the fixed
        // view through initMemberContact instead.
        if (!contact.isAthlete()) {
            getView().initName(contact, contact.getFullName());
        } else {
            getView().initMemberContact(contact);
        }
        initEmail(contact);
        initPhone(contact);
        getView().initType(contact, contact.getType());
        getView().initComments(contact, contact.getComments());
    }

    @Override
    public void showEmailInput(final String title, final String message, final Contact contact) {
        TextPickerDialogFragment textPickerDialogFragment = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String value) {
                // The Contact is changed in place, so the profile list already holds the new email
                // before the field is refreshed, with its validity, and the profile is saved.
                contact.setEmail(value);
                initEmail(contact);
                saveMemberProfile();
            }
        }, title, contact.getEmail(), message);

        textPickerDialogFragment.setEmailInput();

        textPickerDialogFragment.show(getFragmentManager(), "TextPickerDialogFragment");
    }

    @Override
    public void showPhoneInput(final String title, final String message, final Contact contact) {
        TextPickerDialogFragment textPickerDialogFragment = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String value) {
                // Same flow as email: set the phone, re-check and show it with its validity, then
                // save.
                contact.setPhone(value);
                initPhone(contact);
                saveMemberProfile();
            }
        }, title, contact.getPhone(), message);

        textPickerDialogFragment.setPhoneInput();

        textPickerDialogFragment.show(getFragmentManager(), "TextPickerDialogFragment");
    }

    @Override
    public void showCommentsInput(final String title, final String message, final Contact contact) {
        TextPickerDialogFragment textPickerDialogFragment = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View view, String value) {
                contact.setComments(value);
                // The comments are shown as entered, with no validity check, then saved.
                getView().initComments(contact, value);
                saveMemberProfile();
            }
        }, title, contact.getComments(), message);

        textPickerDialogFragment.setMultiline();

        textPickerDialogFragment.show(getFragmentManager(), "TextPickerDialogFragment");
    }

    @Override
    public void showTypeInput(Contact contact) {
        // The athlete contact's type cannot be changed; other contacts may only pick parent,
        // guardian or emergency.
        if (!contact.isAthlete()) {
            getView().showContactTypePicker(contact, new Contact.ContactType[]{Contact.ContactType.PARENT, Contact.ContactType.GUARDIAN, Contact.ContactType.EMERGENCY});
        }
    }

    @Override
    public void onContactTypeSelected(Contact contact, Contact.ContactType contactType) {
        // Choosing the type already set changes nothing and triggers no save.
        if (contact.getType() != contactType) {
            contact.setType(contactType);
            getView().initType(contact, contact.getType());
            saveMemberProfile();
        }
    }

    @Override
    public void showNameInput(String title, String message, final Contact contact) {
        // The dialog title comes from a fixed string resource; only the first and last names are
        // prefilled from the contact.
        NamePickerDialogFragment dialogFragment = NamePickerDialogFragment
                .newInstance(R.string.fragment_member_profile_contacts_contact_name, contact.getFirstName(), contact.getLastName());
        dialogFragment.setOnNameSetListener(new NamePickerDialogFragment.OnNameSetListener() {
            @Override
            public void onNameSet(String firstName, String lastName) {
                contact.setFirstName(firstName);
                contact.setLastName(lastName);
                getView().initName(contact, contact.getFullName());
                saveMemberProfile();
            }
        });
        dialogFragment.show(getFragmentManager(), "NamePickerDialogFragment");
    }

    @Override
    public void errorEmailIntent(ActivityNotFoundException e) {
        showIntentError(R.string.fragment_member_profile_contacts_email_error, e);
    }

    @Override
    public void errorPhoneIntent(ActivityNotFoundException e) {
        showIntentError(R.string.fragment_member_profile_contacts_phone_error, e);
    }

    @Override
    public void errorPhoneSmsIntent(ActivityNotFoundException e) {
        showIntentError(R.string.fragment_member_profile_contacts_phone_sms_error, e);
    }

    @Override
    public void confirmDeleteContact(final Contact contact) {
        // The athlete contact is never deleted. A contact with data needs confirmation, while an
        // empty one is removed at once.
        if (!contact.isAthlete()) {
            if (contact.hasData()) {
                getView().showConfirmDeleteContactDialog(new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        deleteContact(contact);
                    }

                    @Override
                    public void onNegativeClick() {
                        // Do nothing
                    }
                });
            } else {
                deleteContact(contact);
            }
        }
    }

    private void deleteContact(Contact contact) {
        // Removing from the list first lets the button visibility count the new size. The view is
        // then removed through its tag, and the model delete and sync start last.
        getNonNullContacts().getOthers().remove(contact);
        updateAddContactButtonVisibility();
        getView().removeContactView(contact);

        getModel().deleteContact(contact, PrefUtils.loadSelectedClub(), getMember().getApiId());
        SyncService.start(SyncService.SyncAction.DELETE_REQUESTS);
    }

    private void updateAddContactButtonVisibility() {
        // The button shows only when editing is allowed and the list is empty or shorter than
        // MAX_CONTACTS. For example, with MAX_CONTACTS set to 3, two others show the button and
        // three hide it.
        if (getMember().isUser() || getUserRights().canEditProfiles()) {
            if (!Utils.isEmpty(getNonNullContacts().getOthers())) {
                if (getNonNullContacts().getOthers().size() < MemberProfile.MemberProfileContacts.MAX_CONTACTS) {
                    getView().showAddContactButton();
                } else {
                    getView().hideAddContactButton();
                }
            } else {
                getView().showAddContactButton();
            }
        } else {
            getView().hideAddContactButton();
        }
    }

    @Override
    public void sendEmail(Contact contact) {
        getView().startEmailIntent(getEmailChooser(contact.getEmail()));
    }

    @Override
    public void callPhone(Contact contact) {
        getView().startPhoneIntent(getPhoneIntent(contact.getPhone()));
    }

    @Override
    public void sendSms(Contact contact) {
        getView().startSmsIntent(getSmsIntent(contact.getPhone()));
    }

    @Override
    public void addOtherContact() {
        // A null list is replaced with an empty one, so the check and the add below can iterate
        // and append safely.
        if (getNonNullContacts().getOthers() == null) {
            getNonNullContacts().setOthers(new ArrayList<Contact>());
        }
        for (Contact contact : getNonNullContacts().getOthers()) {
            // Any existing other contact without data blocks the add and shows an error, so only
            // one blank contact can exist at a time.
            if (!contact.hasData()) {
                getView().showInvalidContactDataErrorMessage();
                return;
            }
        }

        Contact contact = new Contact(Utils.generateRandomNegativeInteger());
        // The view is added before the contact joins the list, then visibility is recomputed and
        // the profile saved.
        addMemberContactView(contact);

        getNonNullContacts().getOthers().add(contact);

        updateAddContactButtonVisibility();

        saveMemberProfile();
    }

    private void showIntentError(int resMessage, ActivityNotFoundException e) {
        // The user sees the message and the exception is logged under TAG.
        getView().showEmailPhoneSmsIntentError(resMessage);
        Logger.e(TAG, e);
    }

    private void initEmail(Contact contact) {
        String email= contact.getEmail();
        getView().initEmail(contact, email, Utils.isEmailValid(email));
    }

    private void initPhone(Contact contact) {
        String phone= contact.getPhone();
        getView().initPhone(contact, phone, Utils.isPhoneValid(phone));
    }

    @Override
    public MemberContactsView getView() {
        return (MemberContactsView) super.getView();
    }

    private Intent getEmailChooser(String email) {
        return Utils.createEmailChooser(email, null, Res.string(R.string.send_email), null);
    }

    private Intent getPhoneIntent(String phone) {
        return Utils.createPhoneIntent(phone);
    }

    private Intent getSmsIntent(String phone) {
        return Utils.createSmsIntent(phone, null);
    }

    @Override
    protected void saveMemberProfile() {
        super.saveMemberProfile(true);
    }
}
