/*
 * Stores each message's recipients, linked by message_id, with an optional member attached to
 * each. loadList selects by recipient id or ids, or by message id or ids, and can then fill in
 * members through MemberDAO. loadRecipientCount returns per-message recipient counts, which
 * MessageDAO uses to flag failed sends. deleteByMessageId clears a message's recipients before
 * MessageDAO.save writes them again.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import androidx.collection.LongSparseArray;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.mappers.MessageRecipientMapper;
import com.pelnenix.android.easycoach.db.queries.MemberQuery;
import com.pelnenix.android.easycoach.db.queries.MessageRecipientQuery;
import com.pelnenix.android.easycoach.db.tables.TableMessageRecipient;
import com.pelnenix.android.easycoach.messaging.data.MessageRecipient;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.DataMapper;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageRecipientDAO extends DAO<MessageRecipient, MessageRecipientQuery, MessageRecipientQuery.MessageRecipientQueryBuilder, MessageRecipientMapper> {

    @Override
    public String getTable() {
        return "message_recipient";
    }

    @Override
    public MessageRecipientMapper newDataMapper() {
        return new MessageRecipientMapper();
    }

    @Override
    public MessageRecipientQuery.MessageRecipientQueryBuilder newQueryBuilder() {
        return new MessageRecipientQuery.MessageRecipientQueryBuilder();
    }

    @Override
    public void save(MessageRecipient messageRecipient) {
        // Recipients are saved under their own id, and the returned value replaces it.
        messageRecipient.setId(save(getDataMapper().toMap(messageRecipient), messageRecipient.getId()));
    }

    public void deleteByMessageId(long messageId) {
        String where = Utils.format("%s=?", "message_id");
        String[] args = new String[]{String.valueOf(messageId)};
        Database.delete(getTable(), where, args);
    }

    /**
     * The query groups rows by message_id and counts them. A null status counts all rows. For
     * example, a message with 3 rows of the given status maps to 3, and a message with none is
     * simply absent. The cursor is closed after the loop.
     */
    public LongSparseArray<Integer> loadRecipientCount(MessageRecipient.MessageRecipientStatus status) {
        LongSparseArray<Integer> counts = new LongSparseArray<>();
        String where = status == null ? null : Utils.format("%s=?", "status");
        String[] args = status == null ? null : new String[]{status.getValue()};
        // Counting _id under the alias recipient_count lets the mapper read the value by that
        // column name.
        String[] columns = new String[]{ "message_id", Utils.format( "count(%s) AS %s", "_id", "recipient_count")};
        String groupBy = "message_id";
        Cursor cursor = Database.query(getTable(), columns, where, args, groupBy, null, null);
        while (cursor.moveToNext()) {
            counts.put(DataMapper.getLongRaw(cursor, "message_id"),
                    DataMapper.getIntRaw(cursor, "recipient_count"));
        }
        cursor.close();
        return counts;
    }

    @Override
    public List<MessageRecipient> loadList(MessageRecipientQuery query) {
        String where;
        String[] args;
        // The filters are checked in order: recipient id, recipient ids, message id, then message
        // ids. With none set, the method throws.
        if (query.byId() != 0) {
            where = whereId(query);
            args = whereIdArgs(query);
        } else if (!Utils.isEmpty(query.byIds())) {
            where = whereIdIn(query);
            args = whereIdsArgs(query);
        } else if (query.forMessageId() != 0) {
            where = Utils.format("%s=?", "message_id");
            args = new String[]{String.valueOf(query.forMessageId())};
        } else if (!Utils.isEmpty(query.forMessageIds())) {
            where = whereIdIn(query.forMessageIds(), "message_id");
            args = whereIdsArgs(query.forMessageIds());
        } else
            throw new IllegalArgumentException("Must provide id(s) or message id(s)");

        Cursor cursor = Database.query(getTable(), TableMessageRecipient.ALL_COLUMNS, where, args, null, null, null);
        List<MessageRecipient> list = getDataMapper().asList(cursor);

        // Recipients are grouped by member id because several can point to the same member. The
        // members are then loaded in one MemberDAO query and set on every recipient in each group.
        // A recipient whose member is not found keeps no member.
        if (query.withMembers() && !list.isEmpty()) {
            Map<Long, List<MessageRecipient>> memberMap = new LinkedHashMap<>(list.size());
            for (MessageRecipient recipient : list) {
                // A list is created the first time each member id is seen.
                if (memberMap.get(recipient.getMemberId()) == null)
                    memberMap.put(recipient.getMemberId(), new ArrayList<>());
                memberMap.get(recipient.getMemberId()).add(recipient);
            }

            MemberQuery memberQuery = new MemberQuery.MemberQueryBuilder()
                    .byIds(new ArrayList<>(memberMap.keySet()))
                    .build();
            List<Member> memberList = new MemberDAO().loadList(memberQuery);
            for (Member member : memberList) {
                List<MessageRecipient> recipients = memberMap.get(member.getId());
                if (recipients != null)
                    for (MessageRecipient recipient : recipients)
                        recipient.setMember(member);
            }
        }

        return list;
    }

}
