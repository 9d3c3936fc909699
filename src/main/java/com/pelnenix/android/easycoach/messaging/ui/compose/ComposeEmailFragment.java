/*
 * Provides the email compose screen: a title, a body, and a list of attachments the user picks
 * from the device. Tapping the attachment button first checks the gallery permission through an
 * activity-result launcher. It then starts an image chooser whose result goes to a FilePicker,
 * which calls onFilesChosen. Attachments are kept both in mAttachments and as views in the
 * container, and both are updated together on add and remove. The list is saved across recreation
 * so its views can be rebuilt. On the first edit, the body gets a smaller "sent from" footer.
 */
package com.pelnenix.android.easycoach.messaging.ui.compose;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.kbeanie.multipicker.api.FilePicker;
import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.SimpleTextWatcher;
import com.pelnenix.android.easycoach.messaging.data.MessageAttachment;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.views.MessageAttachmentView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class ComposeEmailFragment extends EasyCoachBaseFragment implements FilePickerCallback {

    private static final String ARG_ATTACHMENTS = "attachments";

    protected EditText mTitleView;
    protected EditText mContentView;
    protected ViewGroup mAttachmentContainer;
    /**
     * Held in a field so onActivityResult can pass the chooser result to the same picker. If the
     * fragment is recreated, this field is null and gets rebuilt there.
     */
    private FilePicker mFilePicker;
    /**
     * The live attachment list, which getAttachments returns directly. Remove listeners take
     * entries out of it by object.
     */
    private List<MessageAttachment> mAttachments = new ArrayList<>();

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created. If access is granted, the picker opens; if denied, the
     * rationale toast is shown.
     */
    private final ActivityResultLauncher<String> requestGalleryPermissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> {
                        if (isGranted)
                            pickAttachment();
                        else
                            showNeverAskForWriteStorage();
                    });

    @Override
    public int getContentView() {
        return R.layout.fragment_compose_email;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleView = (EditText) view.findViewById(R.id.composeEmailTitle);
        mContentView = (EditText) view.findViewById(R.id.composeEmailContent);
        mAttachmentContainer = (ViewGroup) view.findViewById(R.id.composeEmailAttachmentContainer);

        view.findViewById(R.id.composeEmailAttachmentButton).setOnClickListener(v -> handleAttachmentClick());

        // After recreation, each saved attachment gets its view rebuilt so the container matches
        // the restored list.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_ATTACHMENTS)) {
            mAttachments = savedInstanceState.getParcelableArrayList(ARG_ATTACHMENTS);

            if (mAttachments != null)
                for (MessageAttachment attachment : mAttachments)
                    addAttachmentView(attachment);
        }

        mTitleView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the hardware Enter key in the title field. Key-down is consumed, and
                // key-up moves focus to the body, so the title never gets a line break from Enter.
                // All other actions return false and keep the default behaviour.
                if (actionId == EditorInfo.IME_NULL) {
                    if (event != null) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            return true;
                        } else if (event.getAction() == KeyEvent.ACTION_UP) {
                            mContentView.requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        mContentView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes itself on the first text change, so the footer check runs only once.
                // This also stops the setText calls below from firing this watcher again.
                mContentView.removeTextChangedListener(this);
                String footerText = getString(R.string.fragment_compose_email_footer_sent_from_pelnenix);

                String contentValue = mContentView.getText().toString();

                // If the footer is missing, four line breaks and the footer are appended. A 0.75
                // relative-size span then covers exactly the last footerText.length() characters,
                // which makes only the footer smaller.
                if (!contentValue.contains(footerText)) {
                    mContentView.setText(mContentView.getText() + "\n\n\n\n" + footerText);
                    Spannable spannable = mContentView.getText();
                    spannable.setSpan(new RelativeSizeSpan(0.75f), spannable.length() - footerText.length(), spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mContentView.setText(spannable);
                    mContentView.setSelection(s.length());
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into a new ArrayList because putParcelableArrayList takes an ArrayList.
        outState.putParcelableArrayList(ARG_ATTACHMENTS, new ArrayList<>(mAttachments));
    }

    void handleAttachmentClick() {
        // If a rationale is due, the toast is shown and the request is made again. A denial from the
        // launcher shows the same toast.
        if (ContextCompat.checkSelfPermission(requireContext(), PermissionUtils.getGalleryPermission()) == PackageManager.PERMISSION_GRANTED)
            pickAttachment();
        else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), PermissionUtils.getGalleryPermission()))
                showNeverAskForWriteStorage();
            // The launcher's callback decides the outcome: pickAttachment if granted, the toast
            // otherwise.
            requestGalleryPermissionLauncher.launch(PermissionUtils.getGalleryPermission());
        }
    }

    void pickAttachment() {
        mFilePicker = new FilePicker(this);
        mFilePicker.allowMultiple();
        mFilePicker.setFilePickerCallback(this);
        Intent source;
        source = new Intent(Intent.ACTION_GET_CONTENT);
        source.setType("image/*");

        source.setAction(Intent.ACTION_PICK);
        Intent chooser = Intent.createChooser(source,
                getString(R.string.select_app));
        startActivityForResult(chooser, 7555);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 7555 is handled. Cancelled or unrelated
        // results are ignored.
        if (requestCode == 7555
                && resultCode == Activity.RESULT_OK) {
            // Happens when the fragment was recreated while the chooser was open. The new picker
            // only gets its callback and is not set to allow multiple files.
            if (mFilePicker == null) {
                mFilePicker = new FilePicker(this);
                mFilePicker.setFilePickerCallback(this);
            }
            if (data != null)
                mFilePicker.submit(data);
        }
    }

    public String getTitle() {
        return mTitleView.getText().toString().trim();
    }

    public String getContent() {
        // The trimmed body still includes the footer if it was appended.
        return mContentView.getText().toString().trim();
    }

    public List<MessageAttachment> getAttachments() {
        return mAttachments;
    }

    private void handleFilesSelected(List<ChosenFile> files) {
        for (ChosenFile file : files) {
            // Files of size zero are skipped without a message. There is no check for a file that
            // is already attached, so picking it again adds a second entry.
            if (file.getSize() != 0) {
                // Add to attachments
                MessageAttachment messageAttachment = new MessageAttachment(
                        file.getDisplayName(),
                        file.getSize(),
                        file.getMimeType(),
                        file.getQueryUri()
                );
                mAttachments.add(messageAttachment);

                addAttachmentView(messageAttachment);
            }
        }
    }

    /**
     * The remove listener captures this attachment. Clicking remove drops it from mAttachments and
     * its view from the container, so the list and the views stay in step.
     */
    private void addAttachmentView(final MessageAttachment attachment) {
        MessageAttachmentView attachmentView = new MessageAttachmentView(requireContext());
        attachmentView.setAttachment(attachment);
        attachmentView.setOnAttachmentRemoveListener(new MessageAttachmentView.OnAttachmentRemoveListener() {
            @Override
            public void onAttachmentRemoveClicked(MessageAttachmentView view) {
                mAttachments.remove(attachment);
                mAttachmentContainer.removeView(view);
            }
        });

        mAttachmentContainer.addView(attachmentView);
    }


    @Override
    public void onFilesChosen(List<ChosenFile> list) {
        // An empty result shows the generic retry toast instead of adding anything.
        if (!Utils.isEmpty(list))
            handleFilesSelected(list);
        else
            Toaster.showShort(requireContext(), R.string.unknown_error_something_went_wrong_please_try_again);
    }

    @Override
    public void onError(String msg) {
        // Shows the picker's error text as given.
        Toaster.showShort(requireContext(), msg);
    }

    void showNeverAskForWriteStorage() {
        Toaster.showLong(requireContext(), R.string.permission_pick_attachment_rationale);
    }

}
