/*
 * Exercises the DAOs against the real SQLite database. Helpers save a member or group together
 * with its profile, whose state marks it as synced (1) or not yet uploaded (0), and a club whose
 * local id the group helper needs. The tests check loading by id and by query, finding objects
 * that need upload, updating, keeping group-member links unique per pair, and how deleting a
 * synced object queues a delete request for the server while deleting an unsynced one does not.
 */
package com.pelnenix.android.easycoach.db.daos;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupMemberLink;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.settings.data.Club;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The DAOs on real SQLite: API objects with their sync state, link rows and delete requests. */
public class DaoTest extends AppTestCase {

    private final MemberDAO mMembers = new MemberDAO();
    private final GroupDAO mGroups = new GroupDAO();

    /**
     * Saves the member first so it gets a local id, then saves a profile linked to that id with
     * the given sync state; passing 0 as the id lets `save` assign one.
     */
    private Member member(String name, long apiId, int state) {
        Member member = new Member(0, apiId, name, false);
        mMembers.save(member);
        MemberProfile profile = new MemberProfile(name, "");
        profile.setMemberId(member.getId());
        profile.setState(state);
        new MemberProfileDAO().save(profile);
        return member;
    }

    /**
     * Same pattern as `member`: the group is saved to get its id, then a profile holding the sync
     * state is linked to it.
     */
    private Group group(long clubId, String name, long apiId, int state) {
        Group group = new Group(0, apiId, clubId, name);
        mGroups.save(group);
        GroupProfile profile = new GroupProfile(state);
        profile.setGroupId(group.getId());
        new GroupProfileDAO().save(profile);
        return group;
    }

    /**
     * Returns the local id, not the API id, because groups are stored against the local club id.
     */
    private static long club(long apiId) {
        Club club = new Club(0, apiId, 1, "Club", null, false);
        new ClubDAO().save(club, false);
        return club.getId();
    }

    @Test
    public void membersAreSavedLoadedByQueryUpdatedAndDeleted() {
        Member ann = member("Ann", 11, 1);
        Member bob = member("Bob", 12, 0);
        // Cid is synced like Ann; it stays in the table so later counts have a row besides Bob.
        member("Cid", 13, 1);

        assertEquals("Ann", mMembers.loadById(ann.getId()).getName());
        // Selecting by local ids returns Ann and Bob and leaves out Cid.
        List<Member> byIds = mMembers.loadList(mMembers.getQueryBuilder().byIds(Arrays.asList(ann.getId(), bob.getId())).build());
        assertEquals(2, byIds.size());
        // Only Bob has state 0, so he is the one member listed for upload, and his profile comes
        // loaded with him.
        List<Member> unsynced = mMembers.loadForUpload();
        assertEquals(1, unsynced.size());
        assertEquals("Bob", unsynced.get(0).getName());
        assertEquals("Bob", unsynced.get(0).getProfile().getFirstName());

        ann.setName("Anna");
        mMembers.save(ann);
        assertEquals("Anna", mMembers.loadById(ann.getId()).getName());
        // `loadApiId` and `loadId` map between local and API ids in both directions; 11 is Ann's
        // API id.
        assertEquals(ann.getApiId(), mMembers.loadApiId(ann.getId()));
        assertEquals(ann.getId(), mMembers.loadId(11));

        mMembers.delete(ann.getId());
        assertNull(mMembers.loadById(ann.getId()));
        // After Ann is deleted, a query over both states finds Bob (0) and Cid (1).
        assertEquals(2, mMembers.loadList(mMembers.getQueryBuilder().forState(0, 1).build()).size());
    }

    @Test
    public void groupMemberLinksAreKeptOncePerPairAndDeletedByPairOrGroup() {
        long clubId = club(7);
        Group group = group(clubId, "Juniors", 21, 1);
        Member ann = member("Ann", 11, 1);
        Member bob = member("Bob", 12, 1);
        GroupMemberLinkDAO links = new GroupMemberLinkDAO();
        links.save(new GroupMemberLink(group.getId(), ann.getId()));
        // Saving the same group-member pair again must not add a second link row.
        links.save(new GroupMemberLink(group.getId(), ann.getId()));
        links.save(new GroupMemberLink(group.getId(), bob.getId()));

        // Ann's duplicate link is counted once, so the group has two members.
        assertEquals(Integer.valueOf(2), links.loadMemberCounts().get(group.getId()));
        assertEquals(2, mMembers.loadForGroup(group.getId(), 0).size());
        // Deleting by pair removes Ann's link only, leaving Bob.
        links.delete(group.getId(), ann.getId());
        assertEquals("Bob", mMembers.loadForGroup(group.getId(), 0).get(0).getName());
        // Deleting by group removes every remaining link of that group.
        links.delete(group.getId());
        assertTrue(mMembers.loadForGroup(group.getId(), 0).isEmpty());
    }

    @Test
    public void deletingASyncedObjectQueuesADeleteRequestAndAnUnsyncedOneNot() {
        long clubId = club(7);
        Group synced = group(clubId, "Juniors", 21, 1);
        Group unsynced = group(clubId, "Seniors", 22, 0);
        // Of the two groups only Seniors, with state 0, is waiting for upload.
        assertEquals(1, mGroups.loadForUpload().size());

        // Both groups are deleted locally, but only the synced one with API id 21 exists on the
        // server.
        mGroups.delete(synced, clubId, false);
        mGroups.delete(unsynced, clubId, false);

        assertTrue(mGroups.loadList(clubId, false).isEmpty());
        List<DeleteRequest> requests = new DeleteRequestDAO().loadForUpload();
        assertEquals(1, requests.size());
        // The queued request names the server object by its API id, 21.
        assertEquals(21, requests.get(0).getApiId());
        // The endpoint is built from the club's API id 7, not its local id.
        assertEquals("club/7/crm/groups", requests.get(0).getEndpoint());
    }
}
