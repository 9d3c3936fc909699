/*
 * Persists messages per club, with recipients and attachments kept in child tables linked by
 * message id. save writes the message and then replaces its child rows. loadList filters by id, id
 * list or club, optionally narrows to a date range and orders newest first. It then attaches
 * recipients, attachments and a failed-recipient flag as the query asks. The rx methods wrap
 * loadList in an Observable, and the loadAPIObjects methods pass raw WHERE strings to the base
 * class.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import androidx.collection.LongSparseArray;

import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.MessageMapper;
import com.pelnenix.android.easycoach.db.queries.MessageAttachmentQuery;
import com.pelnenix.android.easycoach.db.queries.MessageQuery;
import com.pelnenix.android.easycoach.db.queries.MessageRecipientQuery;
import com.pelnenix.android.easycoach.db.tables.TableMessages;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.data.MessageAttachment;
import com.pelnenix.android.easycoach.messaging.data.MessageRecipient;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.DateRange;
import com.pelnenix.android.library.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public class MessageDAO extends APIObjectDAO<Message, MessageQuery, MessageQuery.MessageQueryBuilder, MessageMapper> {

    @Override
    public String getTable() {
        return "messages";
    }

    @Override
    public MessageMapper newDataMapper() {
        return new MessageMapper();
    }

    @Override
    public MessageQuery.MessageQueryBuilder newQueryBuilder() {
        return new MessageQuery.MessageQueryBuilder();
    }

    @Override
    public void save(Message object) {
        // The child rows below take object.getId() as read after this call as their message id.
        super.save(object);

        // A null recipient list leaves the stored recipients untouched. An empty list deletes them
        // all and saves none.
        if (object.getRecipients() != null) {
            MessageRecipientDAO messageRecipientDAO = new MessageRecipientDAO();
            messageRecipientDAO.deleteByMessageId(object.getId());
            for (MessageRecipient messageRecipient : object.getRecipients()) {
                messageRecipient.setMessageId(object.getId());
                messageRecipientDAO.save(messageRecipient);
            }
        }

        // Attachments follow the same rule: null keeps the stored rows, and an empty list removes
        // them.
        if (object.getAttachments() != null) {
            MessageAttachmentDAO messageAttachmentDAO = new MessageAttachmentDAO();
            messageAttachmentDAO.deleteByMessageId(object.getId());
            for (MessageAttachment messageAttachment : object.getAttachments()) {
                messageAttachment.setMessageId(object.getId());
                messageAttachmentDAO.save(messageAttachment);
            }
        }
    }

    /**
     * Only the club filter is set, so every other query option keeps the builder's default.
     */
    public List<Message> loadForClub(long clubId) {
        return loadList(getQueryBuilder().forClubId(clubId).build());
    }

    /**
     * The nested queries are built empty because loadList only tests them for null. From the
     * recipient query it also reads withMembers, which stays at the builder default here.
     */
    public List<Message> loadForClubDateRange(long clubId, DateRange dateRange, boolean withRecipients, boolean withAttachments) {
        return loadList(getQueryBuilder().forClubId(clubId).forDateRange(dateRange).withFailedRecipients(true)
                .withRecipients(withRecipients ? new MessageRecipientQuery.MessageRecipientQueryBuilder().build() : null)
                .withAttachments(withAttachments ? new MessageAttachmentQuery.MessageAttachmentQueryBuilder().build() : null)
                .build());
    }

    public Message loadById(long id, boolean withRecipients, boolean withAttachments) {
        return load(getQueryBuilder().byId(id)
                .withRecipients(withRecipients ? new MessageRecipientQuery.MessageRecipientQueryBuilder().build() : null)
                .withAttachments(withAttachments ? new MessageAttachmentQuery.MessageAttachmentQueryBuilder().build() : null)
                .build());
    }

    @Override
    public void delete(APIObject object, long newApiId, boolean isSynced) {
        // Passes the constant 17 to the base delete ahead of the caller's arguments.
        super.delete(17, object, newApiId, isSynced);
    }

    /**
     * The query is captured by the Callable, and loadList runs only when rxLoad invokes call.
     */
    public Observable<List<Message>> rxLoadList(MessageQuery query) {
        return rxLoad(new Callable<List<Message>>() {
            @Override
            public List<Message> call() throws Exception {
                return loadList(query);
            }
        });
    }

    /**
     * Unlike loadForClubDateRange, this asks only for the failed-recipient flag, with no
     * recipients or attachments.
     */
    public Observable<List<Message>> rxLoadForClubDateRange(long clubId, DateRange dateRange) {
        return rxLoadList(getQueryBuilder()
                .forClubId(clubId)
                .forDateRange(dateRange)
                .withFailedRecipients(true)
                .build());
    }

    @Override
    public List<Message> loadList(MessageQuery query) {
        String where;
        String[] args;
        // The filters are checked in order: id, then id list, then club id. The first one set is
        // used and the rest are ignored.
        if (query.byId() != 0) {
            where = whereId(query);
            args = whereIdArgs(query);
        } else if (!Utils.isEmpty(query.byIds())) {
            where = whereIdIn(query);
            args = whereIdsArgs(query);
        } else if (query.forClubId() != 0) {
            where = Utils.format("%s=?", "club_id");
            args = new String[]{String.valueOf(query.forClubId())};
        } else
            throw new IllegalArgumentException("Must provide id, ids or club id");

        // The date range is ANDed onto the base filter, with start and end appended in placeholder
        // order. Both sides go through date(), so a message sent late on the end day still
        // matches.
        if (query.forDateRange() != null) {
            where = DatabaseUtils.concatenateWhere(where, Utils.format("date(%s) BETWEEN date(?) AND date(?)", "sent_date"));
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{query.forDateRange().getStartDate(), query.forDateRange().getEndDate()});
        }

        // datetime() makes the ordering compare actual times, newest first.
        String orderBy = Utils.format("datetime(%s) desc", "sent_date");
        Cursor cursor = Database.query(getTable(), TableMessages.ALL_COLUMNS, where, args, null, null, orderBy);
        List<Message> list = getDataMapper().asList(cursor);

        if (!list.isEmpty()) {
            // Both lists are reset whenever either kind is requested. A message then returns an
            // empty, not null, list even for the kind that was not loaded.
            if (query.withRecipients() != null || query.withAttachments() != null) {
                // initialise maps
                Map<Long, Message> messageMap = new HashMap<>(list.size());
                for (Message message : list) {
                    message.setRecipients(new ArrayList<>());
                    message.setAttachments(new ArrayList<>());
                    messageMap.put(message.getId(), message);
                }

                // load recipients; map them to messages
                if (query.withRecipients() != null) {
                    MessageRecipientQuery messageRecipientQuery = new MessageRecipientQuery.MessageRecipientQueryBuilder()
                            .forMessageIds(new ArrayList<>(messageMap.keySet()))
                            .withMembers(query.withRecipients().withMembers())
                            .build();
                    // Recipients are fetched in one query for all loaded messages and regrouped
                    // through the map. Rows for message ids outside the map are skipped.
                    for (MessageRecipient recipient : new MessageRecipientDAO().loadList(messageRecipientQuery)) {
                        Message message = messageMap.get(recipient.getMessageId());
                        if (message != null)
                            message.getRecipients().add(recipient);
                    }
                }

                // load attachments; map them to messages
                if (query.withAttachments() != null) {
                    MessageAttachmentQuery messageAttachmentQuery = new MessageAttachmentQuery.MessageAttachmentQueryBuilder()
                            .byMessageIds(new ArrayList<>(messageMap.keySet()))
                            .build();
                    for (MessageAttachment attachment : new MessageAttachmentDAO().loadList(messageAttachmentQuery)) {
                        Message message = messageMap.get(attachment.getMessageId());
                        if (message != null)
                            message.getAttachments().add(attachment);
                    }
                }
            }
            // The counts cover every message in the recipient table with FAILED status, not just
            // the loaded ones. A message missing from the result defaults to 0 and so is flagged
            // false.
            if (query.withFailedRecipients()) {
                MessageRecipientDAO messageRecipientDAO = new MessageRecipientDAO();
                LongSparseArray<Integer> failedRecipientCounts = messageRecipientDAO.loadRecipientCount(MessageRecipient.MessageRecipientStatus.FAILED);
                for (Message message : list) {
                    message.setHasFailedRecipients(failedRecipientCounts.get(message.getId(), 0) != 0);
                }
            }
        }

        return list;
    }

    @Override
    public List<APIObject> loadAPIObjects(long clubId) {
        // The club id is formatted into the WHERE string itself rather than bound as an argument.
        // The base method receives null where arguments would go.
        String where = Utils.format("WHERE %s=%d", "club_id", clubId);
        return super.loadAPIObjects(clubId, null, where);
    }

    public Map<Long, APIObject> loadAPIObjectsForDateRange(long clubId, DateRange dateRange) {
        // The same club and date filters as loadList, built inline with the dates quoted in the
        // string. The returned list is then keyed by API id.
        String where = Utils.format("WHERE %s=%d AND date(%s) BETWEEN date('%s') AND date('%s')",
                "club_id", clubId,
                "sent_date", dateRange.getStartDate(), dateRange.getEndDate());
        List<APIObject> list = super.loadAPIObjects(clubId, null, where);
        return APIObject.mapApiIdToObject(list);
    }

}
