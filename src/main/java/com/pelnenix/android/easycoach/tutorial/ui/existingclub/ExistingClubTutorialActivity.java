/*
 * Tutorial screen for a user whose club already exists. It fills the TutorialActivity base with
 * three pages, a header and two button labels, and it handles both buttons. onCreate loads the
 * signed-in member from the user API id kept in preferences and stores it in mUser. The primary
 * button later reads mUser to prefill an email to the club manager. The secondary button logs the
 * user out and restarts the app.
 */
package com.pelnenix.android.easycoach.tutorial.ui.existingclub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.view.WindowInsetsControllerCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.tutorial.data.TutorialItem;
import com.pelnenix.android.easycoach.tutorial.ui.TutorialActivity;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

public class ExistingClubTutorialActivity extends TutorialActivity {

    /**
     * Member loaded in onCreate. It may be null, and then onPrimaryButtonClick fills the email and
     * name with empty strings.
     */
    private Member mUser;

    public static Intent newInstance(Context context) {
        return new Intent(context, ExistingClubTutorialActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // Passing false asks for light status-bar icons, which suit a dark background behind the
        // status bar.
        windowInsetsController.setAppearanceLightStatusBars(false);
        MemberDAO dao = new MemberDAO();
        // Maps the API id from preferences to the local id with loadId, then loads that member
        // with loadById.
        mUser = dao.loadById(dao.loadId(PrefUtils.getUserApiId()), true);
    }

    @Override
    public LogEvent logPageLoad() {
        // PageLoad.toString adds the prefix, so the logged id is page_tutorial_existing_club.
        return LogEvent.PageLoad.TUTORIAL_EXISTING_CLUB.toEvent();
    }

    @Override
    protected void populateItems(List<TutorialItem> items) {
        // First screen
        items.add(new TutorialItem(1,
                R.string.tutorial_label_existing_club_contact_manager,
                R.drawable.tutorial_contact_manager));
        // Second screen
        items.add(new TutorialItem(2,
                R.string.tutorial_label_existing_club_receive_invitation,
                R.drawable.tutorial_inbox));
        // Third screen
        items.add(new TutorialItem(3,
                R.string.tutorial_label_existing_club_start_using,
                R.drawable.tutorial_existing_club_restart));
    }

    @Override
    protected void onPrimaryButtonClick() {
        // The email and name go into the message body; without a loaded user both become empty.
        String userEmail = mUser == null ? "" : mUser.getProfile().getEmail();
        String userName = mUser == null ? "" : mUser.getName();
        try {
            // The body string is formatted with three arguments in this order: the user's email, a
            // help article link and the user's name.
            startActivity(Utils.createEmailChooser(
                    "",
                    getString(R.string.tutorial_existing_club_contact_manager_email_subject),
                    getString(R.string.tutorial_existing_club_contact_manager_email_choose_title),
                    getString(R.string.tutorial_existing_club_contact_manager_email_body,
                            userEmail,
                            "http://help.club-portal.example/hc/articles/207333515",
                            userName)));
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app can take the chooser intent; the user only gets a short
            // toast.
            Toaster.showShort(this, R.string.fragment_member_profile_contacts_email_error);
        }
    }

    @Override
    protected void onSecondaryButtonClick() {
        // logOut runs before restart is requested from this activity.
        getApp().logOut();
        getApp().restart(this);
    }

    @Override
    protected int getHeaderRes() {
        return R.string.tutorial_header_existing_club;
    }

    @Override
    protected int getPrimaryButtonLabelRes() {
        return R.string.tutorial_primary_existing_club_contact_manager;
    }

    @Override
    protected int getSecondaryButtonLabelRes() {
        return R.string.tutorial_secondary_existing_club_back;
    }

}
