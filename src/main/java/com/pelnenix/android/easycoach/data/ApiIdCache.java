package com.pelnenix.android.easycoach.data;

import androidx.collection.LongSparseArray;

import com.pelnenix.android.library.database.DAO;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Simply implements a caching functionality for a local-server API ID map.
 */

public class ApiIdCache {

    /**
     * Holds one local-ID to API-ID map per DAO, keyed by the DAO instance.
     */
    private final Map<DAO, LongSparseArray<Long>> mIdToApiIdCache;

    public ApiIdCache() {
        this.mIdToApiIdCache = new LinkedHashMap<>();
    }

    /**
     * Stores the local-to-api mapping if the given api id is > 0.
     * Returns the given apiId again for convenience.
     * @param dao
     * @param id
     * @param apiId
     * @return apiId
     */
    public long putCache(DAO dao, long id, long apiId) {
        // API IDs of 0 or below are never cached, so getFromCache returns null for them. The value
        // is still returned so the call can be used inline.
        if (dao == null || apiId <= 0)  {
            return apiId;
        }

        LongSparseArray<Long> idToApiIdCache = mIdToApiIdCache.get(dao);
        if (idToApiIdCache == null) {
            idToApiIdCache = new LongSparseArray<>();
            mIdToApiIdCache.put(dao, idToApiIdCache);
        }

        idToApiIdCache.put(id, apiId);

        return apiId;
    }

    /**
     * Returns the cached mapping to API ID or null.
     * @param dao
     * @param id
     * @return
     */
    public Long getFromCache(DAO dao, long id) {
        if (dao == null || mIdToApiIdCache.get(dao) == null)
            return null;

        // Returns null when this DAO has no mapping for the ID.
        return mIdToApiIdCache.get(dao).get(id, null);
    }
}
