/*
 * Background task that first creates new members in a group on the server, then uploads links for
 * existing members to that same group. It returns true when every step that ran succeeded, false
 * when the server answered forbidden, and null when a service call returned no helper. A null or
 * empty list skips its step. A failure in the first step returns early, so the second step never
 * runs.
 */
package com.pelnenix.android.easycoach.crm.data;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.api.services.GroupService;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class UploadNewMembersTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private long clubId;
    private APIObject group;
    private List<MemberProfile> newMembers;
    private List<SimpleGroupMemberLink> members;

    public UploadNewMembersTask(Context appContext, long clubId, APIObject group, List<MemberProfile> newMembers,
                                List<SimpleGroupMemberLink> members) {
        this.context = appContext;
        this.clubId = clubId;
        this.group = group;
        this.newMembers = newMembers;
        this.members = members;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (!Utils.isEmpty(newMembers)) {
            APIHelper apiHelper = GroupService.createNewGroupMembers(context, clubId, group, newMembers);
            if (apiHelper == null) {
                return null; // error
            }

            // Only after this check does it log the event with the size of newMembers and download
            // the club's member profiles. The result of that download is not checked.
            if (apiHelper.isForbidden()) {
                return false;
            }

            // Track new club members added to group
            LogUtils.onEvent(LogEvent.EventL.NEW_MEMBER_ADDED.toEvent().param("count", Integer.valueOf(newMembers.size())));

            // Download newly created profiles
            CrmService.downloadClubMemberProfiles(context, clubId);
        }
        // Runs even when the first step was skipped, so links can be uploaded with no new members.
        if (!Utils.isEmpty(members)) {
            APIHelper apiHelper = GroupService.uploadGroupMemberLinks(context, clubId, group, members);
            if (apiHelper == null) {
                return null; // error
            }

            if (apiHelper.isForbidden()) {
                return false;
            }
        }

        // Also reached when both lists are empty, in which case no server call was made.
        return true;
    }
}
