/*
 * Stores member addresses in the member_address table and loads them by address id or member id.
 * When a member id is set, save locates the row by member_id. loadList uses the first criterion
 * given and throws when none is set.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.Address;
import com.pelnenix.android.easycoach.db.mappers.MemberAddressMapper;
import com.pelnenix.android.easycoach.db.queries.MemberProfileQuery;
import com.pelnenix.android.easycoach.db.tables.TableMemberAddress;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

public class MemberAddressDAO extends DAO<Address, MemberProfileQuery,
        MemberProfileQuery.MemberProfileQueryBuilder, MemberAddressMapper> {

    @Override
    public String getTable() {
        return "member_address";
    }

    @Override
    public MemberAddressMapper newDataMapper() {
        return new MemberAddressMapper();
    }

    @Override
    public MemberProfileQuery.MemberProfileQueryBuilder newQueryBuilder() {
        return new MemberProfileQuery.MemberProfileQueryBuilder();
    }

    @Override
    public void save(Address a) {
        // With no member id, the address is saved by its id alone; otherwise the member_id
        // selection is passed to the base save, so the row is located by member and the returned
        // id is stored back.
        if (a.getMemberId() == 0) {
            a.setId(save(a, a.getId()));
        } else {
            String where = Utils.format("%s=?", "member_id");
            String[] args = {String.valueOf(a.getMemberId())};
            a.setId(save(getDataMapper().toMap(a), a.getId(), where, args));
        }
    }

    public void deleteByMemberId(long memberId) {
        String where = Utils.format("%s=?", "member_id");
        String[] args = {String.valueOf(memberId)};
        Database.delete(getTable(), where, args);
    }

    @Override
    public List<Address> loadList(MemberProfileQuery query) {
        String where;
        String[] whereArgs = {};

        // Precedence is address id, address ids, member id, then member ids; only the first one
        // set is used.
        if (query.byId() != 0) {
            where = whereId(query.byId());
            whereArgs = whereIdArgs(query.byId(), whereArgs);

        } else if (!Utils.isEmpty(query.byIds())) {
            where = whereIdIn(query.byIds());
            whereArgs = whereIdsArgs(query.byIds(), whereArgs);

        } else if (query.byMemberId() != 0){
            where = Utils.format("%s=?", "member_id");
            whereArgs = new String[] {String.valueOf(query.byMemberId())};

        } else if (!Utils.isEmpty(query.byMemberIds())) {
            where = whereIdIn(query.byMemberIds(), "member_id");
            // whereIdIn is given member_id as its column, so member ids are matched there instead
            // of the address id.
            whereArgs = whereIdsArgs(query.byMemberIds(), whereArgs);

        } else {
            throw new IllegalArgumentException("Must provide address id(s) or member id(s)");
        }

        Cursor cursor = Database.query(getTable(), TableMemberAddress.ALL_COLUMNS,
                where, whereArgs, null, null, null);

        return getDataMapper().asList(cursor);
    }
}
