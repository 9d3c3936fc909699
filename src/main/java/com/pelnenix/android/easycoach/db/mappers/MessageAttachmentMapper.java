/*
 * Maps message attachment rows to MessageAttachment objects and back, linking each attachment to
 * its message through message_id. toMap writes message_id, name, size and type but not _id.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.messaging.data.MessageAttachment;
import com.pelnenix.android.library.database.DataMapper;

public class MessageAttachmentMapper extends DataMapper<MessageAttachment> {
	@Override
	public MessageAttachment from(Cursor cursor) {
		// size is read as a long, matching the size put directly in toMap.
		return new MessageAttachment(
				getLong(cursor, "_id"),
				getLong(cursor, "message_id"),
				getString(cursor, "name"),
				getString(cursor, "type"),
				getLong(cursor, "size"));
	}

	@Override
	public ContentValues toMap(MessageAttachment entry) {
		ContentValues map = new ContentValues();
		map.put("message_id", entry.getMessageId());
		insertValueOrNull(map, "name", entry.getName());
		map.put("size", entry.getSize());
		insertValueOrNull(map, "type", entry.getType());
		return map;
	}

}
