package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.daos.APIObjectDAO;
import com.pelnenix.android.library.database.DataMapper;

public class APIObjectMapper extends DataMapper<APIObject> {

    private APIObjectDAO dao;

    public APIObjectMapper(APIObjectDAO dao) {
        this.dao = dao;
    }


    @Override
    public APIObject from(Cursor cursor) {
        APIObject instance = new APIObject(
                getLong(cursor, dao.getIDColumn()),
                getLong(cursor, dao.getApiIDColumn())
        );

        // The state column is optional in the cursor; when a query does not select it, the state
        // is set to -1.
        if (hasColumn(cursor, dao.getStateColumn())) {
            instance.setState(getInt(cursor, dao.getStateColumn()));
        } else {
            instance.setState(-1);
        }

        return instance;
    }

    @Override
    public ContentValues toMap(APIObject object) {
        throw new NullPointerException("Not implemented");
    }
}
