/*
 * Lets a fragment get one image from the camera or the gallery, decode it to a Bitmap, encode it
 * as Base64 and hand both to a listener along with the target ImageView. takePicture and
 * chooseFromGallery set up a multipicker implementation and start the activity. The host fragment
 * must forward onActivityResult, which submits the returned intent to that picker, and the picker
 * calls back onImagesChosen or onError. onSaveInstanceState and onActivityCreated keep the camera
 * path and target view across recreation. A picker lost with the old instance is rebuilt from the
 * request code.
 */
package com.pelnenix.android.easycoach.helpers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.core.ImagePickerImpl;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.List;

public class ImagePicker implements ImagePickerCallback {
    private static final String TAG = "ImagePicker";

    public static final String MIME_IMAGE = "image/*";
    /**
     * This request code belongs to the gallery chooser started in pickImage.
     */
    private static final int REQUEST_SELECT_PICTURE = 1;
    private static final String CONTENT_PREFIX = "content://";

    private Activity mActivity;
    private Fragment mFragment;
    private ImagePickerImpl mImagePicker;
    private OnImageSelectedListener mListener;
    private ImageView mTarget;
    /**
     * The maximum image size passed to ensureMaxSize. It stays 0 with the three-argument
     * constructor, and onImagesChosen then falls back to the view's measured size.
     */
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * The camera output path returned by CameraImagePicker.pickImage. It is saved and restored so
     * a recreated picker can find the captured file.
     */
    private String mImageFilePath;

    public ImagePicker(ImageView target, Fragment fragment, OnImageSelectedListener listener) {
        mTarget = target;
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mListener = listener;
    }

    public ImagePicker(ImageView target, int width, int height, Fragment fragment, OnImageSelectedListener listener) {
        mTarget = target;
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mListener = listener;
        mTargetWidth = width;
        mTargetHeight = height;
    }

    public void takePicture() {
        if (isExternalStorageWritable()) {
            CameraImagePicker imagePicker = new CameraImagePicker(mFragment);
            mImagePicker = createImagePicker(imagePicker);
            // The path is kept so onSaveInstanceState can persist it while the camera app is in
            // front.
            mImageFilePath = imagePicker.pickImage();
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string.storage_not_mounted), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds the library gallery picker but launches this class's own ACTION_PICK chooser. The
     * result comes back with REQUEST_SELECT_PICTURE.
     */
    public void chooseFromGallery() {
        if (isExternalStorageWritable()) {
            mImagePicker = createImagePicker(new com.kbeanie.multipicker.api.ImagePicker(mFragment));
            pickImage();
        } else {
            Toast.makeText(mActivity, mActivity.getString(R.string.storage_not_mounted), Toast.LENGTH_LONG).show();
        }
    }

    private void pickImage() {
        Intent intent = new Intent();
        intent.setType(MIME_IMAGE);
        intent.setAction(Intent.ACTION_PICK);
        mFragment.startActivityForResult(Intent.createChooser(intent, mFragment.getString(R.string.select_app)), REQUEST_SELECT_PICTURE);
    }


    /**
     * Applies the configured maximum size, turns thumbnails off and registers this object for the
     * chosen-image and error callbacks.
     */
    private ImagePickerImpl createImagePicker(ImagePickerImpl picker) {
        picker.shouldGenerateMetadata(true);
        picker.ensureMaxSize(mTargetWidth, mTargetHeight);
        picker.shouldGenerateThumbnails(false);
        picker.setImagePickerCallback(this);
        // Restores the path of a pending camera capture
        picker.reinitialize(mImageFilePath);
        return picker;
    }


    /**
     * Results other than RESULT_OK, such as a cancelled pick, are ignored without feedback. A
     * missing picker is rebuilt on the activity rather than the fragment before the intent is
     * submitted.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_PICTURE) {
                if (mImagePicker == null) {
                    mImagePicker = createImagePicker(new com.kbeanie.multipicker.api.ImagePicker(mActivity));
                }
                mImagePicker.submit(data);
            } else if (requestCode == 4222) {
                // request code used by the camera picker
                if (mImagePicker == null) {
                    mImagePicker = createImagePicker(new CameraImagePicker(mActivity));
                }
                mImagePicker.submit(data);
            }
        }
    }

    /* Checks if external storage is available for read and write */
    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private void onUnknownError() {
        onError(mActivity.getString(R.string.unknown_error_something_went_wrong_please_try_again));
    }

    /**
     * Shows the reason as a toast on the UI thread, but only when a listener is set. The listener
     * itself is not called.
     */
    @Override
    public void onError(final String reason) {
        if (mListener != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, reason, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Needs mTarget to be non-null. Both values are read back by onActivityCreated.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("target_view_id", mTarget.getId());
        outState.putString("media_path", mImageFilePath);
    }

    /**
     * The host calls this after recreation with the new fragment and listener. The target view is
     * looked up again by its saved id in the fragment's view.
     */
    public void onActivityCreated(Bundle bundle, Fragment fragment, OnImageSelectedListener listener) {
        mActivity = fragment.getActivity();
        mListener = listener;
        if (bundle != null) {
            if (bundle.containsKey("media_path")) {
                mImageFilePath = bundle.getString("media_path");
            }
            if (bundle.containsKey("target_view_id")) {
                mTarget = (ImageView) fragment.getView().findViewById(bundle.getInt("target_view_id"));
            }
        }
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        if (!Utils.isEmpty(list)) {
            try {
                ChosenImage chosen = list.get(0);
                if (chosen.getOriginalPath() != null) {
                    Bitmap bmp;
                    String imagePath = URLDecoder.decode(chosen.getOriginalPath(), "UTF-8");
                    if (imagePath.startsWith(CONTENT_PREFIX)) {
                        bmp = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), Uri.parse(imagePath));
                    } else {
                        int width = Math.max(mTargetWidth, mTarget.getWidth());
                        int height = Math.max(mTargetHeight, mTarget.getHeight());
                        bmp = com.pelnenix.android.library.utils.Utils.generateThumbnail(mActivity, URLDecoder.decode(chosen.getOriginalPath(), "UTF-8"), width, height);
                    }
                    if (bmp != null) {
                        final String base64 = Utils.bitmapToBase64(bmp);
                        if (base64 != null) {
                            if (mListener != null) {
                                final Bitmap bitmap = bmp;
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onImageSelected(bitmap, base64, mTarget);
                                    }
                                });
                            }
                        } else {
                            onUnknownError();
                        }
                    } else {
                        onUnknownError();
                    }
                }
            } catch (NullPointerException | IOException e) {
                Logger.e(TAG, "Failed onImageChosen", e);
                onUnknownError();
            }
        } else {
            onUnknownError();
        }
    }

    public interface OnImageSelectedListener {
        void onImageSelected(Bitmap thumbnail, String base64, ImageView target);
    }
}
