/*
 * Stores last-update records in the last_update table, matched by club, type, group, member and a
 * date condition built from a spec object. Save, load and delete all locate rows through the same
 * spec-built selection. loadList never returns an empty list: when nothing matches, it adds an
 * unsaved record built from the spec.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.data.LastUpdate;
import com.pelnenix.android.easycoach.db.mappers.LastUpdateMapper;
import com.pelnenix.android.easycoach.db.queries.LastUpdateQuery;
import com.pelnenix.android.easycoach.db.tables.TableLastUpdate;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

import org.joda.time.DateTime;

public class LastUpdateDAO extends DAO<LastUpdate, LastUpdateQuery, LastUpdateQuery.LastUpdateQueryBuilder,
        LastUpdateMapper> {

    @Override
    public String getTable() {
        return "last_update";
    }

    @Override
    public LastUpdateMapper newDataMapper() {
        return new LastUpdateMapper(false);
    }

    @Override
    public LastUpdateQuery.LastUpdateQueryBuilder newQueryBuilder() {
        return new LastUpdateQuery.LastUpdateQueryBuilder();
    }

    @Override
    public void save(LastUpdate u) {
        SelectionHelper helper = getSelectionHelper(u);
        // The spec selection goes to the base save together with the id, and the returned id is
        // stored back on the record.
        u.setId(save(new LastUpdateMapper(false).toMap(u), u.getId(),
                helper.selection, helper.selectionArgs));
    }

    public LastUpdate load(LastUpdate lastUpdate) {
        return load(getQueryBuilder().bySpec(lastUpdate)
                .build());
    }

    public void deleteBySpec(LastUpdate spec) {
        SelectionHelper helper = getSelectionHelper(spec);
        Database.delete(getTable(), helper.selection, helper.selectionArgs);
    }

    @Override
    public List<LastUpdate> loadList(LastUpdateQuery query) {
        // A spec is required because every selection here is built from it.
        if (query.bySpec() == null) {
            throw new IllegalArgumentException("Must provide spec");
        }

        LastUpdate spec = query.bySpec();
        SelectionHelper helper = getSelectionHelper(spec);

        Cursor cursor = Database.query(getTable(), TableLastUpdate.ALL_COLUMNS,
                helper.selection, helper.selectionArgs, null, null, null);

        List<LastUpdate> result = new LastUpdateMapper(false).asList(cursor);
        // With no stored row, an unsaved record with id 0 is built from the spec's keys, using
        // today's date as yyyy-MM-dd when the spec has no date.
        if (Utils.isEmpty(result)) {
            String date = spec.getDate();
            if (date == null) {
                date = DateTime.now().toString("yyyy-MM-dd");
            }
            result.add(new LastUpdate(0, spec.getClubId(), spec.getGroupId(), spec.getMemberId(),
                    spec.getType(), 0, date, true));
        }

        return result;
    }

    private SelectionHelper getSelectionHelper(LastUpdate spec) {
        // The args follow placeholder order: club, type, group, member; the date condition from
        // dateWhere is added as text and takes no arg here.
        String selection = Utils.format("%s=? AND %s=? AND %s=? AND %s=? AND %s",
                "club_id", "type", "group_id",
                "member_id", dateWhere("lu_date", spec.getDate()));
        String[] selectionArgs = {String.valueOf(spec.getClubId()),
                String.valueOf(spec.getType()),
                String.valueOf(spec.getGroupId()),
                String.valueOf(spec.getMemberId())};
        return new SelectionHelper(selection, selectionArgs);
    }
}
