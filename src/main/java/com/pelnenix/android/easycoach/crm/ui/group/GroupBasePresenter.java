/*
 * Shared base for group screens that holds the group, its model, its view and a fragment manager,
 * and writes the user's edits. saveGroupProfile and saveGroup both reset the profile state to 0
 * and hand either the profile or the whole group to the model. Each then asks the model to upload,
 * and also uploads the same group's profile through CrmService on an AsyncTask. The first save of
 * either kind on an instance tells the view that changes are saved automatically.
 */
package com.pelnenix.android.easycoach.crm.ui.group;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class GroupBasePresenter {

    private GroupBaseView mGroupDataView;
    private GroupModel mModel;
    private Group mGroup;
    private FragmentManager mFragmentManager;
    /**
     * Starts true and is cleared by the first save of either kind, so the auto-save message
     * appears once per presenter instance.
     */
    private boolean mFirstChangeFromUser = true;
    private boolean mIsPortrait;

    /**
     * mIsPortrait stays false when the four-argument constructor is called directly.
     */
    public GroupBasePresenter(GroupBaseView memberDataView, Group group, GroupModel model, FragmentManager
            fragmentManager, boolean isPortrait) {
        this(memberDataView, group, model, fragmentManager);
        this.mIsPortrait = isPortrait;
    }

    public GroupBasePresenter(GroupBaseView memberDataView, Group group, GroupModel model, FragmentManager
            fragmentManager) {
        mFragmentManager = fragmentManager;
        mGroupDataView = memberDataView;
        mModel = model;
        mGroup = group;
    }

    protected void saveGroupProfile() {

        if (mFirstChangeFromUser) {
            mGroupDataView.showChangesAutomaticallySavedMessage();
            mFirstChangeFromUser = false;
        }

        mGroup.getProfile().setState(0);
        mModel.saveChanges(mGroup.getProfile());
        mModel.uploadChanges(true);

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Void> uploadTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The single group is wrapped in a list because the upload call takes a list; this
                // runs in doInBackground, so the network upload stays off the main thread.
                List<Group> groups = new ArrayList<>();
                groups.add(mGroup);
                CrmService.uploadGroupProfiles(App.getContext(), groups);
                return null;
            }

            @Override
            protected void onPostExecute(Void voids) {
                super.onPostExecute(voids);
            }
        };
        uploadTask.execute();
    }

    protected void saveGroup() {

        if (mFirstChangeFromUser) {
            mGroupDataView.showChangesAutomaticallySavedMessage();
            mFirstChangeFromUser = false;
        }

        mGroup.getProfile().setState(0);
        // Unlike saveGroupProfile, the whole group goes to the model here, yet the background
        // upload below still sends only group profiles.
        mModel.saveChanges(mGroup);
        mModel.uploadChanges(true);

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Void, Void, Void> uploadTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                List<Group> groups = new ArrayList<>();
                groups.add(mGroup);
                CrmService.uploadGroupProfiles(App.getContext(), groups);
                return null;
            }

            @Override
            protected void onPostExecute(Void voids) {
                super.onPostExecute(voids);
            }
        };
        uploadTask.execute();
    }

    public FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    public GroupBaseView getView() {
        return mGroupDataView;
    }

    public GroupModel getModel() {
        return mModel;
    }

    public Group getGroup() {
        return mGroup;
    }

    /**
     * Both save methods and their background tasks read mGroup when they run, so a group set here
     * is the one that later saves write and upload.
     */
    public void setGroup(Group mGroup) {
        this.mGroup = mGroup;
    }

    protected EventBus bus() {
        return EventBus.getDefault();
    }

    public boolean isPortrait() {
        return mIsPortrait;
    }
}
