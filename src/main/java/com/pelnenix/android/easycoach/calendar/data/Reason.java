package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attendance of one member on a calendar entry. status holds one of the ReasonState values.
 */
public class Reason {

    /**
     * API id of the member the reason belongs to.
     */
    @Expose
    @SerializedName("id")
    private long apiId;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("comment")
    private String comment;

    public long getApiId() {
        return apiId;
    }

    public void setApiId(long apiId) {
        this.apiId = apiId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
