/*
 * Builds address book entries from members and their other contacts, and deduplicates them through
 * AddressBook so that one object stands for each member id or contact id. An entry is either a
 * contact (memberId or contactId set) or a label container that only holds sub-entries; a member
 * entry becomes both once fromMemberContacts gives it children. isDeepChecked and isDeepEnabled
 * work out state across children, while isEnabled is computed once from the message type and the
 * email or phone, then cached. setDefaultAreaCode therefore has to run before the first isEnabled
 * call to affect it, and setChecked never checks an entry that is not enabled.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Representation of single Address Book entity. This entity can represent a contact, but can also
 * contain group of sub-contacts.
 */
public class AddressBookContact {
    /**
     * Marks an id that has not been assigned; isContact() tests against it.
     */
    private static final long NOT_SET = -1;
    private String name, title;
    private String email, phone, phoneWithAreaCode;
    private List<AddressBookContact> contacts;
    private AddressBookContactLabel label;
    private boolean isExpanded, isChecked, isAdmin, isCoach;
    private BaseMessage.MessageType messageType;
    /**
     * Boxed so that null can mean the enabled state has not been computed yet; see isEnabled().
     */
    private Boolean isEnabled;
    /**
     * The API ids default to 0 until a factory fills them in.
     */
    private long memberId = NOT_SET, contactId = NOT_SET, memberApiId, contactApiId;

    public enum AddressBookContactLabel {
        ATHLETES(R.string.fragment_address_book_type_athletes),
        COACHES(R.string.fragment_address_book_type_coaches),
        FAMILY(R.string.fragment_address_book_type_family);

        private String label;

        /**
         * The text is resolved once, when the enum is first initialized, so later resource changes
         * do not reach it.
         */
        AddressBookContactLabel(int resId) {
            label = Res.string(resId);
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Label container: name, email and phone stay null, and getName() returns the label text
     * instead.
     */
    public AddressBookContact(AddressBookContactLabel label) {
        this.label = label;
        contacts = new ArrayList<>();
    }

    /**
     * Both ids stay NOT_SET, so the entry is not a contact until a factory assigns one; admin and
     * coach are unboxed and must not be null.
     */
    public AddressBookContact(String name, BaseMessage.MessageType messageType, String email, String phone,
                              Boolean admin, Boolean coach) {
        contacts = new ArrayList<>();
        this.messageType = messageType;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.isAdmin = admin;
        this.isCoach = coach;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null while AddressBook is closed. Locking the member map makes lookup plus insert
     * atomic, so concurrent calls for one member get a single entry. A cached entry is returned as
     * is, so the messageType from the first call wins.
     */
    public static AddressBookContact fromMember(Member member, BaseMessage.MessageType messageType) {
        Map<Long, AddressBookContact> memberMap = AddressBook.memberBook();
        if (memberMap == null) return null;

        synchronized (memberMap) {
            AddressBookContact contact = AddressBook.getMember(member.getId());

            if (contact == null) {
                contact = new AddressBookContact(member.getName(), messageType,
                        member.getProfile().getEmail(), member.getProfile().getPhone(), member.isAdmin(), member
                        .isCoach());
                contact.memberApiId = member.getApiId();
                contact.memberId = member.getId();
                AddressBook.addMember(contact);
            }

            return contact;
        }
    }

    /**
     * Attaches the member's other contacts as children of the shared member entry, which turns it
     * into a container; calling it again adds no duplicates because of the contactId check below.
     */
    public static AddressBookContact fromMemberContacts(Member member, BaseMessage.MessageType messageType) {
        AddressBookContact memberContact = fromMember(member, messageType);
        if (memberContact == null) return null;

        addAddressBookContacts(memberContact.contacts, member, messageType, false);
        return memberContact;
    }

    /**
     * Returns a fresh list of the contact entries instead of attaching them to the member entry.
     */
    public static List<AddressBookContact> fromMemberContacts(Member member, BaseMessage.MessageType messageType,
                                                              boolean memberMotherToTitle) {
        List<AddressBookContact> contacts = new ArrayList<>();
        addAddressBookContacts(contacts, member, messageType, memberMotherToTitle);
        return contacts;
    }

    private static void addAddressBookContacts(List<AddressBookContact> parentContact, Member member,
                                               BaseMessage.MessageType messageType, boolean memberMotherToTitle) {
        // A member with no other contacts adds nothing.
        if (!Utils.isEmpty(member.getProfile().getNonNullContacts().getOthers())) {
            // only the first newly created contact gets the member's name as title
            boolean firstNewContact = true;
            for (Contact contact : member.getProfile().getNonNullContacts().getOthers()) {
                Map<Long, AddressBookContact> contactMap = AddressBook.contactBook();
                // While AddressBook is closed, every contact is skipped and the list is left
                // unchanged.
                if (contactMap == null) continue;
                synchronized (contactMap) {
                    AddressBookContact addressBookContact = AddressBook.getContact(contact.getId());

                    if (addressBookContact == null) {
                        addressBookContact = new AddressBookContact(contact.getFullName(), messageType,
                                contact.getEmail(), contact.getPhone(), false, contact.isAthlete());

                        // The member's name goes to the first entry created in this call only. For
                        // contacts A (already cached) and B (new), B gets the title and A keeps
                        // its old one.
                        if (firstNewContact) {
                            addressBookContact.setTitle(member.getName());
                            firstNewContact = false;
                        }

                        addressBookContact.memberApiId = member.getApiId();
                        addressBookContact.contactApiId = contact.getApiId();
                        addressBookContact.contactId = contact.getId();

                        AddressBook.addContact(addressBookContact);
                    }

                    // A linear scan by contactId keeps one entry per contact in the target list.
                    boolean alreadyAdded = false;
                    for (AddressBookContact existingContact : parentContact) {
                        if (existingContact.getContactId() == contact.getId()) {
                            alreadyAdded = true;
                            break;
                        }
                    }
                    if (!alreadyAdded) parentContact.add(addressBookContact);
                }
            }
        }
    }

    /**
     * A label takes precedence over the name.
     */
    public String getName() {
        return label != null ? label.getLabel() : name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public AddressBookContactLabel getLabel() {
        return label;
    }

    public List<AddressBookContact> getContacts() {
        return contacts;
    }

    /**
     * Returns whether all enabled contacts are checked. If this is not a container, true is returned
     * when it is checked or disabled.
     *
     * @return true if all enabled contacts are checked, otherwise false
     */
    public boolean isDeepChecked() {
        // only containers check their sub-contacts
        if (!isContainer() || isContact()) return isChecked() || !isEnabled();
        // Reached only by pure containers; a member with children counts as a contact and is
        // judged by its own flag above. Disabled children are ignored, so a container whose
        // children are all disabled is deep-checked.
        for (AddressBookContact addressBookContact : contacts)
            if (!addressBookContact.isChecked() && addressBookContact.isEnabled()) return false;
        return true;
    }

    public boolean isDeepEnabled() {
        // An empty label container is neither container nor contact, and isEnabled() returns true
        // for it.
        if (!isContainer() || isContact()) return isEnabled();
        for (AddressBookContact addressBookContact : contacts)
            if (addressBookContact.isEnabled()) return true;
        return false;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // Checking a disabled entry leaves it unchecked.
        isChecked = checked && isEnabled();
    }

    public boolean isContainer() {
        // True only when the children list is non-empty.
        return !Utils.isEmpty(contacts);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public BaseMessage.MessageType getMessageType() {
        return messageType;
    }

    /**
     * Whether the contact can be messaged depending on its data validity.
     */
    public boolean isEnabled() {
        // Label containers are always enabled. The result is cached, so phone or email changes
        // made after the first call do not change it.
        if (isEnabled == null)
            isEnabled = !isContact() || validate();
        return isEnabled;
    }

    /**
     * Check if email or phone is valid depending on a message type.
     */
    private boolean validate() {
        // Any message type other than EMAIL or SMS is never valid. SMS also requires a leading
        // "+", which setDefaultAreaCode can supply.
        if (messageType == BaseMessage.MessageType.EMAIL)
            return Utils.isEmailValid(email);
        else if (messageType == BaseMessage.MessageType.SMS)
            return Utils.isPhoneValid(phone) && phone.startsWith("+");
        return false;
    }

    /**
     * Set default area code to be used whenever phone doesn't start with "+".
     *
     * @param areaCode area code to prepend
     */
    public void setDefaultAreaCode(String areaCode) {
        // Recurses first, so a whole tree is updated from its root.
        if (!Utils.isEmpty(contacts))
            for (AddressBookContact contact : contacts)
                contact.setDefaultAreaCode(areaCode);

        // if phone is valid and doesn't start with "+", add default areacode into UI and send field
        if (Utils.isPhoneValid(phone) && !phone.startsWith("+")) {
            // With areaCode "+44" and phone "7700", assuming Utils.isPhoneValid accepts it, the
            // display becomes "(+44)7700" and phone becomes "+447700". An area code without "+"
            // leaves the phone prefixable again on a later call.
            phoneWithAreaCode = Utils.format("(%s)%s", areaCode, phone);
            phone = areaCode + phone;
        }
    }

    /**
     * Get phone for display, with the added area code in parentheses if one was added.
     */
    public String getPhoneWithAreaCode() {
        return phoneWithAreaCode == null ? phone : phoneWithAreaCode;
    }

    public long getMemberId() {
        return memberId;
    }

    public long getContactId() {
        return contactId;
    }

    public boolean isContact() {
        // True for members and member contacts, false for label containers.
        return memberId != NOT_SET || contactId != NOT_SET;
    }

    public long getMemberApiId() {
        return memberApiId;
    }

    public long getContactApiId() {
        return contactApiId;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isCoach() {
        return isCoach;
    }

    public void setCoach(boolean coach) {
        isCoach = coach;
    }
}
