/*
 * Loads groups joined with their group_profiles row, which supplies the color and the state. The
 * selection is chosen by id, id list, member, club or state, and results are ordered by
 * lower-cased name. Helper loaders only build a GroupQuery for loadList. After the query, loadList
 * may append a groupless placeholder and then attach members, coaches and profiles to each group.
 * A group's state lives in group_profiles, keyed by group_id, and saveState and loadState read and
 * write it there.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.GroupMapper;
import com.pelnenix.android.easycoach.db.queries.GroupProfileQuery;
import com.pelnenix.android.easycoach.db.queries.GroupQuery;
import com.pelnenix.android.easycoach.db.queries.MemberProfileQuery;
import com.pelnenix.android.easycoach.db.queries.MemberQuery;
import com.pelnenix.android.easycoach.db.tables.TableGroup;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO class for Group objects.
 */
public class GroupDAO extends APIObjectDAO<Group, GroupQuery, GroupQuery.GroupQueryBuilder, GroupMapper> {

  private static final String TAG = GroupDAO.class.getSimpleName();
  private static final String TBL_GROUP_PROFILES = "group_profiles";


  @Override
  public String getTable() {
    return "groups";
  }

  @Override
  public GroupMapper newDataMapper() {
    return new GroupMapper();
  }

  @Override
  public GroupQuery.GroupQueryBuilder newQueryBuilder() {
    return new GroupQuery.GroupQueryBuilder();
  }

  @Override
  public String getStateColumn() {
    return "state";
  }

  @Override
  public String getStateTable() {
    return TBL_GROUP_PROFILES;
  }


  public Group loadById(long id, boolean loadMembers, boolean loadProfieExtra) {
    return load(getQueryBuilder()
        .byId(id)
        .withMembers(loadMembers ? new MemberQuery.MemberQueryBuilder().build() : null)
        .withProfile(loadProfieExtra ? new GroupProfileQuery.GroupProfileQueryBuilder().build() : null)
        .build());
  }

  public List<Group> loadList(long clubId, boolean loadMembers) {
    return loadList(getQueryBuilder()
        .forClubId(clubId)
        .withMembers(loadMembers ? new MemberQuery.MemberQueryBuilder().build() : null)
        .build()
    );
  }


  /**
   * withCoachRights switches the member filter to the group_coaches table, so only groups that
   * memberId coaches are returned.
   */
  public List<Group> loadList(long clubId, boolean loadMembers, boolean loadGroupless, long memberId) {
    return loadList(getQueryBuilder()
        .forClubId(clubId)
        .forMemberId(memberId)
        .withCoachRights(true)
        .withMembers(loadMembers ? new MemberQuery.MemberQueryBuilder().build() : null)
        .withGroupless(loadGroupless)
        .build()
    );
  }

  public List<Group> loadForMember(long clubId, long memberId) {
    return loadList(getQueryBuilder()
        .forClubId(clubId)
        .forMemberId(memberId)
        .build()
    );
  }

  public List<Group> loadForCoach(long clubId, long memberId) {
    return loadList(getQueryBuilder()
        .forClubId(clubId)
        .withCoachRights(true)
        .forMemberId(memberId)
        .build()
    );
  }

  /**
   * Coaches and members are both loaded with contact details, and a groupless entry is appended
   * for members not in any group.
   */
  public List<Group> loadForAddressBook(long clubId) {
    return loadList(getQueryBuilder()
        .forClubId(clubId)
        .withCoaches(new MemberQuery.MemberQueryBuilder()
            .withProfile(new MemberProfileQuery.MemberProfileQueryBuilder()
                .withContacts(true)
                .build())
            .build())
        .withMembers(new MemberQuery.MemberQueryBuilder()
            .withProfile(new MemberProfileQuery.MemberProfileQueryBuilder()
                .withContacts(true)
                .build())
            .build())
        .withGroupless(true)
        .build()
    );
  }


  /**
   * No id, member or club is set, so loadList falls to its state branch and selects profiles with
   * state 0. The upload flag also makes it attach profiles.
   */
  public List<Group> loadForUpload() {
    return loadList(getQueryBuilder()
        .forState(0)
        .forUpload(true)
        .build()
    );
  }


  public String loadName(long groupId) {
    return getSingleString(getTable(), "name", getIDColumn() + "=" + groupId);
  }

  public long loadClubId(long groupId) {
    return getSingleLong(getTable(), "club_id", getIDColumn() + "=" + groupId);
  }


  @Override
  public List<Group> loadList(GroupQuery query) {

    String orderByName = Utils.format("LOWER(%s)", "name");
    // The base text is a complete SELECT with an INNER JOIN, so groups without a profile row are
    // never returned. The WHERE and ORDER BY clauses are appended to it later.
    String table = Utils.format("SELECT %s, %s FROM %s INNER JOIN %s AS gp ON %s.%s = gp.%s",
        columnsToString(TableGroup.ALL_COLUMNS), "color",
        getTable(), TBL_GROUP_PROFILES,
        getTable(), getIDColumn(), "group_id");

    String selection;
    String[] selectionArgs = {};

    // Only the first matching key is used: id, id list, member, club, then state.
    if (query.byId() != 0L) {
      selection = whereId(query);
      selectionArgs = whereIdArgs(query, selectionArgs);

    } else if (!Utils.isEmpty(query.byIds())) {
      selection = whereIdIn(query);
      selectionArgs = whereIdsArgs(query, selectionArgs);

    } else if (query.forMemberId() != 0L) {
      String memberCol;
      String groupCol;
      String memberGroupTable;
      if (query.withCoachRights()) {
        memberGroupTable = "group_coaches";
        memberCol = "gc_member_id";
        groupCol = "gc_group_id";
      } else {
        memberGroupTable = "group_members";
        memberCol = "gm_member_id";
        groupCol = "gm_group_id";
      }
      selection = Utils.format("%s=?", memberCol);
      selectionArgs = new String[]{String.valueOf(query.forMemberId())};

      // In the member branch the club filter is optional and no state condition is added.
      if (query.forClubId() != 0L) {
        selection = DatabaseUtils.concatenateWhere(selection, Utils.format("%s=?", "club_id"));
        selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{String.valueOf(query.forClubId())});
      }

      // The member/coach link table is appended to the FROM text under the alias gm, with columns
      // chosen by withCoachRights.
      table += Utils.format(", %s AS gm ON gm.%s = %s.%s", memberGroupTable, groupCol, getTable(), getIDColumn());

    } else if (query.forClubId() != 0L) {
      // The club branch combines the club id with a state condition taken from the query.
      selection = Utils.format("%s=? AND %s", "club_id", whereState(query.forState()));
      selectionArgs = new String[]{String.valueOf(query.forClubId())};

    } else {
      if (query.forState() == null) {
        Logger.w(TAG, "No id, id list or state provided");
        // Unlike the other branches, this one returns null instead of a list, so callers must
        // handle null.
        return null;
      }
      selection = whereState("gp", query.forState());
    }

    Cursor cursor = Database.rawQuery(Utils.format("%s WHERE %s ORDER BY %s", table, selection, orderByName), selectionArgs);

    final List<Group> list = new GroupMapper().asList(cursor);

    // The groupless entry is added after the SQL sort, so it always comes last. It is added even
    // when no rows matched, which lets the member and coach loads below run for it.
    if (query.withGroupless()) {
      list.add(Group.generateGroupLess(App.getContext(), query.forClubId()));
    }

    // Runs one MemberDAO query per group, each scoped by the group's club and id and using the
    // member profile options nested in the query.
    if (!list.isEmpty() && query.withMembers() != null) {
      final MemberDAO dao = new MemberDAO();
      final MemberProfileQuery profileQuery = query.withMembers() == null ? null : query.withMembers().withProfile();
      for (Group group : list) {
        group.setMembers(dao.loadList(new MemberQuery.MemberQueryBuilder()
            .forClubId(group.getClubId())
            .withProfile(profileQuery)
            .forGroupId(group.getId())
            .build()));
      }
    }

    // Same per-group load as for members, but restricted with onlyCoaches.
    if (!list.isEmpty() && query.withCoaches() != null) {
      final MemberDAO dao = new MemberDAO();
      final MemberProfileQuery profileQuery = query.withCoaches() == null ? null : query.withCoaches().withProfile();
      for (Group group : list) {
        group.setCoaches(dao.loadList(new MemberQuery.MemberQueryBuilder()
            .forClubId(group.getClubId())
            .withProfile(profileQuery)
            .forGroupId(group.getId())
            .onlyCoaches(true)
            .build()));
      }
    }

    // Profiles for all groups are fetched in one query and matched back through a map by group id.
    // Each profile also receives the group's name and API id, which it does not load itself.
    if (!list.isEmpty() && (query.withProfile() != null || query.forUpload())) {//load profile
      Map<Long, Group> groups = new HashMap<>(list.size());
      for (Group group : list) {
        groups.put(group.getId(), group);
      }

      GroupProfileDAO dao = new GroupProfileDAO();
      GroupProfileQuery groupProfileQuery = new GroupProfileQuery.GroupProfileQueryBuilder()
          .byGroupIds(new ArrayList<>(groups.keySet()))
          .withPeriodCalendars(query.withProfile() == null ? null : query.withProfile().withPeriodCalendars())
          .forUpload(query.forUpload())
          .build();
      List<GroupProfile> profiles = dao.loadList(groupProfileQuery);

      for (GroupProfile profile : profiles) {
        Group group = groups.get(profile.getGroupId());
        if (group != null) {
          group.setProfile(profile);
          profile.setName(group.getName());
          profile.setGroupApiId(group.getApiId());
        }
      }
    }
    return list;

  }

  /**
   * Writes the state into the profile table by group_id. If no profile row exists for the group,
   * nothing is updated.
   */
  public void saveState(long groupId, int state) {
    final ContentValues cv = new ContentValues();
    cv.put(getStateColumn(), state);
    final String where = Utils.format("%s=?", "group_id");
    final String[] whereArgs = {String.valueOf(groupId)};
    Database.update(getStateTable(), cv, where, whereArgs);
  }

  @Override
  public void delete(final APIObject parentApiObject,
                     final long groupId,
                     final boolean markForUpload) {
    // The literal 1 is the request type that the base delete receives for groups.
    super.delete(/*requestType=group*/1, parentApiObject, groupId, markForUpload);
  }

  @Override
  public int loadState(long id) {
    return super.loadState(id, "group_id");
  }

  @Override
  public List<APIObject> loadAPIObjects(long clubId) {
    // Profiles are LEFT JOINed so that groups are listed even without a profile row, and the club
    // id is written directly into the WHERE text.
    return super.loadAPIObjects(
        clubId,
        Utils.format("LEFT JOIN %s ON %s.%s = %s.%s",
            TBL_GROUP_PROFILES,
            TBL_GROUP_PROFILES, "group_id",
            getTable(), getIDColumn()),
        Utils.format("WHERE %s=%d", "club_id", clubId));
  }
}
