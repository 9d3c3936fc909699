/*
 * Groups address book entries under a group name for display. from() builds up to three label
 * containers (coaches, athletes, and family from the athletes' other contacts) and adds each only
 * when it is non-empty. fromStaff() gives a flat list of member entries, and fromAthletes() gives
 * member entries with their contacts as children. Entries come from the shared AddressBook, so a
 * member that appears in several groups is the same object, and checking it in one group shows as
 * checked in the others. isChecked and isEnabled are computed from the entries each time.
 */
package com.pelnenix.android.easycoach.messaging.data;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a group of address book contacts. Used for displaying groups in UI.
 */
public class AddressBookGroup {
    private List<AddressBookContact> contacts;
    private String name;
    private boolean checked;

    public AddressBookGroup(String name) {
        this.name = name;
        contacts = new ArrayList<>();
    }

    /**
     * Sections are added in a fixed order: coaches, athletes, family.
     */
    public static AddressBookGroup from(Group group, BaseMessage.MessageType type) {
        AddressBookGroup addressBookGroup = new AddressBookGroup(group.getName());

        AddressBookContact coaches = new AddressBookContact(AddressBookContact.AddressBookContactLabel.COACHES);
        // fromMember returns null while AddressBook is closed; those members are skipped, which
        // leaves the section empty and omitted.
        for (Member coach : group.getCoaches()) {
            AddressBookContact contact = AddressBookContact.fromMember(coach, type);
            if (contact != null) coaches.getContacts().add(contact);
        }
        if (!Utils.isEmpty(coaches.getContacts())) addressBookGroup.contacts.add(coaches);

        AddressBookContact athletes = new AddressBookContact(AddressBookContact.AddressBookContactLabel.ATHLETES);
        for (Member athlete : group.getMembers()) {
            AddressBookContact contact = AddressBookContact.fromMember(athlete, type);
            if (contact != null) athletes.getContacts().add(contact);
        }
        if (!Utils.isEmpty(athletes.getContacts())) addressBookGroup.contacts.add(athletes);

        AddressBookContact family = new AddressBookContact(AddressBookContact.AddressBookContactLabel.FAMILY);
        // Family entries come from the same members list, using each athlete's other contacts.
        for (Member athlete : group.getMembers()) {
            List<AddressBookContact> motherContacts = AddressBookContact.fromMemberContacts(athlete, type, true);
            if (!motherContacts.isEmpty()) family.getContacts().addAll(motherContacts);
        }
        if (!Utils.isEmpty(family.getContacts())) addressBookGroup.contacts.add(family);

        return addressBookGroup;
    }

    public static AddressBookGroup fromStaff(Group group, BaseMessage.MessageType type) {
        AddressBookGroup addressBookGroup = new AddressBookGroup(group.getName());
        // Unlike from(), staff entries are taken from getMembers(), not getCoaches().
        for (Member coach : group.getMembers()) {
            AddressBookContact contact = AddressBookContact.fromMember(coach, type);
            if (contact != null) addressBookGroup.contacts.add(contact);
        }
        return addressBookGroup;
    }

    public static AddressBookGroup fromAthletes(Group group, BaseMessage.MessageType type) {
        AddressBookGroup addressBookGroup = new AddressBookGroup(group.getName());
        for (Member athlete : group.getMembers()) {
            // Each athlete entry carries its contacts as children, making it a container in the
            // UI.
            AddressBookContact contact = AddressBookContact.fromMemberContacts(athlete, type);
            if (contact != null) addressBookGroup.contacts.add(contact);
        }
        return addressBookGroup;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        // An empty group counts as checked, and disabled entries do not block it.
        for (AddressBookContact contact : contacts)
            if (!contact.isDeepChecked() && contact.isEnabled()) return false;
        return true;
    }

    /**
     * An empty group is never enabled; one deep-enabled entry is enough.
     */
    public boolean isEnabled() {
        for (AddressBookContact contact : contacts)
            if (contact.isDeepEnabled()) return true;
        return false;
    }

    public void setDefaultAreaCode(String areaCode) {
        // Propagates down through every entry and its children.
        for (AddressBookContact contact : contacts)
            contact.setDefaultAreaCode(areaCode);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<AddressBookContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<AddressBookContact> contacts) {
        this.contacts = contacts;
    }
}
