/*
 * Holds one device contact's names, phone, email and photo URI while the contacts load, then
 * converts them into a Member with an attached MemberProfile. The fields are package-private so
 * the loader can fill them row by row.
 */
package com.pelnenix.android.easycoach.pickers.contact;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;

public class PhoneContact {

    long id;
    String firstName;
    String lastName;
    String phone, email, photoUri;

    public PhoneContact(long id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * @return Member and MemberProfile instance filled with this contact's data
     */
    Member toMember() {
        MemberProfile profile = new MemberProfile(firstName, lastName);
        profile.setPhone(phone);
        profile.setEmail(email);

        Member member = new Member(profile.getFullName());
        // Links the profile to its member through the member's API id. The photo URI is set on the
        // member, not the profile, and becomes image data only at import time.
        profile.setMemberApiId(member.getApiId());
        member.setProfile(profile);
        member.setPicture(photoUri);
        return member;
    }

    @Override
    public String toString() {
        return "PhoneContact{" +
                "lastName='" + lastName + '\'' +
                ", firstName='" + firstName + '\'' +
                '}';
    }
}
