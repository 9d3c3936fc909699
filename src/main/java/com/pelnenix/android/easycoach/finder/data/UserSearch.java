/*
 * Gson model of a user search response, mapping the JSON "results" array to a list of Member
 * objects.
 */
package com.pelnenix.android.easycoach.finder.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnenix.android.easycoach.crm.data.Member;

import java.util.List;

public class UserSearch {

    @Expose
    @SerializedName("results")
    private List<Member> users;

}
