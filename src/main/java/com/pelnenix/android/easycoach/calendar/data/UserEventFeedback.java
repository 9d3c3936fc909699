package com.pelnenix.android.easycoach.calendar.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member's feedback and attendance on one calendar entry, as listed in the calendar summary.
 * The attendance has the same shape as a Reason.
 */
public class UserEventFeedback {

    @Expose
    @SerializedName("feedback")
    private Feedback feedback;

    @Expose
    @SerializedName("attendance")
    private Reason attendance;

    public Feedback getFeedback() {
        return feedback;
    }

    public Reason getAttendance() {
        return attendance;
    }

    public static class Feedback {

        @Expose
        @SerializedName("liked")
        private String liked;

        @Expose
        @SerializedName("comment")
        private String comment;

        @Expose
        @SerializedName("is_done")
        private Boolean is_done;

        @Expose
        @SerializedName("intensity")
        private int intensity;

        public String getLiked() {
            return liked;
        }

        public String getComment() {
            return comment;
        }

        public Boolean getIs_done() {
            return is_done;
        }

        public int getIntensity() {
            return intensity;
        }
    }
}
