/*
 * Serves club data to the settings screens by passing each query to a fresh DAO: the club profile,
 * member and coach counts, admin and coach lists, club lists, the current user's rights, and the
 * "full" app's active and trial state. Saving writes through the club DAO, and the club profile
 * sync action is used for uploads.
 */
package com.pelnenix.android.easycoach.settings.model;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.db.daos.ClubAppLinkDAO;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.ClubMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.ClubMemberRightsDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModelImpl;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubTrialState;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import java.util.List;

import org.joda.time.LocalDate;

public class ClubModelImpl extends ApiObjectBaseModelImpl<Club> implements ClubModel{

    @Override
    public Club loadById(long clubId) {
        return new ClubDAO().loadById(clubId, true);
    }

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.CLUB_PROFILES;
    }

    @Override
    public void saveChanges(Club club) {
        ClubDAO dao = new ClubDAO();
        dao.save(club, true);
    }

    @Override
    public int loadMemberCount(long clubId) {
        // Loads the per-club count table and picks this club, giving 0 when it has no entry; this
        // keeps the interface's 0-if-unknown rule.
        return new ClubMemberLinkDAO().loadMemberCounts().get(clubId, 0);
    }

    @Override
    public int loadCoachesCount(long clubId) {
        return new ClubMemberLinkDAO().loadCoachesCounts().get(clubId, 0);
    }

    @Override
    public List<Member> loadAdmins(long clubId) {
        return new MemberDAO().loadAdmins(clubId);
    }

    @Override
    public List<Member> loadCoaches(long clubId) {
        return new MemberDAO().loadCoaches(clubId);
    }

    @Override
    public List<Club> loadClubs(boolean isActive) {
        ClubDAO clubDAO = new ClubDAO();
        return clubDAO.loadList(isActive);
    }

    @Override
    public boolean loadPremiumClub(long clubId) {
        // Premium means the app link named "full" is active for this club.
        return new ClubAppLinkDAO().loadAppActive("full", clubId);
    }

    @Override
    public ClubTrialState loadTrialExpireDate(long clubId) {
        // Pairs the stored trial expiry for the "full" app link with today's local date.
        return new ClubTrialState(new ClubAppLinkDAO().loadTrialExpireDate("full", clubId), LocalDate.now());
    }

    @Override
    public ClubMemberRights loadUserRights(long clubId) {
        // Looks up the signed-in user's local member id from the API id kept in preferences.
        long adminId = new MemberDAO().loadId(PrefUtils.getUserApiId());
        ClubMemberRights rights = new ClubMemberRightsDAO().loadForClubMember(clubId, adminId);
        // With no stored rights row, it falls back to a rights object for this club and user with
        // all three flags false, so this method never returns null.
        if(rights == null) rights = new ClubMemberRights(clubId, adminId, false, false, false);
        return rights;
    }

    @Override
    public boolean loadLiteClub(long clubId) {
        // Always reports false, whatever the club.
        return false;
    }
}
