/*
 * Describes one deletion to send to the server: the entity kind (type), ids handed to APIObject,
 * and the request path (endpoint). REQUEST_TYPE_MAP turns a type code into a path template whose
 * first %d is the club id. Templates with a second %d also need the parent entry's or member's
 * server id. DeleteRequestFactory picks the template and fills the placeholders. Only the
 * always-true delete flag carries Gson @Expose and a serialized name.
 */
package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DTO for delete requests. Also holds all endpoint definitions associated with deletions.
 */
public class DeleteRequest extends APIObject {

    /**
     * Endpoint templates keyed by delete request type. The first placeholder is the club id.
     */
    public static final Map<Integer, String> REQUEST_TYPE_MAP = new LinkedHashMap<Integer, String>() {
        {
            // The initializer block of an anonymous LinkedHashMap subclass fills the map, so
            // iteration keeps this insertion order. The TYPE_ constants referenced here are
            // declared further down, but as compile-time constants they are inlined, so
            // declaration order does not matter.
            put(TYPE_GROUP, "club/%d/crm/groups");
            put(TYPE_MEMBER, "club/%d/crm/members");
            put(TYPE_CLUB_LOCATION, "club/%d/crm/locations");

            put(TYPE_EVENT, "club/%d/crm/calendar/events");
            put(TYPE_COMPETITION, "club/%d/crm/calendar/competitions");
            put(TYPE_GROUP_WORKOUT, "club/%d/crm/calendar/trainings");

            // Filling both placeholders with club 7 and event 42 gives
            // club/7/crm/calendar/events/42:invitees; the part after the colon names the link
            // list.
            put(TYPE_EVENT_INVITEE, "club/%d/crm/calendar/events/%d:invitees");
            put(TYPE_EVENT_PARTICIPANT, "club/%d/crm/calendar/events/%d:participants");
            put(TYPE_EVENT_MANAGER, "club/%d/crm/calendar/events/%d:managers");
            put(TYPE_EVENT_GROUP, "club/%d/crm/calendar/events/%d:groups");

            put(TYPE_COMPETITION_INVITEE, "club/%d/crm/calendar/competitions/%d:invitees");
            put(TYPE_COMPETITION_PARTICIPANT, "club/%d/crm/calendar/competitions/%d:participants");
            put(TYPE_COMPETITION_MANAGER, "club/%d/crm/calendar/competitions/%d:managers");
            put(TYPE_COMPETITION_GROUP, "club/%d/crm/calendar/competitions/%d:groups");

            put(TYPE_WORKOUT_INVITEE, "club/%d/crm/calendar/trainings/%d:invitees");
            put(TYPE_WORKOUT_PARTICIPANT, "club/%d/crm/calendar/trainings/%d:participants");
            put(TYPE_WORKOUT_MANAGER, "club/%d/crm/calendar/trainings/%d:managers");

            // The second placeholder here is the member's server id, not an entry id.
            put(TYPE_MEMBER_CONTACT, "club/%d/crm/members/%d:contacts,others");
            put(TYPE_MEMBER_NOTE, "club/%d/crm/members/notes");

            put(TYPE_GROUP_MEMBER, "club/%d/crm/coach/members");
        }
    };

    /**
     * Final and initialised to true, so every instance reports deletion under the JSON key
     * "delete".
     */
    @SerializedName("delete")
    @Expose
    private final boolean deleted = true;
    /**
     * Type code from the TYPE_ constants below, kept next to the path so callers can tell what
     * kind of object the request removes.
     */
    private int type;
    private String endpoint;

    /**
     * Leaves type at 0, which matches no TYPE_ constant, and endpoint null.
     */
    public DeleteRequest() {}

    /**
     * Passes 0 as APIObject's first argument, where the other constructor passes the club id.
     */
    public DeleteRequest(long apiId, int localId, int type, String endpoint) {
        super(0, apiId, localId);
        this.type = type;
        this.endpoint = endpoint;
    }

    public DeleteRequest(long clubId, long apiId, int localId, int type, String endpoint) {
        super(clubId, apiId, localId);
        this.type = type;
        this.endpoint = endpoint;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Marker annotation with no elements or meta-annotations; it does not restrict which ints are
     * passed, so callers must still use the constants below.
     */
    public @interface DeleteRequestType {}
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_MEMBER = 2;
    public static final int TYPE_CLUB_LOCATION = 4;
    public static final int TYPE_EVENT = 5;
    public static final int TYPE_COMPETITION = 6;
    /**
     * Values are not declared in numeric order. Each must stay unique because they are map keys
     * and switch labels in DeleteRequestFactory, where a duplicate label would not compile.
     */
    public static final int TYPE_GROUP_WORKOUT = 3;

    public static final int TYPE_EVENT_INVITEE = 7;
    public static final int TYPE_EVENT_PARTICIPANT = 8;
    public static final int TYPE_EVENT_MANAGER = 9;

    public static final int TYPE_COMPETITION_INVITEE = 10;
    public static final int TYPE_COMPETITION_PARTICIPANT = 11;
    public static final int TYPE_COMPETITION_MANAGER = 12;

    public static final int TYPE_WORKOUT_INVITEE = 13;
    public static final int TYPE_WORKOUT_PARTICIPANT = 14;
    public static final int TYPE_WORKOUT_MANAGER = 15;

    public static final int TYPE_MEMBER_CONTACT = 16;
    /**
     * Has no template in REQUEST_TYPE_MAP, so a lookup for it returns null.
     */
    public static final int TYPE_MESSAGE = 17;
    public static final int TYPE_MEMBER_NOTE = 18;
    public static final int TYPE_GROUP_MEMBER = 19;

    public static final int TYPE_EVENT_GROUP = 20;
    public static final int TYPE_COMPETITION_GROUP = 21;

}
