/*
 * Loads and stores clubs in the clubs table. Every list load is limited to clubs the current user
 * has a club_members row for, with the user identified by the api id from preferences. The mapper
 * is built with or without profile columns depending on the caller. Upload loads always include
 * profile data and turn stored base64 images into the form sent upstream. Small helpers read one
 * column of one club by its local id.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.data.Currency;
import com.pelnenix.android.easycoach.db.mappers.ClubMapper;
import com.pelnenix.android.easycoach.db.queries.ClubQuery;
import com.pelnenix.android.easycoach.db.tables.TableClub;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;

import java.util.List;
import java.util.ListIterator;

/**
 * DAO for loading / storing clubs.
 */
public class ClubDAO extends APIObjectDAO<Club, ClubQuery, ClubQuery.ClubQueryBuilder, ClubMapper> {

    private static final String TAG = ClubDAO.class.getSimpleName();

    @Override
    public String getTable() {
        return "clubs";
    }

    @Override
    public ClubMapper newDataMapper() {
        return new ClubMapper(false);
    }

    @Override
    public ClubQuery.ClubQueryBuilder newQueryBuilder() {
        return new ClubQuery.ClubQueryBuilder();
    }

    public void save(Club club, boolean withProfile) {
        // The withProfile flag decides which columns the mapper writes, and the resulting id is
        // stored back on the club.
        club.setId(save(club, new ClubMapper(withProfile).toMap(club)));
    }

    public long loadProfileApiId(long clubId) {
        return getSingleLong(getTable(), "profile_api_id", getIDColumn() + "=" + clubId);
    }

    /**
     * Reverse lookup: finds the local id from the profile api id.
     */
    public long loadIdByProfileApi(long profileApiId) {
        return getSingleLong(getTable(), getIDColumn(), "profile_api_id=" + profileApiId);
    }

    /**
     * Load club for given id
     * @param withProfile if true, the profile columns are loaded too
     */
    public Club loadById(long id, boolean withProfile) {
        return load(getQueryBuilder().byId(id).withProfile(withProfile).build());
    }

    public List<Club> loadList(boolean withProfile) {
        return loadList(getQueryBuilder().withProfile(withProfile).build());
    }

    /**
     * Load all clubs for which the user is eligible
     */
    public List<Club> loadClubsWithRights() {
        List<Club> clubs = loadList(false);
        // Removal goes through the iterator so the list can shrink while it is being walked.
        for (ListIterator<Club> iterator = clubs.listIterator(); iterator.hasNext(); ) {
            Club club = iterator.next();
            if (!club.isUserEligible())
                iterator.remove();
        }
        return clubs;
    }

    public List<Club> loadForUpload() {
        // Upload candidates are clubs flagged for upload in state 0, and they come with profile
        // columns because loadList forces those for uploads.
        return loadList(getQueryBuilder().forUpload(true).forState(0).build());
    }

    public String loadName(long clubId) {
        return getSingleString(getTable(), "name", getIDColumn() + "=" + clubId);
    }

    public Currency loadCurrency(long clubId) {
        // A throwaway Club turns the stored currency text into the Currency returned by its
        // getter.
        Club dummy = new Club();
        dummy.setCurrency(getSingleString(getTable(), "currency", getIDColumn() + "=" + clubId));
        return dummy.getCurrency();
    }

    public String loadDefaultAreaCode(long clubId) {
        return getSingleString(getTable(), "default_phone_area", getIDColumn() + "=" + clubId);
    }

    @Override
    public List<Club> loadList(ClubQuery query) {
        // Upload loads need the profile columns, so forUpload implies withProfile.
        boolean withProfile = query.withProfile() || query.forUpload();
        String query2 = null;
        // The user's api id fills the first placeholder, m.api_id=?, so id arguments are appended
        // after it to match the order of the id clause.
        String[] args = new String[] { String.valueOf(PrefUtils.getUserApiId()) };

        if (query.byId() != 0) {
            query2 = whereId(query);
            args = whereIdArgs(query, args);
        } else if (!Utils.isEmpty(query.byIds())) {
            query2 = whereIdIn(query);
            args = whereIdsArgs(query, args);
        }

        String[] columns = withProfile ? TableClub.ALL_PROFILE_COLUMNS : TableClub.ALL_COLUMNS;
        // Clubs are joined to their club_members rows, and those rows to members. The member,
        // admin, coach, requesting and pending columns of the current user's membership are added
        // to the club columns, and only clubs with such a row for the user come back.
        String sql = Utils.format("SELECT %s, cm.%s, cm.%s, cm.%s, cm.%s, cm.%s FROM %s " +
                "LEFT JOIN %s AS cm ON cm.%s=%s.%s, %s AS m " +
                "ON cm.%s=m.%s WHERE m.%s=? %s AND %s",
                columnsToString(columns), "member", "admin",
                "coach", "requesting", "pending",
                "clubs", "club_members",
                "cm_club_id", getTable(), getIDColumn(), "members",
                "cm_member_id", "_id",
                "api_id",
                query2 != null ? " AND " + query2 :  "",
                whereState(query.forState()));
        Cursor c = Database.rawQuery(sql, args);

        List<Club> clubs = new ClubMapper(withProfile).asList(c);
        if (query.forUpload()) {
            for (Club club : clubs) {
                // convert profile pictures
                if (club.getPicture64() == null)
                    club.setPicture(null);
                else if (club.getPicture64().isEmpty())
                    club.setPicture("delete");
                else
                    club.setPicture("data:image/jpeg;base64," + club.getPicture64());

                if (club.getBackground64() == null)
                    club.setBackground(null);
                else if (club.getBackground64().isEmpty())
                    club.setBackground("delete");
                else
                    club.setBackground("data:image/jpeg;base64," + club.getBackground64());
            }
        }
        return clubs;
    }
}
