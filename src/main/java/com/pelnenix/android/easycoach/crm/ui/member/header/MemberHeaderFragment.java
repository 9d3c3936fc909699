/*
 * Shows a member's header: name, birthday with age, and a picture that falls back to a colored
 * placeholder with an initial letter, and lets the user replace the picture. onViewCreated binds
 * the views, builds a MemberHeaderPresenterImpl from the parent MemberFragment's member and model,
 * and asks it to load, after which the presenter pushes values back through the MemberHeaderView
 * methods. Picture loads go through Glide on the main looper. Activity results, saved state and
 * activity creation are forwarded to the presenter for its image picker, and a bus event triggers
 * a full reload.
 */
package com.pelnenix.android.easycoach.crm.ui.member.header;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachEventBusFragment;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class MemberHeaderFragment extends EasyCoachEventBusFragment implements MemberHeaderView {

    protected RoundedImageView mIconView;
    protected TextView mIconLetterView;
    protected TextView mNameView;
    protected TextView mBirthdayView;
    protected View mCameraIconView;
    protected View mIconContainer;
    List<View> mEnabledFields;

    private MemberHeaderPresenter mPresenter;

    /**
     * Stores the staff flag under "staff_member"; createPresenter reads it back, and for a staff
     * header the presenter turns editing off.
     */
    public static MemberHeaderFragment newInstance(boolean isStaff) {
        Bundle args = new Bundle();
        args.putBoolean("staff_member", isStaff);

        MemberHeaderFragment fragment = new MemberHeaderFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIconLetterView = view.findViewById(R.id.memberHeaderIconLetter);
        mNameView = view.findViewById(R.id.memberHeaderName);
        mIconView = view.findViewById(R.id.memberHeaderIcon);
        mBirthdayView = view.findViewById(R.id.memberHeaderBirthday);
        mCameraIconView = view.findViewById(R.id.memberHeaderCameraIconView);
        mIconContainer = view.findViewById(R.id.memberHeaderIconContainer);

        // Created only after every view is bound, since loadData at once calls back into the view
        // setters that use these fields.
        mPresenter = createPresenter();

        initViews();

        mPresenter.loadData();
    }

    protected MemberHeaderPresenter createPresenter() {
        // Requires this fragment to be a child of a MemberFragment: otherwise the cast throws, and
        // with no parent at all the getMember call throws.
        MemberFragment fragment = (MemberFragment) getParentFragment();
        // Missing arguments count as a non-staff member, so editing stays enabled.
        boolean isStaff = getArguments() != null && getArguments().getBoolean("staff_member");
        return new MemberHeaderPresenterImpl(this, fragment.getMember(), fragment.getModel(),
                requireActivity().getSupportFragmentManager(), isStaff);
    }

    private void initViews() {
        // A disabled container delivers no clicks, so enableEdit(false) keeps staff headers from
        // opening the chooser.
        mIconContainer.setOnClickListener(view -> handleIconClick());
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_member_header;
    }

    @Override
    public void initName(String name) {
        mNameView.setText(name);
    }


    @Override
    public void initPicture(String picture, @ColorRes int colorId, RequestListener<Drawable> listener) {
        // The load is posted, so by the time it runs the fragment may be detached. The checks stop
        // requireContext from throwing then. A null URL fails the load and shows the placeholder.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAlive && isAdded() && mIconView != null) {
                try {
                    Glide.with(requireContext())
                            .load(picture)
                            .placeholder(getPlaceHolder(colorId))
                            .listener(listener)
                            .dontAnimate()
                            .error(getPlaceHolder(colorId))
                            .into(mIconView);
                } catch (Exception e) {
                    // A failure to start the load is only printed, leaving whatever image is
                    // already in the icon.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initPicture(byte[] picture, @ColorRes int colorId, RequestListener<Drawable> listener) {
        // Unlike the URL overload, the alive check runs before posting rather than inside the
        // posted task, and no placeholder or error drawable is set; the presenter's listener shows
        // the placeholder on failure.
        if (isAlive) {
            new Handler(Looper.getMainLooper()).post(() -> Glide.with(mIconView)
                    .load(picture)
                    .listener(listener)
                    .centerCrop()
                    .dontAnimate()
                    .into(mIconView));
        }
    }

    /**
     * Both the loading and the error drawable are the member's color resource lightened by
     * Utils.lightenColor with 0.3f.
     */
    private Drawable getPlaceHolder(@ColorRes int colorId) {
        int color = getResources().getColor(colorId);
        return new ColorDrawable(Utils.lightenColor(color, 0.3f));
    }

    @Override
    public void initPicturePlaceholderLetter(String pictureLetter) {
        mIconLetterView.setText(pictureLetter);
    }

    @Override
    public void showPicturePlaceholder(@ColorRes int colorId) {
        if (isAlive) {
            new Handler(Looper.getMainLooper()).post(() -> {
                mIconLetterView.setVisibility(View.VISIBLE);
                // Clearing the Glide request on the icon first stops a pending or finished load
                // from replacing the placeholder drawable set on the next line.
                Glide.with(requireContext()).clear(mIconView);
                mIconView.setImageDrawable(getPlaceHolder(colorId));
            });
        }
    }

    @Override
    public void initBirthday(String birthday, int age) {
        // An age of 0 also blanks the text, so a member under one year old shows no birthday;
        // otherwise an age of 34 gives the birthday text followed by " (34)".
        if (birthday != null && age != 0) {
            mBirthdayView.setText(Utils.format("%s (%d)", birthday, age));
        } else {
            mBirthdayView.setText("");
        }
    }

    @Override
    public void hidePicturePlaceholder() {
        if (isAlive) {
            // Not posted like the other picture calls; it is called from the Glide success
            // listener, which Glide runs on the main thread.
            mIconLetterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableEdit(boolean isEnabled) {
        // Disabling the container also stops handleIconClick from firing; the camera icon's
        // visibility follows the same flag.
        mIconContainer.setEnabled(isEnabled);
        ViewUtils.setVisibility(mCameraIconView, isEnabled);
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(requireActivity(), R.string.changes_automatically_saved);
    }

    public void handleIconClick() {
        // Passes this fragment and the icon view, from which the presenter builds its image
        // picker.
        mPresenter.pickImageChooser(this, mIconView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded before super so the presenter's image picker sees gallery or camera results; a
        // result arriving while no presenter exists is not forwarded.
        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data, this, mIconView);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mPresenter != null) {
            // Lets the image picker write its state into the bundle, which onActivityCreated later
            // hands back to it.
            mPresenter.onSaveInstanceState(outState);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (mPresenter != null) {
            // The presenter creates an image picker if none exists and passes it the saved state.
            mPresenter.onActivityCreated(savedInstanceState, this, mIconView);
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventMemberHeaderDataChanged event) {
        // Re-reads the member from the model and redraws the whole header.
        mPresenter.loadData();
    }
}
