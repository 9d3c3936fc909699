/*
 * Hosts a member's screen. onCreate loads the member, the current user's rights and the club's
 * Lite flag from local storage, and onViewCreated builds the tab list from them. Each onStart
 * downloads the club's member profiles in the background, merges the member's other contacts and
 * only then creates the presenter. View and presenter call each other: requestProfileData goes to
 * the presenter, which answers through the show methods, and the link dialog's copy and share
 * buttons call the presenter again. Pending changes upload on every onPause, and the attendance
 * and payments tabs need a premium club.
 */
package com.pelnenix.android.easycoach.crm.ui.member;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.CrmService;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.model.MemberModelImpl;
import com.pelnenix.android.easycoach.crm.ui.member.attendance.MemberAttendanceFragment;
import com.pelnenix.android.easycoach.crm.ui.member.contacts.MemberContactsFragment;
import com.pelnenix.android.easycoach.crm.ui.member.header.MemberHeaderFragment;
import com.pelnenix.android.easycoach.crm.ui.member.invoices.MemberInvoicesFragment;
import com.pelnenix.android.easycoach.crm.ui.member.notes.MemberNotesFragment;
import com.pelnenix.android.easycoach.crm.ui.member.profile.MemberPresenterImpl;
import com.pelnenix.android.easycoach.crm.ui.member.profile.MemberProfileFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.data.NavigationItem;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseContainerFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.tutorial.ui.notpremium.NotPremiumTutorialActivity;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends EasyCoachBaseContainerFragment implements MemberView {
    public static final String ARG_MEMBER_ID = "member_id";
    public static final String ARG_STAFF = "staff_member";
    private static final String MEMBER_NAME = "member_name";
    private static final String ARG_REDIRECT = "redirect";

    /**
     * Stays null until the first background download in updateData finishes, so requestProfileData
     * ignores calls made before then.
     */
    private MemberPresenter mPresenter;
    private Member mMember;
    private MemberModel mModel;
    private ClubMemberRights mUserRights;
    /**
     * Read for the selected club in onCreate; when true, the payments tab is not added.
     */
    private boolean mIsLiteClub;

    /**
     * The redirect class is stored as a Serializable (Class implements it). When non-null, it
     * selects that tab after the tab list is set in onViewCreated.
     */
    public static MemberFragment newInstance(long memberId, String memberName, boolean isStaff, Class<? extends Fragment> redirect) {
        MemberFragment fragment = new MemberFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_MEMBER_ID, memberId);
        args.putBoolean(ARG_STAFF, isStaff);
        args.putString(MEMBER_NAME, memberName);
        args.putSerializable(ARG_REDIRECT, redirect);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens a non-staff member with no redirect tab.
     */
    public static MemberFragment newInstance(long memberId, String memberName) {
        return newInstance(memberId, memberName, false, null);
    }

    public Member getMember() {
        return mMember;
    }

    public MemberModel getModel() {
        return mModel;
    }

    public ClubMemberRights getUserRights() {
        return mUserRights;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load member from local storage
        long memberId = getArguments().getLong(ARG_MEMBER_ID);
        mModel = new MemberModelImpl();
        mMember = (Member) mModel.loadById(memberId);

        // Load user rights and Lite status
        long clubId = PrefUtils.loadSelectedClub();
        ClubModelImpl clubModel = new ClubModelImpl();
        mUserRights = clubModel.loadUserRights(clubId);
        mIsLiteClub = clubModel.loadLiteClub(clubId);

        // Marks the member as the signed-in user when its API id equals the stored user API id.
        // onViewCreated uses this flag to choose tabs.
        mMember.setUser(mMember.getApiId() == PrefUtils.getUserApiId());
    }

    @Override
    public int getHeaderBackgroundColor() {
        // Depends on mMember already being loaded in onCreate.
        return ContextCompat.getColor(getContext(), mMember.getColorRes());
    }

    @Override
    protected Fragment getHeaderFragment() {
        return MemberHeaderFragment.newInstance(getArguments().getBoolean(ARG_STAFF));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pushes any changes still pending in the model each time the screen leaves the
        // foreground.
        mModel.uploadChanges(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean isStaff = getArguments().getBoolean(ARG_STAFF);

        // Every tab receives the same argument bundle, so each one can read the member id and
        // staff flag.
        List<NavigationItem> items = new ArrayList<>();
        items.add(new NavigationItem(
                MemberProfileFragment.class,
                getArguments(),
                getString(R.string.fragment_navigation_member_profile),
                R.drawable.ic_nav_info_24));

        items.add(new NavigationItem(
                MemberContactsFragment.class,
                getArguments(),
                getString(R.string.fragment_navigation_member_contacts),
                R.drawable.ic_nav_contacts_24
        ));

        // Profile and contacts always show. Notes need a member who is neither staff nor the user.
        // Attendance and payments need a non-staff member or the user, and payments also needs a
        // non-Lite club. Example: a staff member who is the user gets profile, contacts,
        // attendance and payments, but never notes.
        if (!isStaff || mMember.isUser()) {
            if (!mMember.isUser()) {
                items.add(new NavigationItem(
                        MemberNotesFragment.class,
                        getArguments(),
                        getString(R.string.fragment_navigation_member_notes),
                        R.drawable.ic_nav_note_24));
            }

            items.add(new NavigationItem(
                    MemberAttendanceFragment.class,
                    getArguments(),
                    getString(R.string.fragment_navigation_member_attendance),
                    R.drawable.ic_nav_attendance_24));

            if (!mIsLiteClub) {
                items.add(new NavigationItem(
                        MemberInvoicesFragment.class,
                        getArguments(),
                        getString(R.string.fragment_navigation_member_payments),
                        R.drawable.ic_nav_payments_24));
            }
        }

        // A null value means no redirect is made.
        Class redirectFragmentClass = (Class) getArguments().getSerializable(ARG_REDIRECT);

        // Set navigation items
        setNavigation(items);

        // Redirect if needed
        if(redirectFragmentClass != null) {
            redirectNavigation(redirectFragmentClass);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen downloads again and replaces the
        // presenter.
        updateData();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around the background download, so
     * progress and data updates touch views safely.
     */
    private void updateData() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showToolbarProgress(Res.color(getMember().getColorRes()));
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Downloads the profiles of every member of the selected club, not only this one.
                CrmService.downloadClubMemberProfiles(App.getContext(), PrefUtils.loadSelectedClub());
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                hideToolbarProgress();
                // Reloads a fresh copy by the same id. mMember stays the same object, and only the
                // fresh copy's other contacts are copied into it below.
                Member mem = (Member) mModel.loadById(getArguments().getLong(ARG_MEMBER_ID));
                mem.setUser(mem.getApiId() == PrefUtils.getUserApiId());
                List<Contact> all = new ArrayList<>();
                // Starts from the contacts already on mMember, so locally held entries are kept.
                if(mMember != null && mMember.getProfile() != null && mMember.getProfile().getContacts() != null && mMember.getProfile().getContacts().getOthers() != null && !mMember.getProfile().getContacts().getOthers().isEmpty()) {
                    all.addAll(mMember.getProfile().getContacts().getOthers());
                }
                if(mem.getName() != null && mem.getName().contains("Jordan")) {
                    Log.d("Jordan", "List<Contact> >>>>>>> Size " + all.size());
                }
                // Adds a downloaded contact only when no contact in the list has the same first
                // and last name.
                if(mem.getProfile() != null && mem.getProfile().getContacts() != null && mem.getProfile().getContacts().getOthers() != null && !mem.getProfile().getContacts().getOthers().isEmpty()) {
                    for(Contact c : mem.getProfile().getContacts().getOthers()) {
                        if(!contactExists(c, all)) {
                            all.add(c);
                        }
                    }
                }

                // The merged list is written back only when mMember has a contacts object;
                // otherwise it is dropped.
                if(mMember != null && mMember.getProfile() != null && mMember.getProfile().getContacts() != null) {
                    mMember.getProfile().getContacts().setOthers(all);
                }

                // Built after the merge so the presenter sees the merged contacts. The bus event
                // then tells header listeners to refresh.
                mPresenter = new MemberPresenterImpl(MemberFragment.this, mMember, mUserRights, mModel);
                bus().post(new BusEvents.BusEventMemberHeaderDataChanged());
            }

            // Names are compared case-sensitively with equals. Example: first "ann" against first
            // "Ann" with the same last name counts as different, so both contacts are kept.
            private boolean contactExists(Contact c, List<Contact> others) {
                for(Contact other : others) {
                    if(other.getFirstName().equals(c.getFirstName()) && other.getLastName().equals(c.getLastName())) {
                        return true;
                    }
                }
                return false;
            }
        }.execute();
    }

    @Override
    public void onNavigationItemSelected(NavigationItem navigationItem) {
        // The attendance label gets " - " plus the member name, and this happens before the
        // premium check below.
        if (navigationItem.getClazz() == MemberAttendanceFragment.class) {
            navigationItem.setLabel(getString(R.string.fragment_navigation_member_attendance)
                    + " - "
                    + mMember.getName());
        }

        // For a non-premium club, attendance or payments opens the tutorial activity and returns
        // before super, so the selected tab does not change.
        if(navigationItem.getClazz() == MemberAttendanceFragment.class
                || navigationItem.getClazz() == MemberInvoicesFragment.class) {

            if(!new ClubModelImpl().loadPremiumClub(PrefUtils.loadSelectedClub())) {
                startActivity(NotPremiumTutorialActivity.newInstance(getContext()));
                return;
            }
        }

        super.onNavigationItemSelected(navigationItem);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MEMBER.toEvent();
    }

    @Override
    public void requestProfileData() {
        // Also needs the presenter to exist, which happens only after updateData's first download
        // completes.
        if (isAlive && mPresenter != null) {
            mPresenter.onRequestProfileDataUpdate();
        }
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {

    }

    @Override
    public void showNetworkUnavailableDialog() {
        // Like the other callbacks, it shows nothing while isAlive is false.
        if (isAlive) {
            NetworkUtils.showNoNetworkConnectionDialog(getContext());
        }
    }

    @Override
    public void showRequestProfileDataFailedMessage() {
        if (isAlive) {
            Toaster.showLong(getContext(), R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void showRequestProfileDataLinkReceived(String requestLink, String password) {
        if (isAlive) {
            showRequestProfileDataSuccessDialog(requestLink, password);
        }
    }

    /**
     * Inflates a custom view that shows the link and a message carrying the password, with copy
     * and share buttons that call back into the presenter.
     */
    private void showRequestProfileDataSuccessDialog(final String requestLink, final String password) {
        AlertDialog.Builder builder = AlertDialogBuilder.newInstance(
                getContext(),
                R.string.dialog_request_member_profile_renewal_title,
                0,
                R.string.done,
                0,
                null
        );

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_request_member_profile_data_link, null, false);

        view.findViewById(R.id.requestMemberProfileDataCopyLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.copyRequestDataLinkToClipBoard(requestLink);
            }
        });

        view.findViewById(R.id.requestMemberProfileDataShareLink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.shareRequestDataLink(requestLink);
            }
        });

        TextView linkTextView = view.findViewById(R.id.requestMemberProfileDataLink);
        linkTextView.setText(requestLink);

        TextView messageTextView = view.findViewById(R.id.requestMemberProfileDataMessage);
        // The password is formatted into the message string resource.
        messageTextView.setText(getString(R.string.dialog_request_member_profile_renewal_message, password));

        builder.setView(view);
        builder.show();
    }

    @Override
    public void startShareLinkIntent(Intent intent) {
        // When the device has no activity to handle the chooser, a generic error toast is shown
        // instead.
        try {
            startActivity(Intent.createChooser(
                    intent, getString(R.string.dialog_request_member_profile_renewal_share_link)));
        } catch (ActivityNotFoundException e) {
            Toaster.showShort(getContext(), R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    public void showRequestProfileDataLinkCopiedMessage(String link) {
        Toaster.showShort(getContext(), R.string.fragment_member_profile_request_data_renewal_link_copied_to_clipboard);
    }

    @Override
    public void showProgress() {
        // Forwards to the current content fragment only if it implements MvpProgressView;
        // otherwise nothing happens.
        Fragment fragment = getContentFragment();
        if (fragment != null && fragment instanceof MvpProgressView) {
            ((MvpProgressView) fragment).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        Fragment fragment = getContentFragment();
        if (fragment != null && fragment instanceof MvpProgressView) {
            ((MvpProgressView) fragment).hideProgress();
        }
    }
}
