/*
 * Reads club location rows from the club_locations table and turns them into ClubLocation objects
 * through ClubLocationMapper. Each public loader builds a ClubLocationQuery and hands it to
 * loadList, which turns the first filter it finds set into the selection for one Database.query
 * call. The overridden factory methods give the generic APIObjectDAO base its table name, mapper
 * and query builder.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.ClubLocationMapper;
import com.pelnenix.android.easycoach.db.queries.ClubLocationQuery;
import com.pelnenix.android.easycoach.db.queries.ClubLocationQuery.ClubLocationQueryBuilder;
import com.pelnenix.android.easycoach.db.tables.TableClubLocation;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.Database;

import java.util.List;

public class ClubLocationDAO extends APIObjectDAO
		<ClubLocation, ClubLocationQuery, ClubLocationQueryBuilder, ClubLocationMapper> {

	@Override
	public String getTable() {
		return "club_locations";
	}

	@Override
	public ClubLocationMapper newDataMapper() {
		return new ClubLocationMapper();
	}

	@Override
	public ClubLocationQueryBuilder newQueryBuilder(){
		return new ClubLocationQueryBuilder();
	}

	/**
	 * Asks for rows flagged for upload in state 0. loadList never reads the upload flag, so the
	 * state value is what shapes the SQL here.
	 */
	public List<ClubLocation> loadForUpload() {
		ClubLocationQuery query = getQueryBuilder()
				.forUpload(true)
				.forState(0)
				.build();

		return loadList(query);
	}

	public List<ClubLocation> loadForClub(long clubLocalId) {
		ClubLocationQuery query = getQueryBuilder()
				.forClubId(clubLocalId)
				.build();

		return loadList(query);
	}

	@Override
	public void delete(APIObject object, long id, boolean sync){
		super.delete(4, object, id, sync);
	}

	@Override
	public List<ClubLocation> loadList(ClubLocationQuery query){
		// Filters are tried in a fixed order: id, id list, club id, state, then the
		// period-calendar flag. Only the first one that is set is applied, and with none set the
		// method throws. For example, a query with club id 12 gives the selection "club_id=?" with
		// the argument "12".
		String selection;
		String[] selectionArgs = new String[0];

		if(query.byId() != 0L){
			selection = whereId(query);
			selectionArgs = whereIdArgs(query, selectionArgs);
		}
		else if(!Utils.isEmpty(query.byIds())){
			selection = whereIdIn(query);
			selectionArgs = whereIdsArgs(query, selectionArgs);
		}
		else if(query.forClubId() != 0L){
			selection = Utils.format("%s=?",
					"club_id");
			selectionArgs = new String[]{String.valueOf(query.forClubId())};
		}
		else if(query.forState() != null){
			selection = whereState(query.forState());
		}
		else if(query.forPeriodCalendars()){
			// A null selection with null arguments makes the query return every row of the table.
			selection = null;
			selectionArgs = null;
		}
		else{
			throw new IllegalArgumentException("Must provide id, ids or club id");
		}

		Cursor cursor = Database.query(getTable(),
				TableClubLocation.ALL_COLUMNS,
				selection, selectionArgs, null, null, null);

		return getDataMapper().asList(cursor);
	}

	@Override
	public List<APIObject> loadAPIObjects(long clubId){
		// The club id is written straight into the WHERE text, so 12 gives "WHERE club_id=12".
		return super.loadAPIObjects(clubId, null, Utils.format("WHERE %s=%d",
				"club_id", clubId));
	}
}
