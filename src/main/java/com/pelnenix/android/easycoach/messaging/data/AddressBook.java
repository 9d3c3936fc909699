/*
 * Keeps one process-wide registry of address book entries in two thread-safe maps, one keyed by
 * member id and one by contact id, so that AddressBookContact's factories reuse the same entry
 * object wherever a member or contact appears. open() must be called before add or get; close()
 * discards both maps. After close the add and get methods throw NullPointerException, while
 * memberBook() and contactBook() return null, which the factories check before using them.
 */
package com.pelnenix.android.easycoach.messaging.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AddressBook {
    /**
     * Both maps are null outside open()/close(); the factories also synchronize on these map
     * objects for check-then-add.
     */
    private static Map<Long, AddressBookContact> mMemberMap, mContactMap;

    private AddressBook() {
    }

    public static void addMember(AddressBookContact member) {
        mMemberMap.put(member.getMemberId(), member);
    }

    public static void addContact(AddressBookContact contact) {
        mContactMap.put(contact.getContactId(), contact);
    }

    public static AddressBookContact getMember(long memberId) {
        return mMemberMap.get(memberId);
    }

    public static AddressBookContact getContact(long contactId) {
        return mContactMap.get(contactId);
    }

    /**
     * Idempotent: existing maps and their entries survive a second call.
     */
    public static void open() {
        if (mMemberMap == null)
            mMemberMap = new ConcurrentHashMap<>();
        if (mContactMap == null)
            mContactMap = new ConcurrentHashMap<>();
    }

    public static void close() {
        mMemberMap = null;
        mContactMap = null;
    }

    public static Map<Long, AddressBookContact> memberBook() {
        return mMemberMap;
    }

    public static Map<Long, AddressBookContact> contactBook() {
        return mContactMap;
    }

    /**
     * Contacts come first, then members; an entry counts only if it is both checked and enabled.
     * The result is a new list, so changing it leaves the maps as they are.
     */
    public static List<AddressBookContact> getCheckedContacts() {
        List<AddressBookContact> contacts = new ArrayList<>();

        // get checked contacts
        for (AddressBookContact contact : contactBook().values()) {
            if (contact.isChecked() && contact.isEnabled())
                contacts.add(contact);
        }

        // get checked members
        for (AddressBookContact member : memberBook().values()) {
            if (member.isChecked() && member.isEnabled())
                contacts.add(member);
        }
        return contacts;
    }
}
