/*
 * Maps queued delete requests between rows and DeleteRequest objects, storing the request type,
 * state, target API id and endpoint string. toMap writes those four columns but not _id, which
 * from reads back along with them.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.library.database.DataMapper;

public class DeleteRequestMapper extends DataMapper<DeleteRequest> {

    @Override
    public DeleteRequest from(Cursor cursor) {
        return new DeleteRequest(
            getLong(cursor, "_id"),
            getLong(cursor, "api_id"),
            getInt(cursor, "state"),
            getInt(cursor, "request_type"),
            getString(cursor, "request_endpoint")
        );
    }

    @Override
    public ContentValues toMap(DeleteRequest request) {
        ContentValues values = new ContentValues();
        values.put("request_type", request.getType());
        values.put("state", request.getState());
        values.put("api_id", request.getApiId());
        values.put("request_endpoint", request.getEndpoint());
        return values;
    }

}
