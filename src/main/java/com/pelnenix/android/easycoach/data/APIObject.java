/*
 * Serves as the base for records that exist both in the local database and on the server. Each
 * holds a local id, a server apiId, a state int and an optional pass-through server ID sent as
 * "passthru". Equality and hashing use only the two IDs. The static map helpers index a list by
 * either ID so server responses can be matched against local rows. Instances travel between
 * components as Parcelables with a fixed field order.
 */
package com.pelnenix.android.easycoach.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class APIObject implements Parcelable {

    @SerializedName("api_object_ignore_for_api_id")
    private long id;
    @SerializedName("id")
    @Expose
    private long apiId;
    @SerializedName("api_object_ignore_for_api_state")
    private int state;
    @Expose
    @SerializedName("passthru")
    private Long passThroughApiId;

    /**
     * One shared Random serves every generated ID, so repeated calls draw from a single sequence.
     */
    private static final Random RANDOM_SEED = new Random();

    public static long generateApiId() {
        return Utils.generateRandomNegativeInteger(RANDOM_SEED);
    }

    public APIObject(long id, long apiId, int state) {
        this.id = id;
        this.apiId = apiId;
        this.state = state;
    }

    public APIObject(long id, int state) {
        this.id = id;
        this.state = state;
    }

    public APIObject(long id, long apiId) {
        this.id = id;
        this.apiId = apiId;
    }

    public APIObject(long id) {
        this.id = id;
    }

    public APIObject() {

    }

    /**
     * The pass-through ID is not copied, so the copy's getPassThroughOrApiId falls back to apiId.
     */
    public APIObject(APIObject original) {
        this(original.getId(), original.getApiId(), original.getState());
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getApiId() {
        return apiId;
    }

    public void setApiId(long apiId) {
        this.apiId = apiId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the API ID of this API object.
     * In case a negative pass-through API ID exists, it has precedence over the API ID.
     * @return
     */
    public long getPassThroughOrApiId() {
        // Only a negative value wins: passthru -7 with apiId 42 returns -7, while passthru 5 or a
        // null passthru returns 42.
        if (passThroughApiId != null && passThroughApiId < 0)
            return passThroughApiId;
        return apiId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof APIObject)) return false;

        APIObject apiObject = (APIObject) o;

        // state and the pass-through ID are ignored, and because the check uses instanceof,
        // instances of different subclasses with equal IDs compare equal.
        return apiId == apiObject.apiId && id == apiObject.id;

    }

    @Override
    public int hashCode() {
        // Folds each 64-bit ID into 32 bits the same way Long.hashCode does, using the same two
        // fields that equals compares.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (apiId ^ (apiId >>> 32));
        return result;
    }

    /**
     * Provides a useful mapping method for quicker access to API objects when handling the API
     * responses.
     * @param list
     * @param <T>
     * @return
     */
    public static <T extends APIObject> Map<Long, T> mapApiIdToObject(List<? extends T> list) {
        // A repeated apiId overwrites the earlier object but keeps its first position in iteration
        // order; objects whose apiId is still 0 all share one key, so only the last of them
        // survives.
        Map<Long, T> map = new LinkedHashMap<>(list.size());
        for (T object : list) {
            map.put(object.getApiId(), object);
        }
        return map;
    }

    /**
     * Provides a useful mapping method for quicker access to DB objects by ID.
     * @param list
     * @param <T>
     * @return
     */
    public static <T extends APIObject> Map<Long, T> mapIdToObject(List<? extends T> list) {
        // Works like the API-ID mapping but keys on the local id; a repeated id keeps only the
        // last object.
        Map<Long, T> map = new LinkedHashMap<>();
        for (T object : list) {
            map.put(object.getId(), object);
        }
        return map;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("{id=").append(id);
        sb.append(", apiId=").append(apiId);
        sb.append(", state=").append(state);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order (id, apiId, state, passthru) or
        // fields get swapped; writeValue is used because the pass-through ID may be null.
        dest.writeLong(this.id);
        dest.writeLong(this.apiId);
        dest.writeInt(this.state);
        dest.writeValue(this.passThroughApiId);
    }

    public APIObject(Parcel in) {
        this.id = in.readLong();
        this.apiId = in.readLong();
        this.state = in.readInt();
        this.passThroughApiId = (Long) in.readValue(null);
    }

}
