/*
 * Keeps links between a period calendar and a coach, identified by member id. save matches an
 * existing link by that pair of ids. loadList selects by one or several period calendar ids. The
 * delete methods remove every link of one calendar or of one member.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.PeriodCalendarCoachLink;
import com.pelnenix.android.easycoach.db.mappers.PeriodCalendarCoachLinkMapper;
import com.pelnenix.android.easycoach.db.queries.PeriodCalendarCoachLinkQuery;
import com.pelnenix.android.easycoach.db.tables.TablePeriodCalendarCoachLink;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

public class PeriodCalendarCoachLinkDAO extends DAO<PeriodCalendarCoachLink, PeriodCalendarCoachLinkQuery, PeriodCalendarCoachLinkQuery.PeriodCalendarCoachLinkQueryBuilder, PeriodCalendarCoachLinkMapper> {
    @Override
    public String getTable() {
        return "period_calendar_coaches";
    }

    @Override
    public PeriodCalendarCoachLinkMapper newDataMapper() {
        return new PeriodCalendarCoachLinkMapper();
    }

    @Override
    public PeriodCalendarCoachLinkQuery.PeriodCalendarCoachLinkQueryBuilder newQueryBuilder() {
        return new PeriodCalendarCoachLinkQuery.PeriodCalendarCoachLinkQueryBuilder();
    }

    @Override
    public void save(PeriodCalendarCoachLink item) {
        // The calendar and member id pair is passed to the inherited save as its where clause,
        // alongside the item's id. The returned value becomes the item's id.
        String where = Utils.format("%s=? AND %s=?", "pcc_period_calendar_id", "pcc_member_id");
        String[] args = {String.valueOf(item.getPeriodCalendarId()), String.valueOf(item.getMemberId())};
        item.setId(save(getDataMapper().toMap(item), item.getId(), where, args));
    }

    @Override
    public List<PeriodCalendarCoachLink> loadList(PeriodCalendarCoachLinkQuery query) {
        String where;
        String[] args;
        // A single calendar id takes precedence over the list, and 0 counts as unset.
        if (query.forPeriodCalendarId() != 0) {
            where = Utils.format("%s=?", "pcc_period_calendar_id");
            args = new String[]{String.valueOf(query.forPeriodCalendarId())};
        } else if (!Utils.isEmpty(query.forPeriodCalendarIds())) {
            where = whereIdIn(query.forPeriodCalendarIds(), "pcc_period_calendar_id");
            args = whereIdsArgs(query.forPeriodCalendarIds());
        } else
            throw new IllegalArgumentException("Must provide period calendar id(s)");

        Cursor cursor = Database.query(getTable(), TablePeriodCalendarCoachLink.ALL_COLUMNS, where, args, null, null, null);
        return getDataMapper().asList(cursor);
    }

    @Override
    public void delete(long periodCalendarId) {
        String where = Utils.format("%s=?", "pcc_period_calendar_id");
        String[] args = {String.valueOf(periodCalendarId)};
        Database.delete(getTable(), where, args);
    }

    public void deleteByMember(long memberId) {
        // Removes the member's coach links across all period calendars.
        String where = Utils.format("%s=?", "pcc_member_id");
        String[] args = {String.valueOf(memberId)};
        Database.delete(getTable(), where, args);
    }
}
