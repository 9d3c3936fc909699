/*
 * Presenter that loads a group's members on a background task, gives them to the view, and applies
 * membership changes picked in a dialog. loadData runs LoadMembersTask, whose result is copied
 * into mMembers before presentData is called. Editing first checks rights and the network, then
 * opens the picker with a copy of mMembers. The picked list is compared with mMembers to build
 * link additions, removals and new profiles, which UploadNewMembersTask sends. After a successful
 * upload loadData runs again, so mMembers is only ever replaced from the model and never patched
 * locally.
 */
package com.pelnenix.android.easycoach.crm.ui.group.members;

import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.data.SimpleGroupMemberLink;
import com.pelnenix.android.easycoach.crm.data.UploadNewMembersTask;
import com.pelnenix.android.easycoach.crm.model.GroupModel;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBasePresenter;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersPresenterImpl extends GroupBasePresenter implements GroupMembersPresenter {

    private List<Member> mMembers;
    private ClubMemberRights mClubMemberRights;
    private boolean isAdmin;

    public GroupMembersPresenterImpl(GroupBaseView view, Group group, GroupModel model, FragmentManager fm, boolean isPortrait) {
        super(view, group, model, fm, isPortrait);
        // Rights and the admin flag are read once, on the thread that builds the presenter, and
        // are not reloaded. The club must exist in ClubDAO, because a null result would throw on
        // isUserAdmin.
        mClubMemberRights = new ClubModelImpl().loadUserRights(group.getClubId());
        isAdmin = new ClubDAO().loadById(group.getClubId()).isUserAdmin();
    }

    @Override
    public GroupMembersView getView() {
        return (GroupMembersView) super.getView();
    }

    @Override
    public void loadData() {
        Utils.execute(new LoadMembersTask(getGroup().getId()));
    }

    @Override
    public void presentData() {
        getView().initMembers(mMembers);
        // The edit action is enabled when the user can manage athletes or is an admin.
        // onEditMembersClicked checks the same condition.
        enableMembersListEdit();
    }

    protected void enableMembersListEdit() {
        getView().enableMembersListEdit(mClubMemberRights.canManageAthletes() || isAdmin);
    }

    @Override
    public void selectMember(Member member) {
        bus().post(new BusEvents.BusEventMemberSelected(member, false));
    }

    @Override
    public void onEditMembersClicked() {
        // Without rights nothing happens and no message is shown. The copy keeps picker changes
        // out of mMembers. If this runs before the first load finishes, mMembers is still null and
        // the copy throws.
        if (mClubMemberRights.canManageAthletes() || isAdmin) {
            if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                getView().showGroupMembersPickerDialog(new ArrayList<>(mMembers), getGroup().getId());
            } else {
                getView().showNetworkUnavailableMessage();
            }
        }
    }

    @Override
    public void onMembersPicked(List<Member> pickedMembers) {
        // List.equals compares elements in order using Member.equals, so the same members in
        // another order pass this check and are left to the diff below.
        if (!pickedMembers.equals(mMembers)) {
            // Example: existing [A(api 5), B(api 7)] and picked [B, C(api 9), D(api -1)] give a
            // removal link for A and an add link for C. D has a negative api id, so it goes into
            // profilesToCreate instead.
            List<SimpleGroupMemberLink> memberLinks = prepareGroupMemberLinks(pickedMembers, mMembers);
            List<MemberProfile> profilesToCreate = prepareCreateMembers(pickedMembers);
            if (!memberLinks.isEmpty() || !profilesToCreate.isEmpty()) {
                if (NetworkUtils.isNetworkAvailable(App.getContext())) {
                    Utils.execute(new UploadNewMembersTask(App.getContext(), getGroup().getClubId(), getGroup(), profilesToCreate, memberLinks) {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            getView().showProgress();
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            getView().hideProgress();
                            // The result has three states: null shows the unknown error, false
                            // shows the forbidden message, and true reloads the members from the
                            // model.
                            if (result == null) {
                                getView().showUnknownErrorMessage();
                            } else if (!result) {
                                getView().showForbiddenMessage();
                            } else {
                                loadData();
                            }
                        }
                    });
                } else {
                    getView().showNetworkUnavailableMessage();
                }
            }
        }
    }

    /**
     * Only members with a negative api id are sent as profiles to create. A member whose api id is
     * zero is in neither this list nor the link list.
     */
    private List<MemberProfile> prepareCreateMembers(List<Member> pickedMembers) {
        List<MemberProfile> profiles = new ArrayList<>();
        for (Member member : pickedMembers) {
            if (member.getApiId() < 0) {
                profiles.add(member.getProfile());
            }
        }
        return profiles;
    }

    /**
     * Removals come first, for existing members missing from the picked list. Additions follow,
     * for picked members with a positive api id that are not already in the group. Both checks use
     * List.contains, which relies on Member.equals.
     */
    private List<SimpleGroupMemberLink> prepareGroupMemberLinks(List<Member> pickedMembers, List<Member> existingMembers) {
        List<SimpleGroupMemberLink> memberLinks = new ArrayList<>();
        for (Member member : existingMembers) {
            if (!pickedMembers.contains(member)) {
                memberLinks.add(new SimpleGroupMemberLink.SimpleRemoveGroupMemberLink(member.getId(), member.getApiId()));
            }
        }
        for (Member member : pickedMembers) {
            if (member.getApiId() > 0 && !existingMembers.contains(member)) {
                memberLinks.add(new SimpleGroupMemberLink(member.getId(), member.getApiId()));
            }
        }
        return memberLinks;
    }

    private class LoadMembersTask extends AsyncTask<Void, Void, List<Member>> {

        private long groupId;

        private LoadMembersTask(long groupId) {
            this.groupId = groupId;
        }

        @Override
        protected List<Member> doInBackground(Void... voids) {
            return loadMembers(groupId);
        }

        @Override
        protected void onPostExecute(List<Member> members) {
            super.onPostExecute(members);
            // onPostExecute runs on the main thread, where the view may be updated. The list is
            // copied so that mMembers does not share the model's list.
            mMembers = new ArrayList<>(members);
            presentData();
        }
    }

    /**
     * Protected hook that a subclass can override. It is called from doInBackground, so it runs
     * off the main thread.
     */
    protected List<Member> loadMembers(long groupId) {
        return getModel().loadMembers(groupId);
    }
}
