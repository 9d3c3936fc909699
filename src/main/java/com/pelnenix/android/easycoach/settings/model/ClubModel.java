package com.pelnenix.android.easycoach.settings.model;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModel;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubTrialState;

import java.util.List;

public interface ClubModel extends ApiObjectBaseModel<Club>{

    /**
     * Get count of members of the club
     *
     * @return member count, 0 if unknown
     */
    int loadMemberCount(long clubId);

    /**
     * Get count of coaches of the club
     *
     * @return coach count, 0 if unknown
     */
    int loadCoachesCount(long clubId);

    /**
     * Lists the members holding admin rights in the given club.
     */
    List<Member> loadAdmins(long clubId);

    List<Member> loadCoaches(long clubId);

    /**
     * Only clubs whose active flag matches isActive are returned.
     */
    List<Club> loadClubs(boolean isActive);

    /**
     * The result is the current user's rights in this club.
     */
    ClubMemberRights loadUserRights(long clubId);

    boolean loadLiteClub(long clubId);

    boolean loadPremiumClub(long clubId);

    /**
     * The result is worked out against today's date at the time of the call.
     */
    ClubTrialState loadTrialExpireDate(long clubId);
}
