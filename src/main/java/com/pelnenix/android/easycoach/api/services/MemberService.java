/*
 * Downloads per-member reports and invoicing for a club, and uploads member notes, storing the
 * server's copy locally. Each download checks the network, maps the local club id to its API id
 * and sends the month or period to an API.get() call. It returns null when a step fails or, for
 * invoicing, when the result reports no success. Note uploads run in three steps. The public
 * uploadMemberNotes groups notes by club and member, the private overload posts each group, and
 * processDownloadedMemberNotes matches the server's notes to local rows and saves them in one
 * transaction. downloadUserProfile stores the profile of the user whose API id is kept in
 * preferences through CrmService.
 */
package com.pelnenix.android.easycoach.api.services;

import android.content.Context;
import android.util.Pair;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.calendar.data.CalendarSummaryAPIResult;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberAttendance;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.UnsuccessfulApiRequestError;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberNoteDAO;
import com.pelnenix.android.easycoach.invoicing.data.MemberInvoicing;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.joda.time.LocalDate;

public class MemberService {
    public static MemberInvoicing downloadMemberInvoicingBalance(Context context, long clubId, long memberId) {
        if (!NetworkUtils.isNetworkAvailable(context)) return null;

        long clubApiId = SyncUtils.loadClubApiId(clubId);

        if (clubApiId == 0) return null;

        try {
            MemberInvoicing result = SyncUtils.executeApiCall(API.get().memberInvoicingSummary(clubApiId, memberId));

            // A null result throws on this call and the catch returns null; a result whose summary
            // check fails also becomes null, so callers see one failure value.
            return result.wasSuccessfulSummaryRequest() ? result : null;
        } catch (NullPointerException e) {
            return null;
        }
    }

    public static List<MemberAttendance> downloadMemberAttendanceReport(Context context, long clubId, long memberId, LocalDate month) {
        if (!NetworkUtils.isNetworkAvailable(context)) return null;

        long clubApiId = SyncUtils.loadClubApiId(clubId);

        if (clubApiId == 0) return null;

        // First to last day of the month containing month, e.g. any day of a 31-day month gives
        // days 1 to 31.
        DateRange monthProperties = new DateRange(month.withDayOfMonth(1), month.dayOfMonth().withMaximumValue());

        return SyncUtils.executeApiCall(API.get().memberAttendance(clubApiId, memberId, monthProperties.getStartDate(), monthProperties.getEndDate()));
    }


    public static CalendarSummaryAPIResult downloadMemberAttendanceSummaryReport(Context context, long clubId, long memberId, LocalDate month) {
        if (!NetworkUtils.isNetworkAvailable(context)) return null;

        long clubApiId = SyncUtils.loadClubApiId(clubId);

        if (clubApiId == 0) return null;

        DateRange monthProperties = new DateRange(month.withDayOfMonth(1), month.dayOfMonth().withMaximumValue());

        // Here memberId is passed after the two dates, unlike in the memberAttendance call.
        return SyncUtils.executeApiCall(API.get().memberAttendanceSummaryReport(
                clubApiId, monthProperties.getStartDate(), monthProperties.getEndDate(), memberId));
    }


    public static MemberInvoicing downloadMemberInvoicing(Context context, long clubId, long memberId, DateRange period) {
        if (!NetworkUtils.isNetworkAvailable(context)) return null;

        long clubApiId = SyncUtils.loadClubApiId(clubId);

        if (clubApiId == 0) return null;

        try {
            MemberInvoicing result = SyncUtils.executeApiCall(API.get().memberInvoicing(clubApiId, memberId, period.getStartDate(), period.getEndDate()));

            // Same pattern as the balance download, but the result is checked with
            // wasSuccessfulRequest.
            return result.wasSuccessfulRequest() ? result : null;
        } catch (NullPointerException e) {
            return null;
        }
    }


    public static void uploadMemberNotes(Context context, List<MemberNote> notes) {
        if (NetworkUtils.isNetworkAvailable(context) && !notes.isEmpty()) {
            // LinkedHashMap keeps the order in which each club and member pair first appears, and
            // android.util.Pair compares by its two values, so notes for the same member in the
            // same club fall into one profile. For example, notes for (club 1, member 5), (1, 5)
            // and (2, 5) give two uploads, the first with two notes.
            Map<Pair<Long, Long>, MemberProfile> pairMap = new LinkedHashMap<>();

            for (MemberNote note : notes) {
                // Notes without a member object are left out and never uploaded.
                if (note.getMember() != null) {
                    Pair<Long, Long> ids = Pair.create(note.getClubId(), note.getMemberId());

                    if (pairMap.get(ids) == null) {
                        pairMap.put(ids, new MemberProfile(note.getMember(), new ArrayList<>()));
                    }

                    pairMap.get(ids).getNotes().add(note);
                }
            }

            for (Map.Entry<Pair<Long, Long>, MemberProfile> entry : pairMap.entrySet()) {
                // Each group is posted separately, with the club id taken from the pair key.
                uploadMemberNotes(context, entry.getKey().first, entry.getValue());
            }
        }
    }


    public static void downloadUserProfile(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;

        boolean insideTransaction = false;

        try {
            // A null profile makes getFullName throw, and the catch returns quietly.
            MemberProfile profile = SyncUtils.executeApiCall(API.get().userProfile());
            // Create and save a member object for the current user.
            long memberApiId = PrefUtils.getUserApiId();
            MemberDAO memberDAO = new MemberDAO();
            Member user = new Member(0, memberApiId, profile.getFullName(), false);
            // The id found for the user's API id is set before saving, so an existing row is
            // reused; this save runs before the transaction opens.
            user.setId(memberDAO.loadId(memberApiId));
            memberDAO.save(user);

            List<MemberProfile> profiles = new ArrayList<>();
            profiles.add(profile);

            Map<Long, APIObject> memberMap = memberDAO.loadAPIObjectsMap();
            insideTransaction = Database.begin();
            // Gets the single profile in a one-element list together with the member map loaded
            // before the transaction began.
            CrmService.processDownloadedMemberProfiles(memberDAO, null, profiles, memberMap, null, 0, false);
            Database.success();
        } catch (NullPointerException e) {
            return;
        } finally {
            Database.end(insideTransaction);
        }
    }


    public static void processDownloadedMemberNotes(MemberNoteDAO memberNoteDAO, List<MemberNote> downloadedMemberNotes, long memberId,
                                                    Map<Long, APIObject> memberNoteMap, long clubId, boolean insideTransaction) {
        // An explicit iterator is needed because the first loop removes notes from the list while
        // walking it.
        ListIterator<MemberNote> it = downloadedMemberNotes.listIterator();

        // Loop to associate new records with existing ones
        while (it.hasNext()) {
            MemberNote downloadedNote = it.next();
            // Local entries are looked up by each downloaded note's getPassThroughOrApiId value.
            APIObject note = memberNoteMap.get(downloadedNote.getPassThroughOrApiId());

            if (note != null) {
                // A matched local entry with state 0, when not inside a transaction, drops both
                // the downloaded note and its map entry, so that note is not saved. Otherwise the
                // note takes the local row id, so the save below reuses that row.
                if (note.getState() == 0 && !insideTransaction) {
                    memberNoteMap.remove(downloadedNote.getPassThroughOrApiId());
                    it.remove();
                } else {
                    downloadedNote.setId(note.getId());
                    downloadedNote.setClubId(clubId);
                }
            }

        }

        // Loop to save
        for (MemberNote downloadedNote : downloadedMemberNotes) {
            // Every remaining note, matched or new, is saved with state 1 and the given club and
            // member ids. Its API id is then removed from the map, so afterwards the map holds
            // only local entries no saved note matched by API id.
            downloadedNote.setState(1);
            downloadedNote.setClubId(clubId);
            downloadedNote.setMemberId(memberId);
            memberNoteDAO.save(downloadedNote);
            memberNoteMap.remove(downloadedNote.getApiId());
        }
    }

    /* Private methods */

    private static void uploadMemberNotes(Context context, long clubId, MemberProfile memberProfile) {
        if (!NetworkUtils.isNetworkAvailable(context)) return;

        long clubApiId = SyncUtils.loadClubApiId(clubId);

        if (clubApiId <= 0) return;

        boolean insideTransaction = false;

        try {
            // A null response makes reading memberNotes throw; the catch then leaves without
            // opening a transaction.
            List<MemberNote> downloadedNotes = SyncUtils.executeApiCall(API.post().memberNotes(clubApiId, memberProfile.getMemberApiId(), memberProfile.getNotes())).memberNotes;

            // The flag begin returns is also passed to processDownloadedMemberNotes as
            // insideTransaction, so it decides whether the state-0 skip can apply.
            insideTransaction = Database.begin();

            // Process uploaded notes.
            List<MemberNote> localNotes = memberProfile.getNotes();
            MemberNoteDAO memberNoteDAO = new MemberNoteDAO();
            // Keys are the local notes' API ids and values carry the local id and API id, which
            // processDownloadedMemberNotes matches against each downloaded note.
            Map<Long, APIObject> memberNoteMap = new LinkedHashMap<>(localNotes.size());

            for (MemberNote memberNote : localNotes) {
                memberNoteMap.put(memberNote.getApiId(), new APIObject(memberNote.getId(), memberNote.getApiId()));
            }

            // Method also saves the downloaded notes to the local database.
            processDownloadedMemberNotes(memberNoteDAO, downloadedNotes, memberProfile.getMemberId(), memberNoteMap, clubId, insideTransaction);

            // Update author names from member API IDs
            memberNoteDAO.updateAuthorNamesFromMemberApiIds(clubId);

            Database.success();
        } catch (NullPointerException e) {
            // Nothing happens here.
        } catch (UnsuccessfulApiRequestError e) {
            LogUtils.onError(e);
        } finally {
            Database.end(insideTransaction);
        }
    }
}
