/*
 * Keeps per-club app settings in club_apps, keyed by club id and app type, and reads the active
 * flag, the premium flag and the trial expiry date for one such pair.
 */
package com.pelnenix.android.easycoach.db.daos;

import com.pelnenix.android.easycoach.data.ClubAppLink;
import com.pelnenix.android.easycoach.db.mappers.ClubAppLinkMapper;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Query;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

import org.joda.time.LocalDate;

public class ClubAppLinkDAO extends DAO<ClubAppLink, Query, Query.QueryBuilder, ClubAppLinkMapper> {

    @Override
    public String getTable() {
        return "club_apps";
    }

    @Override
    public ClubAppLinkMapper newDataMapper() {
        return new ClubAppLinkMapper();
    }

    @Override
    public Query.QueryBuilder newQueryBuilder() {
        return new Query.QueryBuilder();
    }

    @Override
    public void save(ClubAppLink o) {
        // The selection identifies the row by club id and app type, and is passed to the base save
        // together with o's local id.
        String selection = Utils.format("%s=? AND %s=?",
                "club_id",
                "app_type");
        String[] selectionArgs = new String[] {
                String.valueOf(o.getClubId()),
                o.getClubAppType()
        };
        o.setId(save(getDataMapper().toMap(o), o.getId(), selection, selectionArgs));
    }

    @Override
    public List<ClubAppLink> loadList(Query query) {
        return null;
    }

    public boolean loadAppActive(String appType, long clubId) {
        // Single quotes in the app type are doubled so it stays a single SQL string literal, and a
        // null type becomes the text "null" through String.valueOf. Only a stored value of 1
        // counts as active.
        return getSingleLong(getTable(), "active",
                "app_type='" + String.valueOf(appType).replace("'", "''")
                        + "' AND club_id=" + clubId) == 1;
    }

    public boolean loadAppPremium(String appType, long clubId) {
        // Same lookup as loadAppActive, reading the premium column; only 1 means premium.
        return getSingleLong(getTable(), "premium",
                "app_type='" + String.valueOf(appType).replace("'", "''")
                        + "' AND club_id=" + clubId) == 1;
    }

    public LocalDate loadTrialExpireDate(String appType, long clubId) {
        String date = getSingleString(getTable(), "trial_expire_date",
                "app_type='" + String.valueOf(appType).replace("'", "''")
                        + "' AND club_id=" + clubId);
        // A null result means no stored date; any other text is parsed as an ISO local date.
        if (date == null)
            return null;
        return LocalDate.parse(date);
    }
}
