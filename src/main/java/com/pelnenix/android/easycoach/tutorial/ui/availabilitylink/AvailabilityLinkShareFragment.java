/*
 * Lets the user pick one of an athlete's contact addresses and send the availability link to it by
 * SMS or email, or share the link through a generic share intent. onViewCreated reads the member
 * id and link from the arguments, loads the member and the current user's name, then builds one
 * contact row for the athlete and one for each other contact with data. Each row registers fresh
 * radio ids in mEmailMap and mPhoneMap. When Send is pressed, the checked id is looked up in those
 * maps to choose the intent. All message texts take the member's first name, the link and the
 * user's name as arguments.
 */
package com.pelnenix.android.easycoach.tutorial.ui.availabilitylink;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.model.MemberModelImpl;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.settings.ui.user.header.UserHeaderFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.MultiLevelRadioGroup;
import com.pelnenix.android.library.data.Toaster;

import java.util.LinkedHashMap;
import java.util.Map;

public class AvailabilityLinkShareFragment extends EasyCoachBaseFragment {

    private static final String ARG_MEMBER_ID = "member_id";
    private static final String ARG_AVAILABILITY_LINK = "availability_link";

    private Member mMember;
    private String mUserName;
    protected MultiLevelRadioGroup mContactContainer;
    Map<Integer, String> mEmailMap;
    Map<Integer, String> mPhoneMap;
    private String mAvailabilityLink;

    protected Button mCancelButton;
    protected Button mSendLinkButton;
    protected Button mMoreOptionsButton;

    /**
     * Member id and link travel in the arguments bundle, so they survive the fragment being
     * recreated.
     */
    public static AvailabilityLinkShareFragment newInstance(long memberId, String availabilityLink) {
        AvailabilityLinkShareFragment fragment = new AvailabilityLinkShareFragment();

        Bundle arguments = new Bundle();
        arguments.putLong(ARG_MEMBER_ID, memberId);
        arguments.putString(ARG_AVAILABILITY_LINK, availabilityLink);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContactContainer = view.findViewById(R.id.availabilityLinkShareContactsContainer);
        mCancelButton = view.findViewById(R.id.availabilityLinkShareCancel);
        mSendLinkButton = view.findViewById(R.id.availabilityLinkShareSendLink);
        mMoreOptionsButton = view.findViewById(R.id.availabilityLinkShareMoreOptions);

        mCancelButton.setOnClickListener(v -> this.handleCancelClick());
        mSendLinkButton.setOnClickListener(v -> this.handleSendLinkClick());
        mMoreOptionsButton.setOnClickListener(v -> this.handleMoreOptionsClick());

        long memberId = getArguments().getLong(ARG_MEMBER_ID);
        mAvailabilityLink = getArguments().getString(ARG_AVAILABILITY_LINK);

        // Load member
        mMember = new MemberModelImpl().loadById(memberId);


        // UserName is required to generate message texts.
        MemberDAO memberDAO = new MemberDAO();
        // The current user's API id from preferences is turned into a local id with loadId, and
        // that member's name is loaded; the name is an argument of every message text.
        mUserName = memberDAO.loadName(memberDAO.loadId(PrefUtils.getUserApiId()));

        // Insertion-ordered maps keyed by generated radio ids. They are rebuilt each time the view
        // is created, together with the rows that use those ids.
        mEmailMap = new LinkedHashMap<>();
        mPhoneMap = new LinkedHashMap<>();

        // If saved instance state is present, the header fragment is already restored.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.availabilityLinkShareHeaderContainer, UserHeaderFragment.newInstance(memberId))
                    .commit();
        }

        AvailabilityLinkShareContactView athleteView = new AvailabilityLinkShareContactView(getContext());

        // The athlete row is always added first and uses the non-null athlete contact, so it
        // appears even when that contact has no valid address.
        MemberProfile.MemberProfileContacts profileContacts = mMember.getProfile().getNonNullContacts();

        setContactToView(athleteView, profileContacts.getAthleteNonNull());

        mContactContainer.addView(athleteView);


        // Other contacts are optional; rows are added only for those whose hasData returns true.
        if (Utils.isEmpty(profileContacts.getOthers())) {
            return;
        }
        for (Contact contact : profileContacts.getOthers()) {
            if (!contact.hasData()) {
                continue;
            }
            AvailabilityLinkShareContactView contactView = new AvailabilityLinkShareContactView(getContext());
            setContactToView(contactView, contact);
            mContactContainer.addView(contactView);
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.SHARE_AVAILABILITY_LINK.toEvent();
    }

    /**
     * Both addresses are stored under their ids even when invalid, but the row adds a radio button
     * only for valid ones, so the id of an invalid address can never be checked.
     */
    private void setContactToView(AvailabilityLinkShareContactView athleteView, Contact athlete) {
        int emailRadioId = ViewUtils.generateViewId();
        int phoneRadioId = ViewUtils.generateViewId();
        mEmailMap.put(emailRadioId, athlete.getEmail());
        mPhoneMap.put(phoneRadioId, athlete.getPhone());
        athleteView.setContact(athlete, emailRadioId, phoneRadioId);
    }

    void handleCancelClick() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    void handleSendLinkClick() {
        int checkedId = mContactContainer.getCheckedRadioButtonId();
        // A checked id of -1 is treated as nothing selected; Send then behaves like More options
        // and opens the generic share intent.
        if (checkedId == -1) {
            handleMoreOptionsClick();
        } else {
            startEmailOrSmsIntent(checkedId);
        }
    }

    private void startEmailOrSmsIntent(int checkedId) {
        // Email and phone ids are generated separately, so a checked email id finds no phone here
        // and falls through to the email lookup below.
        String phone = mPhoneMap.get(checkedId);
        Intent intent = null;
        if (phone != null) {
            intent = getPhoneIntent(phone);
        }
        // A null result from the SMS path also falls back to the email lookup.
        if (intent == null) {
            intent = getEmailIntent(checkedId);
        }
        // If neither map holds the id, nothing is started and no message is shown.
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toaster.showShort(getContext(), Res.string(R.string.unknown_error_something_went_wrong_please_try_again));
            }
        }
    }

    private Intent getPhoneIntent(String phone) {
        String smsText = Res.string(R.string.fragment_availability_link_sms_message, mMember.getProfile().getFirstName(), mAvailabilityLink, mUserName);
        return Utils.createSmsIntent(phone, smsText);
    }

    private Intent getEmailIntent(int checkedId) {
        String email = mEmailMap.get(checkedId);
        if (email != null) {
            // Subject and chooser title come from fixed strings; the body uses the same three
            // arguments as the SMS text.
            String emailText = Res.string(R.string.fragment_availability_link_email_body, mMember.getProfile().getFirstName(), mAvailabilityLink, mUserName);
            return Utils.createEmailChooser(email, Res.string(R.string.fragment_availability_link_email_subject), Res.string(R.string.send_email), emailText);
        }
        return null;
    }

    void handleMoreOptionsClick() {
        try {
            // Reuses the SMS message text as the shared content.
            String text = Res.string(R.string.fragment_availability_link_sms_message, mMember.getProfile().getFirstName(), mAvailabilityLink, mUserName);
            Intent intent = Utils.createShareIntent(text);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toaster.showShort(getContext(), R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_availability_link_share;
    }
}
