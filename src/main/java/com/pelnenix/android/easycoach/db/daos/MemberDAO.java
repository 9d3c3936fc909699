/*
 * Loads members from the members table, joining member_profiles for picture columns and sync
 * state. All the convenience loaders build a MemberQuery and go through loadList. loadList picks
 * one filter in priority order: id, id list, state, then group or club. For group and club filters
 * it writes raw SQL joining a link table (group_members, group_coaches or club_members) and the
 * profile table. It then optionally loads profiles through MemberProfileDAO and attaches them by
 * member id. Deleting a member also removes its club link through ClubMemberLinkDAO.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.MemberMapper;
import com.pelnenix.android.easycoach.db.queries.MemberNoteQuery;
import com.pelnenix.android.easycoach.db.queries.MemberProfileQuery;
import com.pelnenix.android.easycoach.db.queries.MemberQuery;
import com.pelnenix.android.easycoach.db.tables.TableMember;
import com.pelnenix.android.easycoach.db.tables.TableMemberProfile;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberDAO extends APIObjectDAO<Member, MemberQuery, MemberQuery.MemberQueryBuilder, MemberMapper> {

	@Override
	public String getTable() {
		return "members";
	}

	@Override
	public MemberMapper newDataMapper() {
		return new MemberMapper();
	}

	@Override
	public MemberQuery.MemberQueryBuilder newQueryBuilder() {
		return new MemberQuery.MemberQueryBuilder();
	}

	@Override
	public String getStateColumn() {
		return "state";
	}

	@Override
	public String getStateTable() {
		return "member_profiles";
	}

	public List<Member> loadForGroup(long groupId, long clubId) {
		// A clubId of 0 sends no profile query, so loadList skips profile loading. Otherwise
		// profiles come with the club's notes and their authors.
		return loadList(getQueryBuilder()
				.forGroupId(groupId)
				.withProfile(clubId == 0 ? null :
						new MemberProfileQuery.MemberProfileQueryBuilder()
								.withNotes(
										new MemberNoteQuery.MemberNoteQueryBuilder()
												.byClubId(clubId)
												.withAuthor(true)
												.build()
								)
								.build()
				)
				.build());
	}

	public List<Member> loadCoaches(long clubId) {
		return loadList(getQueryBuilder()
				.forClubId(clubId)
				.onlyCoaches(true)
				.build());
	}

	public List<Member> loadAdmins(long clubId) {
		return loadList(getQueryBuilder()
				.forClubId(clubId)
				.onlyAdmins(true)
				.build());
	}

	/**
	 * A state of 0 wins over the group and club branches in loadList. The forUpload flag makes
	 * loadList attach full profiles.
	 */
	public List<Member> loadForUpload() {
		return loadList(getQueryBuilder()
				.forUpload(true)
				.forState(0)
				.build());
	}

	public String loadName(long memberId) {
		// The member id is concatenated into the where text; a missing row is handled by
		// getSingleString.
		final String where = getIDColumn() + '=' + memberId;
		return getSingleString(getTable(), "name", where);
	}

	public boolean loadCanAccessMemberProfile(long currentMemberId, long profileMemberId) {
		// The current member id is first mapped through loadId, and that result is what is
		// compared and used in the join below.
		long csMemberId = loadId(currentMemberId);

		if (profileMemberId == csMemberId) {
			return true; // I can always access my own profile
		}

		// Otherwise the member must be in a group that I coach
		long count = getSingleLong(Utils.format(
				"%s AS gm INNER JOIN %s AS gc ON gm.%s = gc.%s",
				"group_members", "group_coaches",
				"gm_group_id", "gc_group_id"
		), "count(*)", Utils.format(
				"gc.%s = %d AND gm.%s = %d",
				"gc_member_id", csMemberId,
				"gm_member_id", profileMemberId
		));

		// The count is the number of shared groups in which the current member coaches and the
		// profile member belongs; any non-zero count grants access.
		return count != 0;
	}

	public Member loadById(long memberId, boolean withProfile) {
		// When withProfile is false, a null profile query is passed, and loadList then loads no
		// profile at all.
		return load(getQueryBuilder()
				.byId(memberId)
				.withProfile(!withProfile ? null : new MemberProfileQuery.MemberProfileQueryBuilder()
						.withAddress(true)
						.withContacts(true)
						.build())
				.build());
	}

	public List<Member> loadForAddressBook(long clubId, boolean withCoaches, boolean withAdmins) {
		// Both flags true select members who are coach or admin. The flags only take effect on the
		// club-wide path, because forGroupId stays 0.
		return loadList(getQueryBuilder()
				.forClubId(clubId)
				.onlyCoaches(withCoaches)
				.onlyAdmins(withAdmins)
				.withProfile(new MemberProfileQuery.MemberProfileQueryBuilder()
						.withContacts(true)
						.build())
				.build());
	}

	public List<Member> loadCoaches(long clubId, long groupId) {
		// A real group id takes the group path, so coaches are read from group_coaches and flagged
		// through coachOnly rather than from link columns.
		return loadList(getQueryBuilder()
				.forClubId(clubId)
				.forGroupId(groupId)
				.onlyCoaches(true)
				.withProfile(new MemberProfileQuery.MemberProfileQueryBuilder()
						.withContacts(true)
						.build())
				.build());
	}

	@Override
	public List<Member> loadList(MemberQuery query) {
		// coachOnly is set when rows come from group_coaches. That path selects no coach or admin
		// columns, so the flag is applied after mapping.
		boolean coachOnly = false;
		String select = null;
		String selection = null;
		String[] selectionArgs = {};
		String sortOrder = Utils.format("LOWER(%s.%s)", "members", "name");

		// Only the first matching filter is used: id, then id list, then state, then group or
		// club. Later criteria on the query are ignored.
		if (query.byId() != 0) {
			selection = whereId(query);
			selectionArgs = whereIdArgs(query, selectionArgs);
		} else if (!Utils.isEmpty(query.byIds())) {
			selection = whereIdIn(query);
			selectionArgs = whereIdsArgs(query, selectionArgs);
		} else if (query.forState() != null) {
			// State is filtered on the profile table through the mp alias that the default SELECT
			// defines.
			selection = whereState("mp", query.forState());
		} else if (!(query.forGroupId() == 0 && query.forClubId() == 0)) {
			String membersTable = "group_members";
			String memberColumn = "gm_member_id";
			final String columns;

			// A real group is neither 0 nor the club's groupless pseudo-id; only such a group uses
			// the group link tables.
			if (query.forGroupId() != Group.getGrouplessId(query.forClubId())
					&& query.forGroupId() != 0) {
				selectionArgs = new String[] { String.valueOf(query.forGroupId()) };
				columns = "";
				if (query.onlyCoaches()) {
					selection = Utils.format("links.%s=?", "gc_group_id");
					membersTable = "group_coaches";
					memberColumn = "gc_member_id";
					coachOnly = true;
				} else {
					selection = Utils.format("links.%s=?", "gm_group_id");
				}
			} else {
				if (query.forGroupId() == 0) {
					selection = Utils.format("links.%s=?", "cm_club_id");
					selectionArgs = new String[] { String.valueOf(query.forClubId()) };
				} else { // Groupless type: club members not in any of the club's groups
					// Groupless means club members that are not in any group of that club. Both
					// placeholders take the club id: the first for links.cm_club_id, the second
					// for the inner g.club_id.
					final String inner = Utils.format("select %s from %s INNER JOIN %s g ON %s=g.%s WHERE g.%s=?",
							"gm_member_id", "group_members", "groups",
							"gm_group_id", "_id", "club_id"
					);
					selection = Utils.format("links.%s=? AND %s.%s not in (%s)",
							"cm_club_id", getTable(), getIDColumn(), inner);
					selectionArgs = new String[] { String.valueOf(query.forClubId()), String.valueOf(query.forClubId()) };
				}

				// DatabaseUtils.concatenateWhere wraps each part in parentheses, so the OR stays
				// inside its own group: (links.cm_club_id=?) AND (links.coach=1 OR links.admin=1).
				if (query.onlyCoaches() && query.onlyAdmins()) {
					selection = DatabaseUtils.concatenateWhere(selection,
							Utils.format("links.%s=1 OR links.%s=1",
									"coach",
									"admin"));
				} else if (query.onlyCoaches()) {
					selection = DatabaseUtils.concatenateWhere(selection,
							Utils.format("links.%s=1", "coach"));
				} else if (query.onlyAdmins()) {
					selection = DatabaseUtils.concatenateWhere(selection,
							Utils.format("links.%s=1", "admin"));
				}

				// The club path also selects the link's coach and admin columns, unlike the group
				// path.
				columns = Utils.format(", links.%s, links.%s", "coach", "admin");
				membersTable = "club_members";
				memberColumn = "cm_member_id";
			}

			// For a club this yields SELECT <member cols>, <mp picture cols>, links.coach,
			// links.admin FROM members INNER JOIN club_members AS links ON
			// links.cm_member_id=members.<id>, member_profiles AS mp ON mp.member_id =
			// members.<id> WHERE, and the selection is appended after it.
			select = Utils.format("SELECT %s, %s %s FROM %s INNER JOIN %s AS links ON links.%s=%s.%s, %s AS mp ON mp.%s = %s.%s WHERE ",
					columnsToString(TableMember.ALL_COLUMNS),
					columnsToString(TableMemberProfile.PICTURE_COLUMNS, "mp"),
					columns, getTable(), membersTable, memberColumn,
					getTable(), getIDColumn(), "member_profiles",
					"member_id", getTable(), getIDColumn());
		}

		// The id, id-list and state filters use this plain member-and-profile join without any
		// link table.
		if (select == null) {
			select = Utils.format("SELECT %s, %s FROM %s INNER JOIN %s AS mp ON mp.%s = %s.%s WHERE ",
					columnsToString(TableMember.ALL_COLUMNS),
					columnsToString(TableMemberProfile.PICTURE_COLUMNS, "mp"),
					getTable(), "member_profiles", "member_id",
					getTable(), getIDColumn());
		}

		if (selection != null) {
			select += selection;
		}

		// LOWER makes the name ordering case-insensitive.
		final String rawQuery = select + Utils.format(" ORDER BY %s", sortOrder);
		final Cursor cursor = Database.rawQuery(rawQuery, selectionArgs);
		final List<Member> members = getDataMapper().asList(cursor);
		if (!members.isEmpty() && coachOnly) {
			for (Member member : members) {
				member.setCoach(true);
			}
		}

		if (!members.isEmpty() && (query.withProfile() != null || query.forUpload())) {
			final Map<Long, Member> memberMap = new HashMap<Long, Member>(members.size());

			for (final Member member : members) {
				memberMap.put(member.getId(), member);
			}

			MemberProfileDAO memberProfileDao = new MemberProfileDAO();
			// For upload, where withProfile is null, both addresses and contacts are loaded. Notes
			// are loaded only when the caller's profile query asks for them.
			final List<MemberProfile> memberProfiles = memberProfileDao.loadList(new MemberProfileQuery.MemberProfileQueryBuilder()
					.withAddress(query.withProfile() == null || query.withProfile().withAddress())
					.withContacts(query.withProfile() == null || query.withProfile().withContacts())
					.withNotes(query.withProfile() != null ? query.withProfile().withNotes() : null)
					.forUpload(query.forUpload())
					.byMemberIds(new ArrayList<Long>(memberMap.keySet()))
					.build());

			for (final MemberProfile profile : memberProfiles) {
				final Member member = memberMap.get(profile.getMemberId());

				if (member != null) {
					member.setProfile(profile);
					// Copies the member's API id onto the profile it was matched to.
					profile.setMemberApiId(member.getApiId());
				}
			}
		}

		return members;
	}

	@Override
	public void delete(APIObject apiObject, long clubId, boolean hardDelete) {
		// The parent delete runs first, then the member's link to the given club is removed.
		super.delete(2, apiObject, clubId, hardDelete);
		new ClubMemberLinkDAO().delete(clubId, apiObject.getId());
	}

	@Override
	public int loadState(long memberId) {
		return super.loadState(memberId, "member_id");
	}

	@Override
	public List<APIObject> loadAPIObjects(long clubId) {
		// The left joins bring in the profile state, and the WHERE keeps only members linked to
		// the given club.
		String join = Utils.format("LEFT JOIN %s ON %s.%s = %s.%s LEFT JOIN %s ON %s.%s = %s.%s",
				"club_members", "club_members", "cm_member_id", getTable(), getIDColumn(),
				getStateTable(), getStateTable(), "member_id", getTable(), getIDColumn());
		String selection = Utils.format("WHERE %s=%d", "cm_club_id", clubId);
		return super.loadAPIObjects(clubId, join, selection);
	}
}
