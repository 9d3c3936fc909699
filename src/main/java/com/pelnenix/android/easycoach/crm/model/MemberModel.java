/*
 * Declares the member side of the CRM. It covers loading and saving a member with its profile and
 * contacts, and reading and rebuilding the member's group memberships. It also covers checking the
 * member's role in a club and deleting the member or one contact.
 */
package com.pelnenix.android.easycoach.crm.model;

import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;

import java.util.List;

public interface MemberModel extends CrmBaseModel<Member> {

    void saveChanges(MemberProfile profile, boolean saveContacts);

    List<Group> loadGroups(long clubId, long memberId);

    void recreateGroupMemberLinks(long memberId, long clubId, List<Group> oldGroups, List<Group> newGroups);

    void deleteMember(Member member, long clubId);

    String loadClubName(long clubId);

    boolean isMemberCoach(long clubId, long memberId);

    boolean isMemberAdmin(long clubId, long memberId);

    void deleteContact(Contact contact, long clubId, long memberId);
}
