/*
 * Implements MemberModel over the local DAOs; each call creates its own DAO and no state is kept.
 * Most methods delegate a single read or write. recreateGroupMemberLinks combines several: it
 * replaces a member's group links within a club and resets the state of every group touched.
 */
package com.pelnenix.android.easycoach.crm.model;

import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupMemberLink;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.ClubMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.GroupDAO;
import com.pelnenix.android.easycoach.db.daos.GroupMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.MemberContactDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberProfileDAO;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModelImpl;
import com.pelnenix.android.easycoach.services.SyncService;

import java.util.List;

public class MemberModelImpl extends ApiObjectBaseModelImpl<Member> implements MemberModel {

    @Override
    public Member loadById(long memberId) {
        return new MemberDAO().loadById(memberId, true);
    }

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.MEMBER_PROFILES;
    }

    @Override
    public void saveChanges(Member member) {
        new MemberDAO().save(member);
    }

    @Override
    public void saveChanges(MemberProfile profile, boolean saveContacts) {
        new MemberProfileDAO().save(profile);
        // Contacts are written only on request, after the profile, and keyed by the profile's
        // member id.
        if (saveContacts)
            new MemberContactDAO().save(profile.getMemberId(), profile.getContacts());
    }

    @Override
    public List<Group> loadGroups(long clubId, long memberId) {
        return new GroupDAO().loadForMember(clubId, memberId);
    }

    @Override
    public void recreateGroupMemberLinks(long memberId, long clubId, List<Group> oldGroups, List<Group> newGroups) {
        GroupDAO groupDAO = new GroupDAO();
        GroupMemberLinkDAO linkDAO = new GroupMemberLinkDAO();
        // All of the member's links in this club are removed first, so saving the new set leaves
        // no stale or repeated links. Both lists must be non-null, since a for-each over null
        // throws NullPointerException.
        linkDAO.deleteByMember(memberId, clubId);
        for (Group group : newGroups) {
            linkDAO.save(new GroupMemberLink(group.getId(), memberId));
            // Each group that gains the member has its state set to 0.
            groupDAO.saveState(group.getId(), 0);
        }
        // Old groups get no links back, but their state is also set to 0, so a group the member
        // left is reset too; a group in both lists is reset twice.
        for (Group group : oldGroups) {
            groupDAO.saveState(group.getId(), 0);
        }
    }

    @Override
    public void deleteMember(Member member, long clubId) {
        new MemberDAO().delete(member, clubId, true);
    }

    @Override
    public String loadClubName(long clubId) {
        return new ClubDAO().loadName(clubId);
    }

    @Override
    public boolean isMemberCoach(long clubId, long memberId) {
        ClubMemberLinkDAO linkDAO = new ClubMemberLinkDAO();
        return linkDAO.loadMemberCoach(clubId, memberId);
    }

    @Override
    public boolean isMemberAdmin(long clubId, long memberId) {
        ClubMemberLinkDAO linkDAO = new ClubMemberLinkDAO();
        return linkDAO.loadMemberAdmin(clubId, memberId);
    }

    @Override
    public void deleteContact(Contact contact, long clubId, long memberId) {
        // The given member id is written onto the contact as its member API id before the DAO
        // deletes it.
        contact.setMemberApiId(memberId);
        new MemberContactDAO().delete(contact, clubId, false);
    }

}
