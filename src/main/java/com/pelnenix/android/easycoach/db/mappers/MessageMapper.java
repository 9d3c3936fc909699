/*
 * Maps message rows to Message objects and back, storing the sender inline as sender_* columns.
 * The sender kind is a string column: getSenderType turns the entry's club flag into "club" or
 * "member" on write, and isSenderTypeClub turns it back into a flag on read.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.library.database.DataMapper;

public class MessageMapper extends DataMapper<Message> {
	@Override
	public Message from(Cursor cursor) {
		return new Message(
				getLong(cursor, "_id"),
				getLong(cursor, "api_id"),
				getInt(cursor, "state"),
				getLong(cursor, "club_id"),
				getString(cursor, "type"),
				getString(cursor, "status"),
				getString(cursor, "title"),
				getString(cursor, "content"),
				getString(cursor, "created_date"),
				getString(cursor, "sent_date"),
				getLong(cursor, "sender_api_id"),
				getString(cursor, "sender_name"),
				getString(cursor, "sender_email"),
				isSenderTypeClub(getString(cursor, "sender_type")),
				getString(cursor, "sender_picture"));
	}
	
	/**
	 * Only the exact text "club" yields true. "member", any other text and a NULL column all yield
	 * false, since equals on null returns false.
	 */
	private Boolean isSenderTypeClub(String senderType) {
		return "club".equals(senderType);
	}
	
	/**
	 * Example: isMessageSenderClub true writes "club", which isSenderTypeClub reads back as true;
	 * false writes "member", which reads back as false.
	 */
	private String getSenderType(Message entry) {
		String senderType = "member";
		if (entry.isMessageSenderClub()) {
			senderType = "club";
		}
		
		return senderType;
	}

	@Override
	public ContentValues toMap(Message entry) {
		ContentValues map = new ContentValues();
		map.put("api_id", entry.getApiId());
		map.put("state", entry.getState());
		map.put("club_id", entry.getClubId());
		// getType, getStatus and getSender are dereferenced without null checks. Each must be
		// non-null before toMap is called, or a NullPointerException is thrown.
		insertValueOrNull(map, "type", entry.getType().getValue());
		insertValueOrNull(map, "status", entry.getStatus().getValue());
		insertValueOrNull(map, "title", entry.getTitle());
		insertValueOrNull(map, "content", entry.getContent());
		insertValueOrNull(map, "created_date", entry.getCreatedDate());
		insertValueOrNull(map, "sent_date", entry.getSentDate());
		insertValueOrNull(map, "sender_api_id", entry.getSender().getApiId(), true);
		insertValueOrNull(map, "sender_name", entry.getSender().getName());
		insertValueOrNull(map, "sender_email", entry.getSender().getEmail());
		insertValueOrNull(map, "sender_type", getSenderType(entry));
		insertValueOrNull(map, "sender_picture", entry.getSender().getPicture());
		return map;
	}
}
