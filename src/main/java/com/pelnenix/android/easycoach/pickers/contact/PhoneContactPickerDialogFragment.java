/*
 * Shows a dialog that requests contacts permission, loads the phone's contacts and lets the user
 * check which ones to import. Once permission is granted, LoadPhoneContactsTask fills one group in
 * a searchable expandable list. Taps toggle members in the adapter's unfiltered list and update a
 * running count. The import button runs LoadProfilePicturesTask over the checked members behind a
 * progress dialog, embedding photos that are large enough as base64. It then dismisses the dialog
 * and passes the profiles to the registered listener. Denying permission dismisses the dialog.
 */
package com.pelnenix.android.easycoach.pickers.contact;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.helpers.SimpleTextWatcher;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Toaster;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PhoneContactPickerDialogFragment extends EasyCoachBaseDialogFragment {

    protected EditText mSearchView;
    protected TextView mCountView;
    protected Button mImportButton;
    protected ExpandableListView mContactsList;

    private PhoneContactMemberAdapter mAdapter;
    private OnPhoneContactsPickedListener mListener;
    private ProgressDialog mProgressDialog;
    private int mCheckedCount;

    /**
     * Registered as a field initializer so registration happens before the fragment starts, as the
     * Activity Result API requires. The callback loads contacts on grant and closes the dialog on
     * denial.
     */
    private final ActivityResultLauncher<String> requestContactsPermissionLauncher = registerForActivityResult(
        new ActivityResultContracts.RequestPermission(),
        isGranted -> {
            if (isGranted) {
                loadContacts();
            } else {
                showDeniedForReadContacts();
            }
        });

    @Override
    public int getContentView() {
        return R.layout.fragment_phone_contacts_picker;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchView = (EditText) view.findViewById(R.id.phoneContactsPickerSearch);
        mCountView = (TextView) view.findViewById(R.id.phoneContactsPickerCount);
        mImportButton = (Button) view.findViewById(R.id.setButton);
        mContactsList = (ExpandableListView) view.findViewById(R.id.phoneContactsPickerList);

        view.findViewById(R.id.cancelButton).setOnClickListener(v -> handleCancelClick());
        view.findViewById(R.id.setButton).setOnClickListener(v -> handleImportClick());

        initViews();
        // Runs after initViews so the list and its listeners exist before contacts can arrive.
        checkPermissions();
    }

    private void checkPermissions() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // You can use the API that requires the permission.
            loadContacts();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_CONTACTS)) {
            // This can be used to inform the user why your app needs the permission.
            showNeverAskForReadContacts();
            // After the rationale toast, the request is still launched right away, so both
            // branches end at the same system prompt.
            requestContactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS);
        } else {
            // You can directly ask for the permission.
            // The registered ActivityResultCallback gets the result of this request.
            requestContactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS);
        }
    }

    void loadContacts() {
        // Uses the application context, which the task holds weakly, so the task does not hold
        // this fragment's activity. Results are dropped if the fragment is no longer alive when
        // they arrive.
        Utils.execute(new LoadPhoneContactsTask(App.getContext()) {
            @Override
            protected void onPostExecute(List<Member> phoneContacts) {
                super.onPostExecute(phoneContacts);

                if (isAlive) {
                    presentData(phoneContacts);
                }
            }
        });
    }

    void showDeniedForReadContacts() {
        if (isAlive && getDialog() != null) {
            getDialog().dismiss();
        }
    }

    void showNeverAskForReadContacts() {
        Toaster.showLong(requireContext(), R.string.permission_read_contacts_rationale);
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // In portrait the dialog takes 95% of the display width, e.g. a 1080 px display gives 1026
        // px; in landscape it wraps its content. The height always fills the parent.
        int widthParam = isPortraitOrientation()
            ? (int) (Utils.getDisplayWidthInPixels(getActivity()) * 0.95)
            : ViewGroup.LayoutParams.WRAP_CONTENT;
        return new ViewGroup.LayoutParams(widthParam, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CONTACT_PICKER.toEvent();
    }

    private void initViews() {
        mImportButton.setText(R.string.fragment_phone_contact_picker_action_import);
        mSearchView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typing before contacts have loaded does nothing, because there is no adapter to
                // filter yet.
                if (mContactsList == null || mAdapter == null) {
                    return;
                }
                mAdapter.getFilter().filter(s);
            }
        });

        mContactsList.setEmptyView(EmptyViewFactory.buildForList(this, mContactsList));
        mContactsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so the single group can never be
                // collapsed.
                return true;
            }
        });
        mContactsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Member member = mAdapter.getChild(groupPosition, childPosition);
                // The child position refers to the filtered view, and checkMember then finds the
                // same member in the unfiltered list.
                checkMember(member, !member.isChecked());
                return true;
            }
        });
    }

    /**
     * Binds contacts data to views.
     */
    private void presentData(List<Member> members) {
        // A null or empty list leaves mAdapter null, so the empty view stays visible and search
        // and import do nothing.
        if (!Utils.isEmpty(members)) {
            // All contacts go into one group with id 0, which checkMember and handleImportClick
            // read back as original group 0.
            Group fakeGroup = new Group(Res.string(R.string.fragment_phone_contact_picker_label), 0L);
            List<Group> groups = new ArrayList<>(1);
            groups.add(fakeGroup);
            fakeGroup.setMembers(members);

            mAdapter = new PhoneContactMemberAdapter(requireContext(), groups);
            mContactsList.setAdapter(mAdapter);
        }
    }

    public void checkMember(Member member, boolean isChecked) {

        if (mAdapter == null || !isAlive) {
            return;
        }

        // Works on the adapter's unfiltered members so that a check survives changes to the search
        // filter. The lookup relies on Member equality through indexOf.
        List<Member> originals = mAdapter.getOriginalMembers(mAdapter.getOriginalGroup(0));

        int position = originals.indexOf(member);
        if (position != -1) {
            member = originals.get(position);
            member.setChecked(isChecked);

            // Each call adds one when checking and subtracts one when unchecking, e.g. checking
            // three members and unchecking one shows 2.
            mCheckedCount += isChecked ? 1 : -1;
            mCountView.setText(String.valueOf(mCheckedCount));
        }

        // Rows are refreshed even when the member was not found.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnPhoneContactsPickedListener(OnPhoneContactsPickedListener listener) {
        mListener = listener;
    }

    void handleCancelClick() {
        if (getDialog() != null)
            getDialog().dismiss();
    }

    void handleImportClick() {
        if (mListener == null || mAdapter == null) {
            return;
        }

        // Passes every original member, not only the filtered ones; the task itself skips members
        // that are not checked.
        Utils.execute(new LoadProfilePicturesTask(mAdapter.getOriginalMembers(
                mAdapter.getOriginalGroup(0))));
    }

    private void hideProgressDialog() {
       // The dialog is nulled after dismissing, so a second call does nothing.
       if (isAlive && mProgressDialog != null) {
           mProgressDialog.dismiss();
           mProgressDialog = null;
       }
    }

    private boolean isValidImageSize(Uri imageUri) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, so no pixel memory is allocated. If decoding fails,
        // BitmapFactory leaves outWidth and outHeight at -1 and the size check fails.
        options.inJustDecodeBounds = true;
        InputStream input = App.getContext().getContentResolver().openInputStream(imageUri);
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Both sides must reach MEMBER_PICTURE_SIZE; an image that is large enough on only one
        // side is rejected.
        return options.outWidth >= Constants.MEMBER_PICTURE_SIZE && options.outHeight >= Constants.MEMBER_PICTURE_SIZE;
    }


    /**
     * Reads the whole stream into memory in 8 KiB chunks and returns it base64-encoded. A null
     * stream from the resolver surfaces as a NullPointerException, which the caller catches.
     */
    private String loadUriToBase64(Uri imageUri) throws IOException, NullPointerException {
        try (InputStream input = App.getContext().getContentResolver().openInputStream(imageUri)) {
        int bufferSize = 8 * 1024;
        int bytesRead;
        byte[] buffer = new byte[bufferSize];

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((bytesRead = input.read(buffer)) != -1) {
            baos.write(buffer, 0, bytesRead);
        }

        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
    }

    /**
     * Receives the profiles of the checked contacts once the import finishes.
     */
    public interface OnPhoneContactsPickedListener {
        void onPhoneContactsPicked(List<MemberProfile> members);
    }

    /**
     * An inner class, so it can use the fragment's progress dialog, listener, isAlive flag and
     * image helpers.
     */
    private class LoadProfilePicturesTask extends AsyncTask<Void, Void, List<MemberProfile>> {

        private final List<Member> members;
        /**
         * Kept per task, so the too-small toast appears at most once per import.
         */
        private boolean hasShownInvalidImageSizeMessage;

        public LoadProfilePicturesTask(List<Member> members) {
            this.members = members;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the user waits until onPostExecute hides it.
            mProgressDialog = ProgressDialog.show(
                    requireContext(),
                    null,
                    Res.string(R.string.fragment_phone_contact_picker_import_loading),
                    true,
                    false);
        }

        @Override
        protected List<MemberProfile> doInBackground(Void... voids) {
            List<MemberProfile> profiles = new ArrayList<>();
            Uri imageUri;
            for (Member member : members) {
                // Unchecked members are left out of the result entirely.
                if (!member.isChecked()) continue;

                if (member.getPicture() != null) {
                    try {
                        imageUri = Uri.parse(member.getPicture());

                        if (isValidImageSize(imageUri)) {
                            String picture = loadUriToBase64(imageUri);
                            member.getProfile().setPicture("data:image/jpeg;base64," + picture);
                        } else if (!hasShownInvalidImageSizeMessage){
                            // Notify the user that the picture is too small, so it won't be imported
                            hasShownInvalidImageSizeMessage = true;
                            // publishProgress moves the toast onto the main thread through
                            // onProgressUpdate.
                            publishProgress();
                        }
                    } catch (IOException | NullPointerException ignored) {
                    }
                    // The photo URI is cleared whether the image loaded, was too small or failed,
                    // so only the profile's embedded picture remains.
                    member.setPicture(null);
                }
                // A checked member is always added, even when its photo could not be read.
                profiles.add(member.getProfile());
            }
            return profiles;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // The fragment may have detached while the task was running.
            if (getContext() != null) {
                Toaster.showShort(getContext(), R.string.fragment_phone_contact_picker_import_image_size_msg);
            }
        }

        @Override
        protected void onPostExecute(List<MemberProfile> profiles) {
            super.onPostExecute(profiles);
            hideProgressDialog();

            // If the fragment is gone or no listener is set, the loaded profiles are discarded
            // after the progress dialog closes.
            if (isAlive && mListener != null) {
                if (getDialog() != null)
                    getDialog().dismiss();

                mListener.onPhoneContactsPicked(profiles);
                // Logs how many profiles were imported.
                LogUtils.onEvent(LogEvent.EventL.CONTACTS_PICKED.toEvent()
                        .param("contacts", profiles.size()));
            }
        }
    }
}
