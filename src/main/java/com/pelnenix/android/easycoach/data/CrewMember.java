/*
 * Holds crew flags read from is_coach and is_admin. With no setters or constructor arguments, both
 * stay false unless the JSON sets them.
 */
package com.pelnenix.android.easycoach.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CrewMember extends APIObject {

    @Expose
    @SerializedName("is_coach")
    private boolean isCoach;
    @Expose
    @SerializedName("is_admin")
    private boolean isAdmin;

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isCoach() {
        return isCoach;
    }
}
