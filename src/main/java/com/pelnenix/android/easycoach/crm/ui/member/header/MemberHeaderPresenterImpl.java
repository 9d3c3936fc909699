/*
 * Fills the member header view from the stored member and handles changing its picture.
 * presentData reloads the member by id on every call, then pushes the edit flag, name, initial
 * letter, birthday with age and picture. A Base64 picture wins; otherwise the HD URL loads,
 * retries once with the plain URL, and falls back to the colored placeholder. Gallery or camera
 * picks go through an ImagePicker kept in mImagePicker so activity results and saved state reach
 * it; removal clears the picture fields; both paths redraw and save the profile.
 */
package com.pelnenix.android.easycoach.crm.ui.member.header;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.helpers.ImagePicker;
import com.pelnenix.android.easycoach.pickers.ImagePickerDialogFragment;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.joda.time.Years;

public class MemberHeaderPresenterImpl extends MemberBasePresenter implements
        MemberHeaderPresenter, ImagePicker.OnImageSelectedListener {

    private static final String TAG = MemberHeaderPresenterImpl.class.getSimpleName();

    /**
     * Picker of the last gallery or camera request; replaced on each new choice, and created on
     * demand when a result or restored state arrives first.
     */
    private ImagePicker mImagePicker;
    /**
     * When true, presentData disables editing of the header.
     */
    private boolean mIsStaff;

    public MemberHeaderPresenterImpl(MemberBaseView view, Member member,
                                     MemberModel memberModel,
                                     FragmentManager fragmentManager,
                                     boolean isStaff) {
        super(view, member, null, memberModel, fragmentManager);
        mIsStaff = isStaff;
    }

    @Override
    public void loadData() {
        // Loading is just presenting, since presentData itself reads the member from the model.
        presentData();
    }

    @Override
    public void presentData() {
        // reload the member from the model
        setMember(getModel().loadById(getMember().getId()));

        // staff members can't be edited here
        getView().enableEdit(!mIsStaff);

        // The letter on the next line must be non-null, because it is uppercased without a check.
        getView().initName(getMember().getProfile().getFullName());
        getView().initPicturePlaceholderLetter(getMember().getFirstNameLetter().toUpperCase());

        // Text fields are set before the picture so the placeholder letter is already in place
        // whichever picture path ends in the placeholder.
        initBirthday();
        initPicture();
    }

    private void initBirthday() {
        // These defaults reach the view unchanged when the birthday is empty or unparseable, and
        // the view then shows blank text.
        String birthdayText = null;
        int age = 0;

        if (!TextUtils.isEmpty(getMember().getProfile().getBirthday())) {
            try {
                // Joda's parse expects an ISO date string; any other format throws
                // IllegalArgumentException, which is only logged.
                LocalDate localDate = LocalDate.parse(getMember().getProfile().getBirthday());
                // Formatted with the full month name, an unpadded day and a four-digit year.
                birthdayText = localDate.toString("MMMM d, yyyy");
                // Counts whole years up to today, so someone ten days short of their tenth
                // birthday gets 9.
                age = Years.yearsBetween(localDate, LocalDate.now()).getYears();
            } catch (IllegalArgumentException ex) {
                Logger.e(TAG, "Could not parse birthday date: " + getMember().getProfile().getBirthday(), ex);
            }
        }
        getView().initBirthday(birthdayText, age);
    }

    private void initPicture() {
        @ColorRes int placeholderColorRes = getMember().getColorRes();
        // A stored Base64 picture takes priority over both URLs.
        if (!TextUtils.isEmpty(getMember().getProfile().getPicture64())) {
            initBase64Picture(placeholderColorRes);
        } else {
            getView().initPicture(
                    getMember().getProfile().getPictureHD(),
                    placeholderColorRes,
                    new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            // Example: the HD URL fails, so model is that URL and differs from the
                            // plain URL, which is then loaded with this same listener; if it fails
                            // too, model equals fallbackUrl and the placeholder is shown. A null
                            // HD URL also fails and takes the retry path.
                            String fallbackUrl = getMember().getProfile().getPicture();
                            if (isFirstResource && !TextUtils.isEmpty(fallbackUrl)
                                    && !fallbackUrl.equals(model)) {
                                getView().initPicture(fallbackUrl, placeholderColorRes, this);
                                // Returning false lets Glide apply its error drawable while the
                                // fallback loads.
                                return false;
                            } else {
                                getView().showPicturePlaceholder(placeholderColorRes);
                                // Returning true keeps Glide from applying its own error drawable
                                // over the placeholder just shown.
                                return true;
                            }
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Hides the letter; returning false lets Glide put the drawable into
                            // the icon.
                            getView().hidePicturePlaceholder();
                            return false;
                        }

                    });
        }
    }

    private void initBase64Picture(@ColorRes int placeholderColorRes) {
        // A null result from the decode goes straight to the placeholder without calling Glide.
        byte[] picture = Utils.bytesFromBase64(getMember().getProfile().getPicture64());
        if (picture != null) {
            getView().initPicture(picture, placeholderColorRes, new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    getView().showPicturePlaceholder(placeholderColorRes);
                    // Returns false so Glide still delivers the failure to its target after the
                    // placeholder is shown.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    getView().hidePicturePlaceholder();
                    return false;
                }

            });
        } else {
            getView().showPicturePlaceholder(placeholderColorRes);
        }
    }

    @Override
    public void pickImageChooser(final Fragment fragment, ImageView imageView) {
        // The dialog offers gallery, camera or removal, and each callback receives the image view
        // the dialog was built with.
        ImagePickerDialogFragment dialogFragment = ImagePickerDialogFragment.newInstance(imageView);
        dialogFragment.setOnImageChooserSelectedListener(new ImagePickerDialogFragment.OnImageChooserSelectedListener() {
            @Override
            public void onImageChooserFromGallery(ImageView imageView) {
                // Each choice builds a new picker and keeps it in mImagePicker, so the activity
                // result forwarded later reaches this same instance.
                mImagePicker = createImagePicker(imageView, fragment);
                mImagePicker.chooseFromGallery();
            }

            @Override
            public void onImageChooserTakePicture(ImageView imageView) {
                mImagePicker = createImagePicker(imageView, fragment);
                mImagePicker.takePicture();
            }

            @Override
            public void onImageChooserRemovePicture(ImageView imageView) {
                // Picture64 becomes empty, so initPicture takes the URL path with a null HD URL;
                // that load fails, the fallback URL is null too, and the placeholder appears.
                getMember().getProfile().setPicture64("");
                getMember().getProfile().setPicture(null);
                getMember().getProfile().setPictureHD(null);
                initPicture();

                // Persists the cleared fields through the base presenter.
                saveMemberProfile();
            }

        });
        dialogFragment.show(getFragmentManager(), "ImagePickerDialogFragment");
    }

    private ImagePicker createImagePicker(ImageView view, Fragment fragment) {
        // Both dimensions use MEMBER_PICTURE_SIZE, and this presenter receives the result through
        // onImageSelected.
        return new ImagePicker(view, Constants.MEMBER_PICTURE_SIZE, Constants.MEMBER_PICTURE_SIZE, fragment, this);
    }

    @Override
    public void onImageSelected(Bitmap picture, String encodedPicture64, ImageView view) {
        // Only the Base64 string is stored; the URLs are kept but lose to it in initPicture.
        getMember().getProfile().setPicture64(encodedPicture64);

        // update profile picture again to show changes
        initPicture();

        // Saved after redrawing; the bus event then tells subscribers of
        // BusEventClubStructureChanged to reload.
        saveMemberProfile();

        EventBus.getDefault().post(new BusEvents.BusEventClubStructureChanged());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment, ImageView imageView) {
        // If this presenter did not start the pick, for example after being recreated, a fresh
        // picker still receives the result.
        if (mImagePicker == null) {
            mImagePicker = createImagePicker(imageView, fragment);
        }
        mImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved when no pick was started or restored.
        if (mImagePicker != null) {
            mImagePicker.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, ImageView imageView) {
        // A picker always exists after this call, so the saved state always has somewhere to go.
        if (mImagePicker == null) {
            mImagePicker = createImagePicker(imageView, fragment);
        }
        mImagePicker.onActivityCreated(savedInstanceState, fragment, this);
    }

    @Override
    public MemberHeaderView getView() {
        // The view passed to the constructor must be a MemberHeaderView, or this cast throws.
        return (MemberHeaderView) super.getView();
    }

    /**
     * Shared success handling for picture loads: hides the placeholder letter and lets Glide show
     * the drawable, while subclasses supply onLoadFailed.
     */
    private abstract class GlideListener<T> implements RequestListener<Drawable> {

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            getView().hidePicturePlaceholder();
            return false;
        }

    }
}
