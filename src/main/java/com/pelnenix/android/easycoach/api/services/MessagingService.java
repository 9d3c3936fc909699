/*
 * Downloads a club's messages and message credits from the server and sends outgoing messages,
 * keeping the local message table in line with what the server returns. downloadClubMessages
 * fetches one date range, matches each server message against the locally saved ones, and saves
 * new or changed messages through processDownloadedMessages. It then deletes saved messages the
 * server no longer listed and records the sync point, all inside one database transaction.
 * sendMessages posts messages and saves the server's processed copies the same way, with saving
 * forced. Every public entry point returns early when no network is available or the club's API id
 * is 0.
 */
package com.pelnenix.android.easycoach.api.services;

import android.content.Context;
import android.util.Log;

import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.data.UnsuccessfulApiRequestError;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MessageDAO;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.data.MessageCredits;
import com.pelnenix.android.easycoach.messaging.data.MessageRecipient;
import com.pelnenix.android.easycoach.messaging.data.MessagingAPIResult;
import com.pelnenix.android.easycoach.messaging.data.SendMessage;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class MessagingService {

    public static void downloadClubMessages(Context context, long clubId, DateRange range) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }

        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0) {
            return;
        }

        boolean transactionStarted = false;
        try {
            MessagingAPIResult result = SyncUtils.executeApiCall(API.get().clubMessaging(clubApiId, range.getStartDate(), range.getEndDate()));

            MessageDAO messageDAO = new MessageDAO();

            // The flag is handed to Database.end in the finally block, so a failure in the API
            // call before this point ends with false.
            transactionStarted = Database.begin();

            Map<Long, APIObject> membersApiObjects = new MemberDAO().loadAPIObjectsMap(clubId);
            // Local messages in the range, keyed by API id. processDownloadedMessages removes
            // every entry it matches or saves, so whatever is left afterwards is a message the
            // server did not return.
            Map<Long, APIObject> savedMessages = messageDAO.loadAPIObjectsForDateRange(clubId, range);

            if (!Utils.isEmpty(result.getSent())) {
                processDownloadedMessages(messageDAO, clubId, membersApiObjects, savedMessages, result.getSent(), false);
            }

            // Remaining messages have been deleted
            for (Long apiId : savedMessages.keySet()) {
                messageDAO.delete(savedMessages.get(apiId), clubId, true);
            }

            // The sync point is stored as the first day of the range's start month, so a range
            // starting on the 17th is recorded as starting on the 1st.
            SyncUtils.saveLastUpdate(LastUpdate.fromClub(
                    LastUpdate.CLUB_MESSAGING, clubId,
                    range.getStart().withDayOfMonth(1)));

            Database.success();
        } catch (NullPointerException npe) {

        } finally {
            Database.end(transactionStarted);
        }
    }

    /**
     * Works in two passes over the caller's map, which it changes in place. The first pass matches
     * each downloaded message by getPassThroughOrApiId against savedMessages. It either copies the
     * stored local id onto the message or drops the message from both collections. The second pass
     * marks each message that is left as state 1, ties it to the club, and fills in recipient
     * member ids. It then saves the message and clears its server API id from savedMessages, which
     * may differ from the pass-through key used in the first pass.
     */
    public static void processDownloadedMessages(MessageDAO messageDAO, long clubId, Map<Long, APIObject> membersApiObjects, Map<Long, APIObject> savedMessages, Map<String, Message> downloadedMessages, boolean forceSave) throws NullPointerException {
        Iterator<Map.Entry<String, Message>> iter = downloadedMessages.entrySet().iterator();
        while (iter.hasNext()) {
            Message downloadedMessage = iter.next().getValue();
            APIObject existingMessage = savedMessages.get(downloadedMessage.getPassThroughOrApiId());
            if (existingMessage != null) {

                // Reuse the local id of the stored copy unless it is in state 0 and saving is not forced
                if (existingMessage.getState() != 0 || forceSave) {
                    downloadedMessage.setId(existingMessage.getId());
                } else {
                    // Already stored, skip it
                    savedMessages.remove(downloadedMessage.getPassThroughOrApiId());
                    // Removing through the iterator takes the entry out of the caller's map, so
                    // the second loop never saves it.
                    iter.remove();
                }
            }
        }

        for (Message message : downloadedMessages.values()) {
            // Every message that reaches this loop is saved with state 1, whatever state it
            // arrived in.
            message.setState(1);
            message.setClubId(clubId);
            populateMessageRecipientsWithMemberIds(message.getRecipients(), membersApiObjects);
            messageDAO.save(message);
            // Removal here uses getApiId, not getPassThroughOrApiId, so the entry keyed by the
            // server id also stops counting as deleted.
            savedMessages.remove(message.getApiId());
        }
    }

    /**
     * Returns null without a request when offline or when the club has no API id; otherwise
     * returns whatever SyncUtils.executeApiCall yields.
     */
    public static MessageCredits downloadClubMessageCredits(Context context, long clubId) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null;
        }

        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0) {
            return null;
        }

        return SyncUtils.executeApiCall(API.get().clubMessagingCredits(clubApiId));
    }

    /**
     * List form of the map overload above, with the same two passes and the same rules. The
     * iterator removal needs a list that supports remove; an unmodifiable list would throw
     * UnsupportedOperationException.
     */
    public static void processDownloadedMessages(MessageDAO messageDAO, long clubId, Map<Long, APIObject> membersApiObjects, Map<Long, APIObject> savedMessages, List<Message> downloadedMessages, boolean forceSave) throws NullPointerException {
        ListIterator<Message> iter = downloadedMessages.listIterator();
        while (iter.hasNext()) {
            Message downloadedMessage = iter.next();
            APIObject existingMessage = savedMessages.get(downloadedMessage.getPassThroughOrApiId());
            if (existingMessage != null) {

                // Reuse the local id of the stored copy unless it is in state 0 and saving is not forced
                if (existingMessage.getState() != 0 || forceSave) {
                    downloadedMessage.setId(existingMessage.getId());
                } else {
                    // Already stored, skip it
                    savedMessages.remove(downloadedMessage.getPassThroughOrApiId());
                    iter.remove();
                }
            }
        }

        for (Message message : downloadedMessages) {
            message.setState(1);
            message.setClubId(clubId);
            populateMessageRecipientsWithMemberIds(message.getRecipients(), membersApiObjects);
            messageDAO.save(message);
            savedMessages.remove(message.getApiId());
        }
    }

    /**
     * Looks up each recipient's API id in the club's member map and copies the local member id.
     * Recipients with no matching member keep their member id unchanged, and a null list does
     * nothing.
     */
    private static void populateMessageRecipientsWithMemberIds(List<MessageRecipient> recipients, Map<Long, APIObject> membersApiObjects) {
        if (recipients != null) {
            for (MessageRecipient messageRecipient : recipients) {
                APIObject memberApiObject = membersApiObjects.get(messageRecipient.getApiId());
                if (memberApiObject != null) {
                    messageRecipient.setMemberId(memberApiObject.getId());
                }
            }
        }
    }

    /**
     * Returns true only when the server reports success with a non-empty set of processed messages
     * and the save block is reached. It returns false when offline, when the club API id is 0,
     * when the result is empty, or when a NullPointerException or UnsuccessfulApiRequestError is
     * thrown.
     */
    public static boolean sendMessages(Context context, long clubId, List<SendMessage> messages) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return false;
        }

        long clubApiId = SyncUtils.loadClubApiId(clubId);
        if (clubApiId == 0) {
            return false;
        }

        boolean transactionStarted = false;
        try {
            APIHelper helper = SyncUtils.executeApiCall(API.post().sendMessages(clubApiId, messages));
            Map<String, Message> processedMessages = helper.messages;
            if (helper.wasSuccessful() && !Utils.isEmpty(processedMessages)) {

                MessageDAO messageDAO = new MessageDAO();
                transactionStarted = Database.begin();

                Map<Long, APIObject> membersApiObjects = new MemberDAO().loadAPIObjectsMap(clubId);
                // Built from the outgoing messages, keyed by their API id with their local ids, so
                // the server's processed copies reuse the rows the messages already have.
                Map<Long, APIObject> savedMessages = new LinkedHashMap<>();

                try {
                    for (SendMessage message : messages) {
                        savedMessages.put(message.getApiId(), new APIObject(message.getId(), message.getApiId()));
                    }

                    // forceSave true makes every matched message take the outgoing local id,
                    // whatever its stored state.
                    processDownloadedMessages(messageDAO, clubId, membersApiObjects, savedMessages, processedMessages, true);
                } catch (Exception e) {
                    // The exception is only logged; the transaction is still marked successful and
                    // true is returned.
                    Log.e("MessagingService", "Exception = " + e);
                }

                Database.success();
                return true;
            }
        } catch (NullPointerException e1) {
            Log.d("MessagingService", "NullPointerException =" + e1);
        } catch (UnsuccessfulApiRequestError e) {
            Log.d("MessagingService", "UnsuccessfulApiRequestError =" + e);
            LogUtils.onError(e);
        } finally {
            Database.end(transactionStarted);
        }

        return false;
    }
}
