/*
 * Stores and lists pending delete requests. A request is identified by its type, API id and
 * endpoint together rather than by row id, for both save and delete. Requests can be listed by
 * state for upload, or by endpoint.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.db.mappers.DeleteRequestMapper;
import com.pelnenix.android.easycoach.db.queries.DeleteRequestQuery;
import com.pelnenix.android.easycoach.db.tables.TableDeleteRequest;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;

public class DeleteRequestDAO extends APIObjectDAO<DeleteRequest, DeleteRequestQuery, DeleteRequestQuery.DeleteRequestQueryBuilder, DeleteRequestMapper> {

	@Override
	public String getTable() {
		return "delete_requests";
	}

	@Override
	public DeleteRequestMapper newDataMapper() {
		return new DeleteRequestMapper();
	}
	
	@Override
	public DeleteRequestQuery.DeleteRequestQueryBuilder newQueryBuilder() {
		return new DeleteRequestQuery.DeleteRequestQueryBuilder();
	}
	
	@Override
	public void save(DeleteRequest request) {
		// The type, API id and endpoint triple is handed to the inherited save as the match
		// condition, alongside the row id.
		String where = getWhereString();
		String[] whereArgs = getWhereArgs(request);
		long id = save(getDataMapper().toMap(request), request.getId(), where, whereArgs);
		request.setId(id);
	}
	
	/**
	 * Removes every row sharing the request's triple, whatever its row id.
	 */
	public void delete(DeleteRequest request) {
		String where = getWhereString();
		String[] whereArgs = getWhereArgs(request);
		Database.delete(getTable(), where, whereArgs);
	}
	
	/**
	 * Removes all requests for the endpoint, of any type or API id.
	 */
	public void delete(String endpoint) {
		String where = Utils.format("%s=?", "request_endpoint");
		String[] whereArgs = new String[] { endpoint };
		Database.delete(getTable(), where, whereArgs);
	}
	
	public List<DeleteRequest> loadForUpload() {
		// State 0 selects the requests loadList treats as pending upload.
		return loadList(getQueryBuilder().forState(0).build());
	}
	
	public List<DeleteRequest> loadForEndpoint(String endpoint) {
		return loadList(getQueryBuilder().byEndpoint(endpoint).build());
	}
	
	@Override
	public List<DeleteRequest> loadList(DeleteRequestQuery query) {
		String selection;
		String[] selectionArgs;
		if (query.forState() != null) {
			// The state branch also requires a positive API id, so rows with api_id 0 or below are
			// never listed for upload. State takes priority over endpoint.
			selection = Utils.format("%s > ? AND %s", "api_id", whereState(query.forState()));
			selectionArgs = new String[] { String.valueOf(0) };
		} else if (query.byEndpoint() != null) {
			selection = Utils.format("%s=?", "request_endpoint");
			selectionArgs = new String[] { query.byEndpoint() };
		} else {
			throw new IllegalArgumentException("Must provide state or endpoint");
		}
		Cursor c = Database.query(getTable(), TableDeleteRequest.ALL_COLUMNS, selection, selectionArgs, null, null, null);
		return getDataMapper().asList(c);
	}
	
	private String getWhereString() {
		return Utils.format("%s=? AND %s=? AND %s=?", "request_type", "api_id", "request_endpoint");
	}
	
	private String[] getWhereArgs(DeleteRequest request) {
		return new String[] { String.valueOf(request.getType()), String.valueOf(request.getApiId()), String.valueOf(request.getEndpoint()) };
	}
}
