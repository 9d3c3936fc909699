/*
 * Base data access for records that carry a local id, a server api id and a sync state. Saves
 * write the api id with the mapped columns and record the id pair in a static cache, which
 * loadApiId reads first. delete reads the row's state, then either queues a server delete request
 * or drops a pending one before removing the row. Query helpers build state filters and list id,
 * api id and state, and loadUnsyncedData counts state-0 rows across the synced tables in
 * EasyCoachDatabase.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.data.ApiIdCache;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.data.DeleteRequestFactory;
import com.pelnenix.android.easycoach.db.EasyCoachDatabase;
import com.pelnenix.android.easycoach.db.mappers.APIObjectMapper;
import com.pelnenix.android.easycoach.db.tables.Table;
import com.pelnenix.android.easycoach.db.tables.TableAPIObject;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.DataMapper;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.database.Query;
import com.pelnenix.android.library.utils.Utils;

import java.util.List;
import java.util.Map;

public abstract class APIObjectDAO<T extends APIObject, Q extends Query, QB extends Query.QueryBuilder, M extends DataMapper<T>>
        extends DAO<T, Q, QB,M> {

    /**
     * Static, so every APIObjectDAO instance shares it; each call passes the DAO itself along with
     * the row id.
     */
    private final static ApiIdCache mApiIdCache = new ApiIdCache();

    public String getApiIDColumn(){
        return "api_id";
    }

    public String getStateColumn(){
        return "state";
    }

    /**
     * Defaults to the entity table; the state helpers below read the state column from whatever
     * table this returns.
     */
    public String getStateTable(){
        return getTable();
    }

    @Override
    public void save(T arg) {
        // The mapper's columns are saved and the resulting row id is written back into the object.
        arg.setId(save(arg, getDataMapper().toMap(arg)));
    }

    public long save(APIObject arg, ContentValues map) {
        // Runs first so that an in-memory copy lacking an api id does not overwrite a stored api
        // id with zero or less.
        ensureLatestApiId(arg);
        map.put(getApiIDColumn(), arg.getApiId());
        long id = super.save(map, arg.getId());
        // Records the id pair after the write, so later loadApiId calls for this row skip the
        // query.
        mApiIdCache.putCache(this, id, arg.getApiId());
        return id;
    }

    protected void ensureLatestApiId(APIObject arg){
        // Only objects that already have a local row but no positive api id are refreshed; a
        // stored value of 0 leaves the object unchanged.
        if (arg.getApiId()<=0 && arg.getId()!=0){
            long apiId = loadApiId(arg.getId());
            if (apiId!=0){
                arg.setApiId(apiId);
            }
        }
    }

    protected final void delete(int apiObjectType, APIObject obj, long clubId, boolean deleteDeleteRequest){
        ensureLatestApiId(obj);

        // When a pending request is being cleared and the object never reached the server, the
        // method returns without removing the local row.
        if (deleteDeleteRequest && obj.getApiId()<=0){
            return;
        }
        // The state is read before the row is removed, because afterwards the query would no
        // longer find it.
        int state = loadState(obj.getId());
        ClubDAO clubDAO = new ClubDAO();
        long clubApiId = clubDAO.loadApiId(clubId);
        if(clubApiId==0){
            throw new IllegalArgumentException("Club api id for club " + clubId + " not found");
        }
        DeleteRequest delRequest = DeleteRequestFactory.buildFrom(apiObjectType, obj, clubApiId);
        if (delRequest!=null) {
            DeleteRequestDAO deleteRequestDAO = new DeleteRequestDAO();
            // if state is synchronized, save the delete request
            if (state==1 && !deleteDeleteRequest){
                deleteRequestDAO.save(delRequest);
            }else{
                deleteRequestDAO.delete(delRequest);
            }
        }
        super.delete(obj.getId());
    }

    public void delete(APIObject arg, long clubId, boolean deleteDeleteRequest) {}

    public long loadApiId(long id){
        long apiId;

        ApiIdCache cache = mApiIdCache;
        Long cachedApiId = cache.getFromCache(this, id);

        // On a miss the queried value is cached whatever it is, so a missing api id is not looked
        // up again.
        if (cachedApiId==null) {
            apiId = getSingleLong(getTable(), getApiIDColumn(), getIDColumn() + "=" + id);
            cache.putCache(this, id, apiId);
        }else{
            apiId = cachedApiId.longValue();
        }

        return apiId;
    }

    public long loadId(long apiId){
        return getSingleLong(
                getTable(),
                getIDColumn(),
                getApiIDColumn()+"="+apiId
        );
    }


    public int loadState(long id){
        return (int) getSingleLong(
                getTable(),
                getStateColumn(),
                getIDColumn() + "=" + id
        );
    }

    /**
     * The second argument names the column in the state table that is matched against id.
     */
    public int loadState(long id, String table) {
        return (int) getSingleLong(
                getStateTable(),
                getStateColumn(),
                table + "=" + id
        );
    }

    protected String whereState(String table, int ... states){
        // An empty state list yields a condition that matches every row.
        if (states==null || states.length==0){
            return "1=1";
        }

        String stateCol = table + "." + getStateColumn();
        StringBuilder where = new StringBuilder("(");
        // For example, states 1 and 0 on table t give "(t.state=1 OR t.state=0)".
        for (int i=0; i<states.length; i++){
            if (i==states.length-1){
                where.append(stateCol).append("=").append(states[i]);
            }else {
                where.append(stateCol).append("=").append(states[i]).append(" OR ");
            }
        }
        where.append(")");
        return where.toString();
    }

    protected String whereState(int ... states){
        return whereState(getStateTable(), states);
    }

    public Map<Long, APIObject> loadAPIObjectsMap(long minModifiedTime){
        return APIObject.mapApiIdToObject(loadAPIObjects(minModifiedTime));
    }

    public Map<Long, APIObject> loadAPIObjectsMap(){
        return loadAPIObjectsMap(0);
    }

    public List<APIObject> loadAPIObjects(long minModifiedTime){
        return loadAPIObjects(minModifiedTime, null, null, null);
    }

    public List<APIObject> loadAPIObjects(){
        return loadAPIObjects(0, null, null, null);
    }

    protected List<APIObject> loadAPIObjects(long minModifiedTime, String join, String group){
        return loadAPIObjects(minModifiedTime, join, group, null);
    }

    protected List<APIObject> loadAPIObjects(long minModifiedTime, String join, String group, String[] selectionArgs){
        if (join==null){
            join = "";
        }

        String minModStr = "";
        // The time value never enters the SQL here; it only decides whether the caller's clause in
        // group is appended, so overloads passing a null group ignore it.
        if (minModifiedTime!=0 && group!=null){
            minModStr = group;
        }

        String idColumn = getTable() + "." + getIDColumn();
        String apiIdColumn = getTable() + "." + getApiIDColumn();
        String stateTable = getStateTable() + "." + getStateColumn();

        // rows without a state entry get state -1
        String mapping = "CASE WHEN " +  stateTable + " IS NULL THEN " + -1 + " ELSE " + getStateTable() + "." + getStateColumn() + " END AS " + getStateColumn();

        String query = Utils.format(
                "SELECT %s, %s, %s FROM %s %s %s;",
                idColumn,
                apiIdColumn,
                mapping,
                getTable(),
                join,
                minModStr);

        Cursor cur = Database.rawQuery(query, selectionArgs);

        return new APIObjectMapper(this).asList(cur);
    }

    /**
     * Sums, across every non-dropped TableAPIObject with sync support, the rows whose state column
     * is 0; the long counts are narrowed into an int total.
     */
    public static int loadUnsyncedData(){

        int count = 0;
        for (Table tbl : EasyCoachDatabase.TABLES){
            if (!tbl.isDropped()){
                if (tbl instanceof TableAPIObject){
                    TableAPIObject apiTable = (TableAPIObject) tbl;
                    if (apiTable.hasSyncSupport()){
                        String stateCol = apiTable.getStateColumn();
                        String where = stateCol + "=" + "0";
                        count += getSingleLong(
                                apiTable.getStateTable(),
                                "count("+stateCol + ")",
                                where
                        );
                    }
                }
            }
        }

        return count;
    }

}
