/*
 * Gson maps a server JSON response onto one flat object whose public fields cover every payload
 * the API can send. Each response fills only the fields present in its JSON, and the rest keep
 * null or 0. Callers check the outcome with wasSuccessful, wasErroneous or isForbidden, then read
 * the field that matters. The status field drives the first two checks and errorCode drives the
 * third.
 */
package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.calendar.data.Competition;
import com.pelnenix.android.easycoach.calendar.data.Event;
import com.pelnenix.android.easycoach.calendar.data.GroupWorkout;
import com.pelnenix.android.easycoach.community.data.CommunityPost;
import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendar;
import com.pelnenix.android.easycoach.crm.data.GroupProfile;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;

import java.util.List;
import java.util.Map;

public class APIHelper {

    /**
     * These are the values the server writes into "status"; both SUCCESS and DELETED count as
     * success in wasSuccessful.
     */
    public static final String SUCCESS = "success";
    public static final String DELETED = "deleted";
    public static final String ERROR = "error";

    /**
     * The response's "id" key lands here and is read as a member's server ID.
     */
    @SerializedName("id")
    @Expose
    public long memberApiId;

    @SerializedName("event")
    @Expose
    public Event event;

    @SerializedName("events")
    @Expose
    public List<Event> eventList;

    @SerializedName("training")
    @Expose
    public GroupWorkout workout;

    @SerializedName("trainings")
    @Expose
    public List<GroupWorkout> workoutList;

    @SerializedName("competition")
    @Expose
    public Competition competition;

    @SerializedName("competitions")
    @Expose
    public List<Competition> competitionList;

    @SerializedName("members")
    @Expose
    public List<MemberProfile> members;

    @SerializedName("groups")
    @Expose
    public List<GroupProfile> groups;

    @SerializedName("notes")
    @Expose
    public List<MemberNote> memberNotes;

    @SerializedName("modified_ids")
    @Expose
    public List<Long> modifiedIds;

    @SerializedName("saved_ids")
    @Expose
    public List<Long> savedIds;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("club")
    @Expose
    public Club club;

    @SerializedName("locations")
    @Expose
    public List<ClubLocation> clubLocations;

    @SerializedName("code")
    @Expose
    public String errorCode;

    @SerializedName("error")
    @Expose
    public String error;

    @SerializedName("schedules")
    @Expose
    public List<GroupPeriodCalendar> schedules;

    @SerializedName("link")
    @Expose
    public String requestMemberProfileLink;

    @SerializedName("post")
    @Expose
    public CommunityPost communityPost;

    @SerializedName("info")
    @Expose
    public String info;

    @SerializedName("messages")
    @Expose
    public Map<String, Message> messages;

    /**
     * A null or unrecognized status yields false both here and in wasErroneous, so a response can
     * be neither successful nor erroneous; for example, status "pending" fails both checks.
     */
    public boolean wasSuccessful() {
        return status != null && (SUCCESS.equals(status) || DELETED.equals(status));
    }

    /**
     * Compares the "code" field against the string "403", independently of status, so a response
     * can be forbidden whatever its status says.
     */
    public boolean isForbidden() {
        return APIErrorCode.FORBIDDEN.equals(errorCode);
    }

    public boolean wasErroneous() {
        return status != null && ERROR.equals(status);
    }
}
