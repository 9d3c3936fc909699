/*
 * Fills the club header view from the club object and handles changing the club icon. loadData
 * reads member and coach counts from the model into the club, and presentData pushes the name,
 * plural count strings and icon to the view. Choosing gallery or camera in the view's dialog
 * creates an ImagePicker, whose listener stores the base64 picture, redraws the icon and saves the
 * profile. A result can arrive after recreation, so the picker target is saved by enum name and
 * the ImagePicker is rebuilt from saved state on demand.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.helpers.ImagePicker;
import com.pelnenix.android.easycoach.pickers.ImagePickerDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.ui.club.ClubBasePresenter;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;

public class ClubHeaderPresenterImpl extends ClubBasePresenter implements ClubHeaderPresenter {
    /**
     * Width and height handed to ImagePicker for icon pictures.
     */
    private static final int ICON_SIZE = 400;
    /**
     * Bundle key under which the picker target's enum name is saved.
     */
    public static final String ARG_TARGET_IMAGE = "target_image";

    /**
     * Used by both new and restored icon pickers. The picture is kept only as base64, shown at
     * once and saved to the profile.
     */
    private final ImagePicker.OnImageSelectedListener mIconSelectedListener = new ImagePicker.OnImageSelectedListener() {
        @Override
        public void onImageSelected(Bitmap bitmap, String base64, ImageView imageView) {
            getClub().setPicture64(base64);
            initIcon();
            saveClubProfile();
        }
    };

    private ImagePicker mImagePicker;
    /**
     * Which image the current picker fills.
     */
    ImagePickerTarget mImagePickerTarget;
    /**
     * State from the presenter's creation; onActivityResult uses it to rebuild a picker that was
     * lost with an earlier instance.
     */
    private final Bundle mSavedInstanceState;
    /**
     * Listener of the last created picker, handed back to ImagePicker on recreation.
     */
    private ImagePicker.OnImageSelectedListener mActiveImageSelectedListener;

    public ClubHeaderPresenterImpl(ClubHeaderView view, Club club, ClubModel model, Bundle savedInstanceState) {
        super(view, club, model, null);
        this.mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void loadData() {
        // Counts are stored on the club before being shown, so presentData reads them from there.
        getClub().setCountMembers(getModel().loadMemberCount(getClub().getId()));
        getClub().setCountCoaches(getModel().loadCoachesCount(getClub().getId()));

        presentData();
    }

    @Override
    public void presentData() {
        getView().initName(getClub().getName());
        getView().initMembersCount(Res.plural(R.plurals.member_count_plural, getClub().getCountMembers(), getClub().getCountMembers()));
        getView().initCoachesCount(Res.plural(R.plurals.coaches_count_plural, getClub().getCountCoaches(), getClub().getCountCoaches()));
        initIcon();
    }

    /**
     * A base64 picture takes priority over the picture URL. If its bytes cannot be decoded, or if
     * neither is set, the placeholder is shown.
     */
    private void initIcon() {
        if (!TextUtils.isEmpty(getClub().getPicture64())) {
            byte[] iconBytes = Utils.bytesFromBase64(getClub().getPicture64());
            if (iconBytes != null) {
                getView().initIcon(iconBytes);
            } else {
                getView().showIconPlaceholder();
            }
        } else if (!TextUtils.isEmpty(getClub().getPicture())) {
            getView().initIcon(getClub().getPicture());
        } else {
            // use placeholder image
            getView().showIconPlaceholder();
        }
    }

    /**
     * Records the listener so onActivityCreated can reattach it to a rebuilt picker.
     */
    ImagePicker createImagePicker(ImageView targetView, int width, int height, Fragment frag, ImagePicker.OnImageSelectedListener imageSelectedListener) {
        mActiveImageSelectedListener = imageSelectedListener;
        return new ImagePicker(targetView, width, height, frag, imageSelectedListener);
    }

    @Override
    public void pickImageChooserForIcon(Fragment fragment, ImageView targetView) {
        // The target is set before the dialog opens. Once a picker exists, a state save records
        // ICON.
        mImagePickerTarget = ImagePickerTarget.ICON;
        PictureChooser pictureChooser = new PictureChooser(fragment, ICON_SIZE, ICON_SIZE, mIconSelectedListener) {
            @Override
            public void onImageChooserRemovePicture(ImageView view) {
                // Removal clears both the base64 picture and the URL, so initIcon falls through to
                // the placeholder.
                getClub().setPicture64("");
                getClub().setPicture(null);
                initIcon();
                saveClubProfile();
            }
        };
        getView().showImagePicker(pictureChooser, targetView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Fragment fragment, ImageView targetView) {
        // A picker is built only if none exists and a target name was saved at creation. Otherwise
        // an existing picker is used, or the result is dropped.
        restoreImagePicker(fragment, targetView, mSavedInstanceState == null ? null : mSavedInstanceState.getString(ARG_TARGET_IMAGE));

        if (mImagePicker != null) mImagePicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved until a picker has been created, even if a target is set.
        if (mImagePicker != null) {
            if (mImagePickerTarget != null) {
                outState.putString(ARG_TARGET_IMAGE, this.mImagePickerTarget.name());
            }
            mImagePicker.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onActivityCreated(Bundle outState, Fragment fragment, ImageView targetView) {
        // The picker is rebuilt from the saved target name, then restores its own state using the
        // remembered listener.
        restoreImagePicker(fragment, targetView, outState.getString(ARG_TARGET_IMAGE));
        if (mImagePicker != null) mImagePicker.onActivityCreated(outState, fragment, mActiveImageSelectedListener);
    }

    private void restoreImagePicker(Fragment fragment, ImageView targetView, String targetImageName) {
        // Does nothing when a picker already exists or no name was saved. An unknown name makes
        // valueOf throw IllegalArgumentException.
        if (mImagePicker == null && targetImageName != null) {
            mImagePickerTarget = ImagePickerTarget.valueOf(targetImageName);
            if (mImagePickerTarget == ImagePickerTarget.ICON) {
                mImagePicker = createImagePicker(targetView, ICON_SIZE, ICON_SIZE, fragment, mIconSelectedListener);
            } else if (mImagePickerTarget == ImagePickerTarget.BACKGROUND) {
                mImagePicker = createBackgroundImagePicker(targetView, fragment);
            }
        }
    }

    /**
     * Here there is no background picker, so restoring a saved BACKGROUND target throws unless a
     * subclass overrides this.
     */
    ImagePicker createBackgroundImagePicker(ImageView targetView, Fragment fragment) {
        throw new UnsupportedOperationException("Implement in subclass");
    }

    @Override
    public ClubHeaderView getView() {
        return (ClubHeaderView) super.getView();
    }

    /**
     * Constant names are stored in the state bundle, so renaming one stops a saved target from
     * restoring.
     */
    enum ImagePickerTarget {
        ICON, BACKGROUND
    }

    /**
     * An inner class so gallery and camera choices can set the presenter's mImagePicker. It
     * carries the size, fragment and listener that each new picker needs, and subclasses supply
     * picture removal.
     */
    abstract class PictureChooser implements ImagePickerDialogFragment.OnImageChooserSelectedListener {
        private Fragment fragment;
        private int width;
        private int height;
        private ImagePicker.OnImageSelectedListener listener;

        public PictureChooser(Fragment fragment, int width, int height, ImagePicker.OnImageSelectedListener listener) {
            this.fragment = fragment;
            this.width = width;
            this.height = height;
            this.listener = listener;
        }

        @Override
        public void onImageChooserFromGallery(ImageView targetView) {
            // Each choice replaces any earlier picker, and createImagePicker records its listener
            // for later restoration.
            mImagePicker = createImagePicker(targetView, width, height, fragment, listener);
            mImagePicker.chooseFromGallery();
        }

        @Override
        public void onImageChooserTakePicture(ImageView targetView) {
            mImagePicker = createImagePicker(targetView, width, height, fragment, listener);
            mImagePicker.takePicture();
        }
    }
}
