/*
 * Shows the club header: name, icon, member count and coach count. It reloads them whenever a club
 * structure change or header data change event arrives on the event bus. After the view is
 * created, it builds a presenter from the parent club fragment, looks up its views and asks for a
 * load. It also relays the image-picker flow: it remembers the id of the target ImageView, keeps
 * that id across recreation, and finds that view again to pass to the presenter.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.pickers.ImagePickerDialogFragment;
import com.pelnenix.android.easycoach.settings.ui.club.ClubFragment;
import com.pelnenix.android.library.data.Toaster;

import org.greenrobot.eventbus.Subscribe;

public class ClubHeaderFragment extends EasyCoachEventBusFragment implements ClubHeaderView {

    /**
     * Key for the picker target view id, used in saved state and read as a fallback int extra from
     * result intents.
     */
    public static final String ARG_PICKER_TARGET_ID = "image_target_id";

    TextView mMembersCountView;
    TextView mCoachesCountView;
    TextView mNameView;
    ImageView mIconView;

    private ClubHeaderPresenter mPresenter;
    /**
     * Id of the ImageView the picker fills; 0 means none is known.
     */
    private int mImagePickerTargetViewId;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews runs before loadData so the views the presenter writes to are already found.
        mPresenter = createPresenter(savedInstanceState);

        initViews();
        mPresenter.loadData();
    }

    protected ClubHeaderPresenter createPresenter(Bundle savedInstanceState) {
        // The club and model come from the parent ClubFragment. The saved state goes to the
        // presenter so it can rebuild a picker.
        ClubFragment clubFragment = (ClubFragment) getParentFragment();
        return new ClubHeaderPresenterImpl(this, clubFragment.getClub(), clubFragment.getModel(), savedInstanceState);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_club_header;
    }

    /**
     * Reads from getView(), so it only works after the fragment's view exists.
     */
    protected void initViews() {
        mMembersCountView = getView().findViewById(R.id.clubProfileMembersCount);
        mCoachesCountView = getView().findViewById(R.id.clubProfileCoachesCount);
        mNameView = getView().findViewById(R.id.clubProfileName);
        mIconView = getView().findViewById(R.id.clubProfileIcon);
    }

    @Override
    public void initName(String name) {
        mNameView.setText(name);
    }

    @Override
    public void initIcon(String iconUrl) {
        if (isAlive) {
            // Glide shows the placeholder while loading and on failure; isAlive skips the load
            // once the fragment is gone.
            Glide.with(this).load(iconUrl).placeholder(getIconPlaceHolderRes()).dontAnimate().error(getIconPlaceHolderRes()).into(mIconView);
        }
    }

    @Override
    public void initIcon(byte[] iconBytes) {
        if (isAlive) {
            Glide.with(this).load(iconBytes).placeholder(getIconPlaceHolderRes()).dontAnimate().error(getIconPlaceHolderRes()).into(mIconView);
        }
    }

    @Override
    public void initMembersCount(String membersCount) {
        mMembersCountView.setText(membersCount);
    }

    @Override
    public void initCoachesCount(String coachesCount) {
        mCoachesCountView.setText(coachesCount);
    }

    @Override
    public void showIconPlaceholder() {
        if (isAlive) {
            mIconView.setImageResource(getIconPlaceHolderRes());
        }
    }

    @Override
    public void showImagePicker(final ClubHeaderPresenterImpl.PictureChooser pictureChooser, ImageView targetImageView) {
        ImagePickerDialogFragment fragment = ImagePickerDialogFragment.newInstance(targetImageView);
        // The id is stored so later result and restore calls can find this same ImageView.
        mImagePickerTargetViewId = targetImageView.getId();
        fragment.setOnImageChooserSelectedListener(pictureChooser);
        fragment.show(getFragmentManager());
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getPresenter() != null && isAlive) {
            // If no id is remembered, the id is taken from the result intent's extra instead. The
            // super call runs either way.
            if (mImagePickerTargetViewId == 0 && data != null) {
                mImagePickerTargetViewId = data.getIntExtra(ARG_PICKER_TARGET_ID, 0);
            }
            // With id 0 or no matching view, the presenter is never told about the result.
            ImageView targetImageView = (ImageView) findView(mImagePickerTargetViewId);
            if (targetImageView != null) {
                getPresenter().onActivityResult(requestCode, resultCode, data, this, targetImageView);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getPresenter() != null) {
            // The target id goes into the same bundle before the presenter adds its picker state.
            outState.putInt(ARG_PICKER_TARGET_ID, mImagePickerTargetViewId);
            getPresenter().onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getPresenter() != null && savedInstanceState != null) {
            // The saved target id is restored first, then the presenter rebuilds its picker
            // against that view.
            mImagePickerTargetViewId = savedInstanceState.getInt(ARG_PICKER_TARGET_ID);
            ImageView targetImageView = (ImageView) findView(mImagePickerTargetViewId);
            if (targetImageView != null) {
                getPresenter().onActivityCreated(savedInstanceState, this, targetImageView);
            }
        }
    }

    int getIconPlaceHolderRes() {
        return R.drawable.club_profile_logo_placeholder;
    }

    ClubHeaderPresenter getPresenter() {
        return mPresenter;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventClubStructureChanged event) {
        // Either change event reloads the counts and redraws the whole header.
        mPresenter.loadData();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(BusEvents.BusEventClubHeaderDataChanged event) {
        mPresenter.loadData();
    }
}
