/*
 * Shows a group's header with name, round picture, and member and coach counts. onViewCreated
 * binds the views, builds a GroupHeaderPresenter from the parent GroupFragment's group and model,
 * prepares the icon, then asks the presenter to load data. The presenter calls back into the init
 * and show methods. Pictures load through Glide, using one lazily built placeholder for loading,
 * errors and empty pictures. Image picking, activity results, saved state and popup menu clicks
 * are all forwarded to the presenter. A BusEventGroupHeaderDataChanged event makes the presenter
 * reload.
 */
package com.pelnenix.android.easycoach.crm.ui.group.header;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.ui.group.GroupFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GroupHeaderFragment extends EasyCoachEventBusFragment implements GroupHeaderView, PopupMenu.OnMenuItemClickListener {

    /**
     * Drawable resource used whenever the group has no picture or loading one fails.
     */
    private static final int PICTURE_PLACEHOLDER_RES = R.drawable.group_profile_icon_placeholder;

    protected TextView mNameView;
    protected RoundedImageView mIconView;
    protected TextView mMembersCountView;
    protected TextView mCoachesCountView;
    protected View mCameraIconView;
    /**
     * Built once on first use by getPicturePlaceHolder and then shared by every Glide request.
     */
    private BitmapDrawable mPicturePlaceHolder;
    /**
     * Views switched by enableFields; here only the icon container, so disabling it also blocks
     * picture picking.
     */
    List<View> mEnabledFields;
    private GroupHeaderPresenter mPresenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNameView = (TextView) view.findViewById(R.id.groupHeaderName);
        mIconView = (RoundedImageView) view.findViewById(R.id.groupHeaderIcon);
        mMembersCountView = (TextView) view.findViewById(R.id.groupHeaderMembersCount);
        mCoachesCountView = (TextView) view.findViewById(R.id.groupHeaderCoachesCount);
        mCameraIconView = view.findViewById(R.id.groupHeaderCameraIconView);

        // List.of gives a fixed list, so no views can be added to it later.
        mEnabledFields = List.of(view.findViewById(R.id.groupHeaderIconContainer));

        // The cast fails if the fragment is not hosted in a GroupFragment.
        var parent = (GroupFragment) getParentFragment();
        mPresenter = new GroupHeaderPresenterImpl(this, parent.getGroup(), parent.getModel(), getActivity().getSupportFragmentManager());

        // The icon is set up before loadData, so presenter callbacks find the views ready.
        initViews();
        mPresenter.loadData();
    }

    private void initViews() {
        // Mutating the background lets the rounded image also round its background, so the
        // background color fills the oval.
        mIconView.mutateBackground(true);
        mIconView.setOval(true);
        mIconView.setBackgroundColor(Res.color(R.color.light_background));

        View iconContainer = requireView().findViewById(R.id.groupHeaderIconContainer);
        iconContainer.setOnClickListener((v) -> handleIconClick());
    }

    @Override
    public void initName(String name) {
        mNameView.setText(name);
    }

    @Override
    public void initPicture(String picture) {
        // Skips the request when isAlive is false.
        if (isAlive) {
            finishGlideRequest(Glide.with(getContext()).load(picture));
        }
    }

    private Drawable getPicturePlaceHolder() {
        if (mPicturePlaceHolder == null) {
            mPicturePlaceHolder = new BitmapDrawable(getResources(), drawableToBitmap(Res.drawable(PICTURE_PLACEHOLDER_RES)));
        }
        return mPicturePlaceHolder;
    }

    /**
     * Returns a BitmapDrawable's own bitmap. Any other drawable is drawn onto a new ARGB_8888
     * bitmap of its intrinsic width and height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Handle other drawable types that are not BitmapDrawable
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds are set to the full canvas, so the drawable fills the bitmap it is drawn into.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public void initPicture(byte[] picture) {
        if (isAlive) {
            finishGlideRequest(Glide.with(requireContext()).load(picture));
        }
    }

    private void finishGlideRequest(RequestBuilder<Drawable> request) {
        // The same placeholder covers both loading and failure. centerCrop fills the oval, and
        // dontAnimate swaps the image in without a transition.
        request.placeholder(getPicturePlaceHolder())
                .centerCrop()
                .dontAnimate()
                .error(getPicturePlaceHolder())
                .into(mIconView);
    }

    @Override
    public void showPicturePlaceholder() {
        if (isAlive) {
            // Clearing first stops a pending Glide load from replacing the placeholder when it
            // completes later.
            Glide.with(requireContext()).clear(mIconView);
            mIconView.setImageDrawable(getPicturePlaceHolder());
        }
    }

    @Override
    public void close() {
        ((EasyCoachBaseContainerFragment) getParentFragment()).close();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_group_header;
    }

    @Override
    public void initMembersCount(String membersCount) {
        mMembersCountView.setText(membersCount);
    }

    @Override
    public void enableFields(boolean enabled) {
        for (var v : mEnabledFields) {
            v.setEnabled(enabled);
        }
        // The camera icon is shown only while the fields are enabled.
        ViewUtils.setVisibility(mCameraIconView, enabled);
    }

    @Override
    public void initCoachesCount(String coachesCount) {
        mCoachesCountView.setText(coachesCount);
    }

    @Override
    public void showDeleteGroupDialog(AlertDialogBuilder.AlertDialogListener listener) {
        var dialog = AlertDialogBuilder.newInstance(getActivity(),
                R.string.fragment_group_delete_group_dialog_title,
                R.string.fragment_group_delete_group_dialog_message,
                R.string.delete,
                R.string.cancel,
                listener);
        dialog.show();
    }

    public void handleIconClick() {
        mPresenter.pickImageChooser(this, mIconView);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return mPresenter.onPopUpMenuItemSelected(item);
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter exists only after onViewCreated, so results that arrive earlier are not
        // forwarded.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data, this, mIconView);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mPresenter != null) {
            // Lets the presenter use the saved state together with this fragment and the icon
            // view.
            mPresenter.onActivityCreated(savedInstanceState, this, mIconView);
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventGroupHeaderDataChanged event) {
        mPresenter.loadData();
    }

}
