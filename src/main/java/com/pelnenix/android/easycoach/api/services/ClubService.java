/*
 * Syncs clubs and their crew, apps, profile, locations and member rights between the REST API and
 * the local database. Most methods first check the network and turn the local club id into its API
 * id, skipping the work when that id is 0. Most then run the call through SyncUtils, write the
 * result inside a Database.begin/success/end transaction and record a LastUpdate. Because
 * SyncUtils returns null on failure, a failed call shows up here as a NullPointerException. That
 * exception is caught, and Database.end runs in finally without success() having been called.
 */
package com.pelnenix.android.easycoach.api.services;

import android.content.Context;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.crm.data.ClubMemberLink;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.ClubApp;
import com.pelnenix.android.easycoach.data.ClubAppLink;
import com.pelnenix.android.easycoach.data.ClubApps;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.data.CrewMember;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.data.UnsuccessfulApiRequestError;
import com.pelnenix.android.easycoach.db.daos.ClubAppLinkDAO;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.ClubLocationDAO;
import com.pelnenix.android.easycoach.db.daos.ClubMemberLinkDAO;
import com.pelnenix.android.easycoach.db.daos.ClubMemberRightsDAO;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.signup.data.SignUpData;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class ClubService {

    /**
     * Mirrors the server's club list locally. For example, with local API ids {5, 7} and a server
     * list of {5, 9}: club 5 keeps its local id and is updated, club 9 is inserted, and the club
     * with API id 7 is deleted.
     */
    public static void downloadClubs(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        boolean transactionStarted = false;

        try {
            List<Club> clubs = SyncUtils.executeApiCall(API.get().clubs());

            ClubDAO clubDAO = new ClubDAO();
            ClubMemberLinkDAO linkDAO = new ClubMemberLinkDAO();
            Map<Long, APIObject> map = clubDAO.loadAPIObjectsMap();
            // Turns the stored user API id into the local member id used for each club link.
            long userId = new MemberDAO().loadId(PrefUtils.getUserApiId());

            transactionStarted = Database.begin();

            // Each matched API id is removed from the map. Whatever is left after the loop is a
            // local club the server no longer returned.
            for (Club club : clubs) {
                club.setState(1);

                if (map.get(club.getApiId()) != null) {
                    club.setId(map.get(club.getApiId()).getId());
                }
                clubDAO.save(club, false);
                linkDAO.save(new ClubMemberLink(club.getId(), userId, club.isUserMember(), club.isUserCoach(), club.isUserAdmin(), club.isUserRequestingAccess(), club.isUserInvited()));
                map.remove(club.getApiId());
            }

            for (Long apiId : map.keySet()) {
                clubDAO.delete(map.get(apiId).getId());
            }

            // An empty list still deletes all local clubs, but no CLUB_LIST timestamp is recorded.
            if (!clubs.isEmpty()) {
                SyncUtils.saveLastUpdate(LastUpdate.fromType(LastUpdate.CLUB_LIST));
            }
            Database.success();

        } catch (NullPointerException e) {
            /* Ignore */
        } finally {
            Database.end(transactionStarted);
        }
    }

    /**
     * Only updates links for members already stored locally for this club. Crew members not found
     * in the map are skipped, and existing links are not removed.
     */
    public static void downloadClubCrew(Context context, long clubId) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        long apiId = SyncUtils.loadClubApiId(clubId);
        if (apiId == 0) return;
        boolean transactionStarted = false;

        try {
            List<CrewMember> crew = SyncUtils.executeApiCall(API.get().clubCrew(apiId));

            transactionStarted = Database.begin();

            Map<Long, APIObject> map = new MemberDAO().loadAPIObjectsMap(clubId);
            ClubMemberLinkDAO clubMemberLinkDAO = new ClubMemberLinkDAO();
            long userId = PrefUtils.getUserApiId();
            for (CrewMember member : crew) {
                APIObject obj = map.get(member.getApiId());
                // Skips the entry whose API id equals the signed-in user's API id, so this sync
                // does not overwrite the user's own link row.
                if (obj != null && obj.getApiId() != userId) {
                    clubMemberLinkDAO.save(new ClubMemberLink(clubId, obj.getId(), true, member.isCoach(), member.isAdmin(), false, false));
                }
            }

            SyncUtils.saveLastUpdate(LastUpdate.fromClub(LastUpdate.CLUB_CREW, clubId));
            Database.success();
        } catch (NullPointerException e) {
            /* Ignore */
        } finally {
            Database.end(transactionStarted);
        }
    }

    /**
     * Each of the three app slots is optional. The premium entry is stored under the type "full".
     */
    public static void downloadClubApps(Context context, long clubId) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        long apiId = SyncUtils.loadClubApiId(clubId);
        if (apiId == 0) return;
        boolean transactionStarted = false;

        try {
            ClubApps apps = SyncUtils.executeApiCall(API.get().clubApps(apiId));

            transactionStarted = Database.begin();

            ClubAppLinkDAO dao = new ClubAppLinkDAO();
            processDownloadedClubApp(dao, clubId, apps.getInvoicing(), "invoicing");
            processDownloadedClubApp(dao, clubId, apps.getMessaging(), "messaging");
            processDownloadedClubApp(dao, clubId, apps.getPremium(), "full");

            SyncUtils.saveLastUpdate(LastUpdate.fromClub(LastUpdate.CLUB_APPS, clubId));
            Database.success();
        } catch (NullPointerException e) {
            /* Ignore */
        } finally {
            Database.end(transactionStarted);
        }
    }

    private static void processDownloadedClubApp(ClubAppLinkDAO dao, long clubId, ClubApp app, String type) {
        if (app != null) {
            dao.save(new ClubAppLink(type, clubId, app.isActive(), app.isPremium(), app.getTrialExpireDate()));
        }
    }

    /**
     * Skips clubs whose stored state is 0. The location map is loaded before saving so it can
     * detect locations the server dropped.
     */
    public static void downloadClubProfile(Context context, long clubId) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        ClubDAO clubDAO = new ClubDAO();
        if (clubDAO.loadState(clubId) == 0) return;
        long apiId = SyncUtils.loadClubApiId(clubId);
        if (apiId == 0) return;

        boolean transactionStarted = false;

        try {
            Club club = SyncUtils.executeApiCall(API.get().clubProfile(apiId));
            club.setId(clubId);
            club.setState(1);

            transactionStarted = Database.begin();

            ClubLocationDAO dao = new ClubLocationDAO();
            Map<Long, APIObject> map = dao.loadAPIObjectsMap(clubId);

            clubDAO.save(club, true);

            if (!Utils.isEmpty(club.getLocations())) {
                // Entries handled here are removed from the map. That includes the state-0
                // locations skipped when onlyNewExisting is false.
                processDownloadedClubLocations(dao, clubId, map, club.getLocations(), false);
            }

            // Any key still left is a local location missing from the server profile, so it is
            // deleted.
            for (final Long key : map.keySet()) {
                dao.delete(map.get(key), clubId, true);
            }

            SyncUtils.saveLastUpdate(LastUpdate.fromClub(LastUpdate.CLUB_PROFILE, clubId));
            Database.success();
        } catch (NullPointerException e) {
            /* Ignore. */
        } finally {
            Database.end(transactionStarted);
        }
    }

    /**
     * @param map             local locations by API id; entries are removed as the given locations are processed.
     * @param onlyNewExisting If <code>false</code>, locations whose local entry has state 0 are
     *                        skipped instead of being saved.
     */
    public static void processDownloadedClubLocations(ClubLocationDAO dao, long clubId, Map<Long, APIObject> map, List<ClubLocation> locations, boolean onlyNewExisting) throws NullPointerException {
        // First pass: matches each location by its pass-through or API id and copies the local id
        // onto it. Example: with map {3→(id 10, state 1), 4→(id 11, state 0)}, incoming ids 3, 4
        // and 6, and onlyNewExisting false, location 3 gets id 10 and location 4 leaves both the
        // list and the map.
        ListIterator<ClubLocation> iterator = locations.listIterator();

        while (iterator.hasNext()) {
            ClubLocation loc = iterator.next();
            APIObject obj = map.get(loc.getPassThroughOrApiId());
            if (obj != null) {
                if (obj.getState() == 0 && !onlyNewExisting) {
                    map.remove(loc.getPassThroughOrApiId());
                    iterator.remove();
                    continue;
                }
                loc.setId(obj.getId());
            }
        }

        // Second pass: saves every remaining location as state 1 under this club, then removes its
        // API id from the map. In the example above, 3 and 6 are saved and the map ends empty, so
        // the caller deletes nothing.
        for (ClubLocation loc : locations) {
            loc.setState(1);
            loc.setClubId(clubId);
            dao.save(loc);
            map.remove(loc.getApiId());
        }
    }

    /**
     * Returns null if the call fails or its response has no club, since both end in the caught
     * NullPointerException. The finally block still closes the transaction before that return
     * takes effect.
     */
    public static Club createClub(Context context, SignUpData signUpData) {
        boolean transactionStarted = false;
        Club club;

        try {
            APIHelper response = SyncUtils.executeApiCall(API.post().createClub(signUpData));
            club = response.club;
            club.setState(1);

            ClubDAO dao = new ClubDAO();

            long userId = new MemberDAO().loadId(PrefUtils.getUserApiId());

            transactionStarted = Database.begin();
            // The club is saved first because the link and rights rows below use the id it gets
            // here.
            dao.save(club, true);
            ClubMemberLink link = new ClubMemberLink(club.getId(), userId, true, club.isUserCoach(), club.isUserAdmin(), false, false);
            ClubMemberRights rights = new ClubMemberRights(club.getId(), userId, false, true, true);
            new ClubMemberRightsDAO().save(rights);
            new ClubMemberLinkDAO().save(link);
            // Gets the started flag, so the dashboard data is processed inside this same
            // transaction.
            CrmService.processDownloadedClubDashboard(club, context, transactionStarted);
            Database.success();

        } catch (NullPointerException e) {
            return null;
        } finally {
            Database.end(transactionStarted);
        }

        // These follow-up downloads run only after the transaction has ended, each on its own.
        CrmService.downloadClubGroupProfiles(context, club.getId());
        CrmService.downloadClubMemberProfiles(context, club.getId());
        downloadClubApps(context, club.getId());
        return club;
    }

    public static void uploadClubProfiles(Context context, List<Club> clubs) {
        for (Club c : clubs) {
            uploadClubProfile(context, c);
        }
    }


    /**
     * Only clubs where isLiteClub() is true are uploaded. The club returned by the server replaces
     * the local row but keeps the local id.
     */
    public static void uploadClubProfile(Context context, Club club) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        long apiId = SyncUtils.loadClubApiId(club.getId());
        if (apiId == 0) return;
        if (!club.isLiteClub()) return;
        boolean transactionStarted = false;

        try {
            APIHelper response = SyncUtils.executeApiCall(API.post().clubProfile(apiId, club));

            // The transaction is opened only for a successful reply. Otherwise transactionStarted
            // stays false when it reaches Database.end.
            if (response.wasSuccessful()) {
                transactionStarted = Database.begin();
                Club newClub = response.club;
                newClub.setId(club.getId());
                newClub.setState(1);
                new ClubDAO().save(newClub, true);
                Database.success();
            }
        } catch (NullPointerException e) {
            /* Ignore */
        } finally {
            Database.end(transactionStarted);
        }
    }

    /**
     * Groups the locations by club id, keeping first-seen order, so each club's locations go out
     * in their own request. For example, locations for clubs 2, 5 and 2 become two uploads: club 2
     * with two locations, then club 5 with one.
     */
    public static void uploadClubLocations(Context context, List<ClubLocation> locations) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        if (locations.isEmpty()) return;

        Map<Long, List<ClubLocation>> map = new LinkedHashMap<>();
        for (final ClubLocation location : locations) {
            if (map.get(location.getClubId()) == null) {
                map.put(location.getClubId(), new ArrayList<ClubLocation>());
            }
            map.get(location.getClubId()).add(location);
        }

        for (Long clubId : map.keySet()) {
            uploadClubLocations(context, clubId, map.get(clubId));
        }
    }

    private static void uploadClubLocations(Context context, long clubId, List<ClubLocation> locations) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        long apiId = SyncUtils.loadClubApiId(clubId);
        if (apiId == 0) return;
        boolean transactionStarted = false;

        try {
            APIHelper response = SyncUtils.executeApiCall(API.post().clubLocations(apiId, locations));

            // Indexes the uploaded local locations by API id so the locations in the reply can be
            // matched back to local ids.
            Map<Long, APIObject> map = new LinkedHashMap<>(locations.size());
            for (final ClubLocation cl : locations) {
                map.put(cl.getApiId(), new APIObject(cl.getId(), cl.getApiId()));
            }

            List<ClubLocation> clubLocations = response.clubLocations;

            transactionStarted = Database.begin();
            // onlyNewExisting is true here, so every returned location is saved, even when its
            // local entry has state 0.
            processDownloadedClubLocations(new ClubLocationDAO(), clubId, map, clubLocations, true);
            Database.success();

        } catch (NullPointerException e) {
            /* Ignore. */
        } catch (UnsuccessfulApiRequestError error) {
            LogUtils.onError(error);
        } finally {
            Database.end(transactionStarted);
        }
    }

    /**
     * Here userId is the user's API id. It is sent to the rights endpoint and turned into a local
     * member id below. With useDefaultRights set, no request is made and a fixed default rights
     * object is stored instead.
     */
    public static void downloadClubMemberRights(Context context, long clubId, long userId, boolean useDefaultRights) {
        if (userId == 0) return;
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0) return;
        boolean transactionStarted = false;

        try {
            ClubMemberRights rights;
            if (useDefaultRights) {
                rights = new ClubMemberRights(0, 0, false, true, true);
            } else {
                rights = SyncUtils.executeApiCall(API.get().userRights(clubApiId, userId));
            }
            transactionStarted = Database.begin();

            long memberId = new MemberDAO().loadId(userId);

            // A user with no local member row gets no rights saved. The CLUB_MEMBER_RIGHTS
            // timestamp is still recorded, with member id 0.
            if (memberId != 0) {
                rights.setClubId(clubId);
                rights.setMemberId(memberId);
                new ClubMemberRightsDAO().save(rights);
            }

            SyncUtils.saveLastUpdate(LastUpdate.fromClubMember(LastUpdate.CLUB_MEMBER_RIGHTS, clubId, memberId));
            Database.success();
        } catch (NullPointerException e) {
            /* Ignore. */
        } finally {
            Database.end(transactionStarted);
        }
    }
}
