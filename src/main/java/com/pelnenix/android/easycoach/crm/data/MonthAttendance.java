/*
 * Holds one attendance entry as delivered by the API. The plan, group and attender references
 * arrive as API ids under Gson keys, while the local workoutId and groupId carry no annotations
 * and are set separately through setters. The group and plan API ids and the date string are
 * read-only here.
 */
package com.pelnenix.android.easycoach.crm.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.data.APIObject;

import java.util.List;

public class MonthAttendance extends APIObject {

    //region Fields

    @Expose
    @SerializedName("plan_id")
    private long workoutApiId;
    private long workoutId;
    @Expose
    @SerializedName("intensity")
    private int intensity;
    /**
     * Member API ids as sent under "attenders"; the list is null when the key is absent.
     */
    @Expose
    @SerializedName("attenders")
    private List<Long> attendersApiIds;
    private List<Member> attendingMembers;
    @Expose
    @SerializedName("group_id")
    private long groupApiId;
    private long groupId;
    @Expose
    @SerializedName("date")
    private String attendanceDate;

    //endregion

    //region Getters and setters

    public long getWorkoutId() {
        return workoutId;
    }

    public void setWorkoutId(long workoutId) {
        this.workoutId = workoutId;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public List<Long> getAttendersApiIds() {
        return attendersApiIds;
    }

    public void setAttendersApiIds(List<Long> attendersApiIds) {
        this.attendersApiIds = attendersApiIds;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupApiId() {
        return groupApiId;
    }

    public long getWorkoutApiId() {
        return workoutApiId;
    }

    public String getAttendanceDate() {
        return attendanceDate;
    }

    //endregion
}
