/*
 * Dialog with three image actions for a target ImageView: remove the image, take a photo, or pick
 * one from the gallery. Removal goes straight to the listener. The photo and gallery actions first
 * check the camera or gallery permission. If that permission is missing, they launch a request
 * whose result callback either continues the action or closes the dialog. Every completed action
 * passes the target to the listener and then dismisses the dialog. newInstance supplies the target
 * and a setter supplies the listener; neither is stored in the fragment arguments.
 */
package com.pelnenix.android.easycoach.pickers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.PermissionUtils;

public class ImagePickerDialogFragment extends EasyCoachBaseDialogFragment {
    protected TextView mRemoveImageTextView;
    protected LinearLayout mTakePhotoTextView;
    protected LinearLayout mFromGalleryTextView;

    private ImageView mTarget;
    private OnImageChooserSelectedListener mListener;

    /**
     * Result launchers are registered as field initializers because registerForActivityResult must
     * be called before the fragment reaches the created state. A grant continues with the gallery
     * action; a denial closes the dialog.
     */
    private final ActivityResultLauncher<String> requestGalleryPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    handleFromGalleryClickWithPermission();
                } else {
                    showDeniedForWriteStorage();
                }
            });

    /**
     * Same pattern for the camera permission; a denial also just closes the dialog through
     * showDeniedForWriteStorage.
     */
    private final ActivityResultLauncher<String> requestCameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    handleTakePictureClickWithPermission();
                } else {
                    showDeniedForWriteStorage();
                }
            });

    public static ImagePickerDialogFragment newInstance(ImageView target) {
        ImagePickerDialogFragment fragment = new ImagePickerDialogFragment();
        // The target is kept only in this field and is passed back unchanged in every listener
        // call.
        fragment.mTarget = target;
        return fragment;
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_image_chooser_picker;
    }

    public interface OnImageChooserSelectedListener {
        void onImageChooserRemovePicture(ImageView target);
        void onImageChooserTakePicture(ImageView target);
        void onImageChooserFromGallery(ImageView target);
    }

    public void setOnImageChooserSelectedListener(OnImageChooserSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRemoveImageTextView = view.findViewById(R.id.imageChooserPickerRemoveImage);
        mTakePhotoTextView = view.findViewById(R.id.imageChooserPickerTakePhoto);
        mFromGalleryTextView = view.findViewById(R.id.imageChooserPickerFromGallery);

        mRemoveImageTextView.setOnClickListener(v -> handleRemoveImageClick());
        mTakePhotoTextView.setOnClickListener(v -> handleTakePictureClick());
        mFromGalleryTextView.setOnClickListener(v -> handleFromGalleryClick());
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.IMAGE_PICKER.toEvent();
    }

    public void requestGallery() {
        // PermissionUtils supplies the gallery permission name, and the same name is used for the
        // check, the rationale test and the request.
        if (ContextCompat.checkSelfPermission(requireContext(), PermissionUtils.getGalleryPermission()) == PackageManager.PERMISSION_GRANTED) {
            handleFromGalleryClickWithPermission();
        } else {
            // The permission was denied before: explain why it is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), PermissionUtils.getGalleryPermission())) {
                // In the rationale case a toast explains the need, then the prompt is launched
                // again.
                showNeverAskForWriteStorage();
                requestGalleryPermissionLauncher.launch(PermissionUtils.getGalleryPermission());
            } else {
                // And finally ask for the permission
                requestGalleryPermissionLauncher.launch(PermissionUtils.getGalleryPermission());
            }
        }
    }

    public void requestCamera() {
        // If the permission is already granted, the photo action runs at once with no prompt.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            handleTakePictureClickWithPermission();
        } else {
            // The permission was denied before: explain why it is needed
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                // Same as the gallery flow: a toast, then the prompt again.
                showNeverAskForWriteStorage();
                requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA);
            } else {
                // And finally ask for the permission
                requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA);
            }
        }
    }

    /**
     * Removing an image needs no permission, so this reports to the listener and dismisses
     * directly.
     */
    public void handleRemoveImageClick() {
        if (mListener != null) {
            mListener.onImageChooserRemovePicture(mTarget);
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    public void handleTakePictureClick() {
        // The click only starts the permission flow. The listener is told later by
        // handleTakePictureClickWithPermission, either right away or from the launcher callback.
        requestCamera();
    }

    public void handleFromGalleryClick() {
        requestGallery();
    }

    /**
     * Reached only once the camera permission is held, either from requestCamera or from the
     * launcher's grant branch.
     */
    void handleTakePictureClickWithPermission() {
        if (mListener != null) {
            mListener.onImageChooserTakePicture(mTarget);
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Reached only once the gallery permission is held, either from requestGallery or from the
     * launcher's grant branch.
     */
    void handleFromGalleryClickWithPermission() {
        if (mListener != null) {
            mListener.onImageChooserFromGallery(mTarget);
        }
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    void showDeniedForWriteStorage() {
        // Dismisses only when the base class's isAlive flag is set and a dialog exists. The
        // listener is not told about the denial.
        if (isAlive && getDialog() != null) {
            getDialog().dismiss();
        }
    }

    void showNeverAskForWriteStorage() {
        // Long toast shown in the rationale case just before the permission prompt is launched
        // again.
        Toaster.showLong(requireContext(), R.string.permission_pick_image_rationale);
    }
}
