/*
 * Stores and loads member notes in member_notes. loadList picks one filter in priority order and
 * returns notes newest first. It can then resolve authors through MemberDAO, mapping author API id
 * to local member id and then to member rows; notes with no resolved author get a name-only
 * Member. It can also attach the member each note is about. updateAuthorNamesFromMemberApiIds
 * copies member names into the stored author_name column with a single SQL UPDATE.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.MemberNoteMapper;
import com.pelnenix.android.easycoach.db.queries.MemberNoteQuery;
import com.pelnenix.android.easycoach.db.queries.MemberQuery;
import com.pelnenix.android.easycoach.db.tables.TableMemberNotes;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemberNoteDAO extends APIObjectDAO<MemberNote, MemberNoteQuery,
		MemberNoteQuery.MemberNoteQueryBuilder, MemberNoteMapper> {

	@Override
	public String getTable() {
		return "member_notes";
	}

	@Override
	public MemberNoteMapper newDataMapper() {
		return new MemberNoteMapper();
	}

	@Override
	public MemberNoteQuery.MemberNoteQueryBuilder newQueryBuilder() {
		return new MemberNoteQuery.MemberNoteQueryBuilder();
	}

	public List<MemberNote> loadForUpload() {
		// A state of 0 takes the state branch of loadList, since no id or member filter is set.
		return loadList(new MemberNoteQuery.MemberNoteQueryBuilder()
				.forUpload(true)
				.forState(0)
				.build());
	}

	public List<MemberNote> loadForClubMember(long clubId, long memberId) {
		// A club id and a member id together select the member-and-club branch of loadList.
		return loadList(new MemberNoteQuery.MemberNoteQueryBuilder()
				.byClubId(clubId)
				.byMemberId(memberId)
				.withAuthor(true)
				.build());
	}

	/**
	 * Sets the author names of the club's notes from the members
	 * whose API id matches the note's author API id.
	 */
	public void updateAuthorNamesFromMemberApiIds(long clubId) {
		// The EXISTS guard limits the update to notes whose author API id matches a member row.
		// Without it, the subquery would return NULL for those notes and wipe their stored
		// author_name.
		Database.execSQL(Utils.format(
				"UPDATE %s SET %s = (SELECT %s FROM %s AS m WHERE m.%s = %s) " +
				"WHERE %s = %d AND EXISTS (SELECT * FROM %s AS m WHERE m.%s = %s AND %s = %d)",
				// update notes SET
				getTable(), "author_name",
				//   name FROM members
				"name", "members",
				//   WHERE api_id =
				"api_id", "author_api_id",
				// WHERE club_id =
				"club_id", clubId,
				// AND EXISTS (
				// SELECT * FROM members WHERE api_id = author_api_id AND club_id = clubId)
				"members", "api_id", "author_api_id",
				"club_id", clubId));
	}

	@Override
	public List<MemberNote> loadList(MemberNoteQuery query) {
		String selection;
		String[] selectionArgs = {};

		// Member filters work only together with a club id. With no usable filter, the method
		// throws.
		if (query.byId() != 0) {
			selection = whereId(query.byId());
			selectionArgs = whereIdArgs(query.byId(), selectionArgs);
		} else if (!Utils.isEmpty(query.byIds())) {
			selection = whereIdIn(query.byIds());
			selectionArgs = whereIdsArgs(query.byIds(), selectionArgs);
		} else if (query.byMemberId() != 0 && query.byClubId() != 0) {
			selection = Utils.format("%s=? AND %s=?", "member_id", "club_id");
			selectionArgs = new String[] {
					String.valueOf(query.byMemberId()),
					String.valueOf(query.byClubId())
			};
		} else if (!Utils.isEmpty(query.byMemberIds()) && query.byClubId() != 0) {
			// The arguments follow placeholder order, member ids first and then the club id. For
			// example, ids 4 and 7 in club 3 give ["4","7","3"].
			selection = concatenateWhereAnd(whereIdIn(query.byMemberIds(), "member_id"),
					Utils.format("%s=?", "club_id"));
			selectionArgs = whereIdsArgs(query.byMemberIds(), selectionArgs);
			selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { String.valueOf(query.byClubId()) });
		} else if (query.forState() != null) {
			selection = whereState(query.forState());
		} else {
			throw new IllegalArgumentException("Must provide state, note id(s) or member id(s) and club id");
		}

		final Cursor cursor = Database.query(getTable(), TableMemberNotes.ALL_COLUMNS,
				selection, selectionArgs, null, null, "created_datetime DESC");
		final List<MemberNote> notes = getDataMapper().asList(cursor);

		// Author resolution is skipped for upload queries, even when withAuthor is set.
		if (!notes.isEmpty() && query.withAuthor() && !query.forUpload()) {
			final Map<Long, APIObject> memberApiIdsMap = new MemberDAO().loadAPIObjectsMap();
			final Map<Long, List<MemberNote>> administratorsMap =
					new LinkedHashMap<Long, List<MemberNote>>(notes.size());

			for (final MemberNote note : notes) {
				// Map member notes under "foreign key"
				// The author API id is resolved to the local member id
				final APIObject author = memberApiIdsMap.get(note.getAuthorApiId());

				if (author != null) {
					// Notes are grouped by local author id, so one member query covers all
					// authors.
					if (administratorsMap.get(author.getId()) == null) {
						administratorsMap.put(author.getId(), new ArrayList<MemberNote>());
					}

					administratorsMap.get(author.getId()).add(note);
				}
			}

			if (!administratorsMap.isEmpty()) {
				final MemberDAO memberDao = new MemberDAO();
				final List<Member> administrators = memberDao.loadList(new MemberQuery.MemberQueryBuilder()
						.byIds(new ArrayList<Long>(administratorsMap.keySet())).build());

				for (final Member author : administrators) {
					final List<MemberNote> memberNotes = administratorsMap.get(author.getId());

					if (memberNotes != null) {
						for (final MemberNote memberNote : memberNotes) {
							memberNote.setAuthor(author);
						}
					}
				}
			}

			// Create a "pseudo" member to act as the author when none was found
			for (final MemberNote note : notes) {
				// The fallback author takes the stored author_name, or the localized
				// unknown-author string when that is null.
				if (note.getAuthor() == null) {
					final String authorName = note.getAuthorName() == null ?
							Res.string(R.string.fragment_member_notes_unknown_author) :
							note.getAuthorName();
					final Member member = new Member(authorName);
					note.setAuthor(member);
				}
			}
		}

		// The members loaded here come from a byIds-only query, so no profiles are attached to
		// them.
		if (!notes.isEmpty() && (query.withMembers() != null || query.forUpload())) {
			final Map<Long, List<MemberNote>> memberIdsMap = new LinkedHashMap<Long, List<MemberNote>>(notes.size());

			for (final MemberNote note : notes) {
				// Map member notes under "foreign key"
				if (memberIdsMap.get(note.getMemberId()) == null) {
					memberIdsMap.put(note.getMemberId(), new ArrayList<MemberNote>());
				}

				memberIdsMap.get(note.getMemberId()).add(note);
			}

			final MemberDAO memberDao = new MemberDAO();
			final List<Member> members = memberDao.loadList(new MemberQuery.MemberQueryBuilder()
					.byIds(new ArrayList<Long>(memberIdsMap.keySet())).build());

			for (final Member member : members) {
				final List<MemberNote> memberNotes = memberIdsMap.get(member.getId());

				if (memberNotes != null) {
					for (final MemberNote memberNote : memberNotes) {
						memberNote.setMember(member);
					}
				}
			}
		}

		return notes;
	}

	@Override
	public void delete(APIObject apiObject, long clubId, boolean hardDelete) {
		// Same parent delete as the other member DAOs, using the fixed value 18.
		super.delete(18, apiObject, clubId, hardDelete);
	}

	@Override
	public List<APIObject> loadAPIObjects(long clubId) {
		// The selection carries its own WHERE keyword and keeps only notes of the given club.
		final String selection = Utils.format("WHERE %s=%d", "club_id", clubId);
		return super.loadAPIObjects(clubId, null, selection);
	}
}
