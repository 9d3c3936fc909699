/*
 * Holds a group's profile in two forms: a Gson-mapped API payload and a flat record built from
 * local values. The long constructor takes activities as a JSON string and the three levels as
 * booleans. setActivities(String) turns that JSON into Discipline objects, and getActivitiesJson
 * writes them back; both use a Gson that keeps only @Expose fields. The level flags live in the
 * nested Levels object, which getNonNullLevels creates on first use, so level accessors work even
 * when the payload had no "levels" entry. Fields without @Expose (id, groupId, state, picture64)
 * are skipped whenever an expose-filtering Gson reads or writes this class.
 */
package com.pelnenix.android.easycoach.crm.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.pelnenix.android.easycoach.calendar.data.Discipline;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import java.util.List;

public class GroupProfile {

    private static final String TAG = "GroupProfile";

    @SerializedName("ignore_for_api_group_profile_id")
    private long id;

    /**
     * Not exposed to Gson; it is set only through the long constructor or setGroupId.
     */
    private long groupId;

    @Expose @SerializedName("id")
    private long groupApiId;

    @Expose @SerializedName("name")
    private String name;

    /**
     * Only Gson fills this, from "passthru": neither constructor nor any setter assigns it, so
     * locally built profiles keep 0.
     */
    @Expose @SerializedName("passthru")
    private long passThroughApiId; // passThrough element

    /**
     * Not exposed; both constructors set it, so it is the one field the short constructor fills.
     */
    private int state;

    @Expose @SerializedName("activities")
    private List<Discipline> activities;

    @Expose @SerializedName("picture")
    private String picture;

    /**
     * Local-only picture data with no JSON mapping, unlike picture, which maps to "picture".
     */
    private String picture64;

    @Expose @SerializedName("visible")
    private boolean visibleForWidget;

    @Expose @SerializedName("color")
    private String color;

    @Expose @SerializedName("price")
    private String price;

    @Expose @SerializedName("description")
    private String about;

    /**
     * Null after deserializing a payload without "levels". Read it through getNonNullLevels or the
     * level accessors unless null must be seen.
     */
    @Expose @SerializedName("levels")
    private Levels levels;

    @Expose @SerializedName("schedules")
    private List<GroupPeriodCalendar> schedules;

    @Expose @SerializedName("accepting")
    private boolean accepting;


    /**
     * Builds a profile from flat values. Activities arrive as JSON and are parsed here, while
     * name, groupApiId, passThroughApiId and schedules stay unset.
     */
    public GroupProfile(long id, long groupId, int state, String picture, String picture64, String activities,
                        String price, String about, boolean levelBeginners, boolean levelIntermediate,
                        boolean levelCompetitors, boolean accepting, boolean visibleForWidget, String color) {

        this.id = id;
        this.groupId = groupId;
        this.state = state;
        this.picture = picture;
        this.picture64 = picture64;
        this.visibleForWidget = visibleForWidget;
        this.color = color;

        // The String overload runs, so malformed JSON leaves activities null and logs an error
        // instead of throwing.
        setActivities(activities);

        this.price = price;
        this.about = about;

        // Each level setter goes through getNonNullLevels, so levels is never null once this
        // constructor returns.
        setLevelBeginners(levelBeginners);
        setLevelIntermediate(levelIntermediate);
        setLevelCompetitors(levelCompetitors);

        this.accepting = accepting;
    }

    /**
     * Leaves every other field at its default: levels stays null until some level accessor runs.
     */
    public GroupProfile(int state) {
        this.state = state;
    }

    public List<Discipline> getActivities() { return activities; }

    public String getActivitiesJson() {

        if(!Utils.isEmpty(activities)) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            return gson.toJson(activities);
        }

        return null;
    }

    public void setActivities(List<Discipline> activities) { this.activities = activities; }

    /**
     * A null or empty string and a string Gson fails to parse all end with activities set to null.
     * The parse failure is logged with the group name, not rethrown.
     */
    public void setActivities(String activitiesJson) {

        List<Discipline> list = null;
        if(!TextUtils.isEmpty(activitiesJson)) {
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            try {
                list = gson.fromJson(activitiesJson, new TypeToken<List<Discipline>>() {}.getType());
            }
            catch(JsonParseException e) {
                Logger.e(TAG, "Could not parse activities for group " + name);
            }
        }

        // Assigned even when list stayed null, so a bad string wipes any activities set earlier.
        this.activities = list;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public long getGroupApiId() {
        return groupApiId;
    }

    public void setGroupApiId(long groupApiId) {
        this.groupApiId = groupApiId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Even a read creates an empty Levels when none exists, so getLevels() can turn non-null after
     * this call.
     */
    public boolean isLevelBeginners() {
        return getNonNullLevels().beginners;
    }

    public void setLevelBeginners(boolean levelBeginners) {
        this.getNonNullLevels().beginners = levelBeginners;
    }

    public boolean isLevelIntermediate() {
        return getNonNullLevels().intermediate;
    }

    public void setLevelIntermediate(boolean levelIntermediate) {
        this.getNonNullLevels().intermediate = levelIntermediate;
    }

    public boolean isLevelCompetitors() {
        return getNonNullLevels().competitors;
    }

    public void setLevelCompetitors(boolean levelCompetitors) {
        this.getNonNullLevels().competitors = levelCompetitors;
    }

    /**
     * Writes all three flags through the single-level setters, so a missing Levels object is
     * created first.
     */
    public void setLevels(boolean beginners, boolean intermediate, boolean competitors) {
        setLevelBeginners(beginners);
        setLevelIntermediate(intermediate);
        setLevelCompetitors(competitors);
    }

    public String getPicture64() {
        return picture64;
    }

    public void setPicture64(String picture64) {
        this.picture64 = picture64;
    }

    /**
     * Can return null; getNonNullLevels is the variant that never does.
     */
    public Levels getLevels() {
        return levels;
    }

    /**
     * Lazily creates an all-false Levels and keeps it, so later calls return the same instance.
     */
    public Levels getNonNullLevels() {
        if(levels == null)
            levels = new Levels();
        return levels;
    }

    public List<GroupPeriodCalendar> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<GroupPeriodCalendar> schedules) {
        this.schedules = schedules;
    }

    public long getPassThroughApiId() {
        return passThroughApiId;
    }

    public boolean isAccepting() {
        return accepting;
    }

    public void setAccepting(boolean accepting) {
        this.accepting = accepting;
    }

    public boolean isVisibleForWidget() {
        return visibleForWidget;
    }

    public void setVisibleForWidget(boolean visibleForWidget) {
        this.visibleForWidget = visibleForWidget;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * JSON object under "levels". Its fields are private but reachable from the enclosing class,
     * which is the only place that reads or writes them.
     */
    public static final class Levels {
        @Expose @SerializedName("beginners")
        private boolean beginners;
        @Expose @SerializedName("intermediate")
        private boolean intermediate;
        @Expose @SerializedName("competitors")
        private boolean competitors;
    }
}
