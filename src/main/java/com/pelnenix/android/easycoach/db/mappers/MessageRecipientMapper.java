/*
 * Maps message recipient rows to MessageRecipient objects and back. Each row ties a message_id to
 * a member_id, plus the name, email and sms text stored for that recipient and its status as a
 * string.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.messaging.data.MessageRecipient;
import com.pelnenix.android.library.database.DataMapper;

public class MessageRecipientMapper extends DataMapper<MessageRecipient> {
	@Override
	public MessageRecipient from(Cursor cursor) {
		return new MessageRecipient(
				getLong(cursor, "_id"),
				getLong(cursor, "message_id"),
				getLong(cursor, "member_id"),
				getString(cursor, "status"),
				getString(cursor, "name"),
				getString(cursor, "email"),
				getString(cursor, "sms"));
	}

	@Override
	public ContentValues toMap(MessageRecipient entry) {
		ContentValues map = new ContentValues();
		map.put("message_id", entry.getMessageId());
		insertValueOrNull(map, "member_id", entry.getMemberId(), true);
		// getStatus must be non-null here, because its getValue is called without a check. from
		// passes the stored status string back as is.
		insertValueOrNull(map, "status", entry.getStatus().getValue());
		insertValueOrNull(map, "name", entry.getName());
		insertValueOrNull(map, "email", entry.getEmail());
		insertValueOrNull(map, "sms", entry.getSms());
		return map;
	}
}
