/*
 * Stores message attachments in their own table, linked to a message through message_id. loadList
 * selects by one message id or by a list of them and returns rows ordered by name.
 * deleteByMessageId removes every attachment of a message, and MessageDAO.save calls it before
 * saving the current attachment list again.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.db.mappers.MessageAttachmentMapper;
import com.pelnenix.android.easycoach.db.queries.MessageAttachmentQuery;
import com.pelnenix.android.easycoach.db.tables.TableMessageAttachment;
import com.pelnenix.android.easycoach.messaging.data.MessageAttachment;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;

import java.util.List;

public class MessageAttachmentDAO extends DAO<MessageAttachment, MessageAttachmentQuery, MessageAttachmentQuery.MessageAttachmentQueryBuilder, MessageAttachmentMapper> {

    @Override
    public String getTable() {
        return "message_attachment";
    }

    @Override
    public MessageAttachmentMapper newDataMapper() {
        return new MessageAttachmentMapper();
    }

    @Override
    public MessageAttachmentQuery.MessageAttachmentQueryBuilder newQueryBuilder() {
        return new MessageAttachmentQuery.MessageAttachmentQueryBuilder();
    }

    @Override
    public void save(MessageAttachment messageAttachment) {
        // Attachments are saved under their own id, and the value the inherited save returns
        // becomes the new id.
        messageAttachment.setId(save(getDataMapper().toMap(messageAttachment), messageAttachment.getId()));
    }

    @Override
    public List<MessageAttachment> loadList(MessageAttachmentQuery query) {
        String where;
        String args[];
        // A single message id takes precedence over the list, and 0 counts as unset. With neither
        // given, the method throws instead of loading the whole table.
        if (query.byMessageId() != 0) {
            where = Utils.format("%s=?", "message_id");
            args = new String[]{String.valueOf(query.byMessageId())};
        } else if (!Utils.isEmpty(query.byMessageIds())) {
            where = whereIdIn(query.byMessageIds(), "message_id");
            args = whereIdsArgs(query.byMessageIds());
        } else
            throw new IllegalArgumentException("Must provide message id(s)");

        // Sorting by name applies across all requested messages. MessageDAO regroups the rows by
        // message id, which keeps this order within each message.
        String orderBy = Utils.format("%s ASC", "name");
        Cursor cursor = Database.query(getTable(), TableMessageAttachment.ALL_COLUMNS, where, args, null, null, orderBy);
        return getDataMapper().asList(cursor);
    }

    public void deleteByMessageId(long messageId) {
        String where = Utils.format("%s=?", "message_id");
        String[] args = new String[]{String.valueOf(messageId)};
        // Deletes every row for the message, and does nothing when there are none.
        Database.delete(getTable(), where, args);
    }
}
