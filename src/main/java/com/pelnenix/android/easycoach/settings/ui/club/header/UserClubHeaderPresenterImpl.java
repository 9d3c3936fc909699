/*
 * Presents and edits a user club's header on top of the shared header presenter. presentData adds
 * the background, the oneliner and the edit toggle. Each edit, whether to the name, the oneliner
 * or the background, updates the Club object first, then refreshes the matching view, then calls
 * saveClubProfile. The background is taken from the base64 field if that is set, otherwise from a
 * URL, otherwise the placeholder is shown. A picked image is stored only as base64.
 */
package com.pelnenix.android.easycoach.settings.ui.club.header;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.helpers.ImagePicker;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.utils.Utils;

public class UserClubHeaderPresenterImpl extends ClubHeaderPresenterImpl implements UserClubHeaderPresenter {

    /**
     * Both background picker paths use this target size in pixels: 1200 by 320, a 15:4 banner
     * ratio.
     */
    private static final int BACKGROUND_WIDTH = 1200;
    private static final int BACKGROUND_HEIGHT = 320;

    public UserClubHeaderPresenterImpl(UserClubHeaderView view, Club club, ClubModel model, Bundle savedInstanceState) {
        super(view, club, model, savedInstanceState);
    }

    @Override
    public void presentData() {
        super.presentData();
        initBackgroundImage();
        getView().initOneliner(getClub().getOneliner());
        getView().enableEdit(getClub().isLiteClub());
    }

    /**
     * Picks the background source by priority. A non-empty base64 string wins even when a URL is
     * also set. If the string does not decode and Utils returns null, the placeholder is shown and
     * the URL is not tried. For example, an empty base64 with a URL set loads the URL, and both
     * empty gives the placeholder.
     */
    private void initBackgroundImage() {
        if (!TextUtils.isEmpty(getClub().getBackground64())) {
            byte[] data = Utils.bytesFromBase64(getClub().getBackground64());
            if (data != null) {
                getView().initBackgroundImage(data);
            } else {
                getView().showBackgroundImagePlaceholder();
            }
        } else if (!TextUtils.isEmpty(getClub().getBackground())) {
            getView().initBackgroundImage(getClub().getBackground());
        } else {
            getView().showBackgroundImagePlaceholder();
        }
    }

    @Override
    public UserClubHeaderView getView() {
        return (UserClubHeaderView) super.getView();
    }

    @Override
    public void pickImageChooserForBackground(Fragment parentFragment, final ImageView loadingIndicator) {
        // Records in the base presenter's shared state that the pending image pick is for the
        // background.
        mImagePickerTarget = ImagePickerTarget.BACKGROUND;
        PictureChooser pictureChooser = new PictureChooser(parentFragment, BACKGROUND_WIDTH, BACKGROUND_HEIGHT, mBackgroundSelectedListener) {
            @Override
            public void onImageChooserRemovePicture(ImageView loadingIndicator) {
                getClub().setBackground64("");
                getClub().setBackground(null);
                initBackgroundImage();
                saveClubProfile();
            }
        };
        getView().showImagePicker(pictureChooser, loadingIndicator);
    }

    @Override
    public void showNameInput() {
        getView().openClubNameInput(getClub().getName());
    }

    @Override
    public void showOnelinerInput() {
        getView().openClubOnelinerInput(getClub().getOneliner());
    }

    @Override
    public void onClubNameChanged(String value) {
        // The order is model, then view, then save, so the saved profile matches what the header
        // shows.
        getClub().setName(value);
        getView().initName(value);
        saveClubProfile();
    }

    @Override
    public void onClubOnelinerChanged(String value) {
        getClub().setOneliner(value);
        getView().initOneliner(value);
        saveClubProfile();
    }

    @Override
    ImagePicker createBackgroundImagePicker(ImageView loadingIndicator, Fragment parentFragment) {
        return createImagePicker(loadingIndicator, BACKGROUND_WIDTH, BACKGROUND_HEIGHT, parentFragment, mBackgroundSelectedListener);
    }

    /**
     * The custom PictureChooser and createBackgroundImagePicker both use this listener. It keeps
     * only the base64 string and ignores the Bitmap. Because base64 takes priority, the new image
     * replaces any URL background on screen.
     */
    private final ImagePicker.OnImageSelectedListener mBackgroundSelectedListener = new ImagePicker.OnImageSelectedListener() {
        @Override
        public void onImageSelected(Bitmap image, String base64, ImageView loadingIndicator) {
            getClub().setBackground64(base64);
            initBackgroundImage();
            saveClubProfile();
        }
    };
}
