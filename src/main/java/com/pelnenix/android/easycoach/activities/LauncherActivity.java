/*
 * Routes each launch to the right first screen and then closes itself without a layout. A saved
 * club where the user is coach or admin opens the main screen. Otherwise a logged-in user goes to
 * sign-up steps when no clubs are stored, or to club management when some are. Anyone else sees
 * the welcome screen. The incoming intent is copied so its extras carry over.
 */
package com.pelnenix.android.easycoach.activities;

import android.content.Intent;
import android.os.Bundle;

import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.daos.ClubMemberLinkDAO;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.welcome.ui.main.WelcomeActivity;

public class LauncherActivity extends EasyCoachBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(getIntent());
        long ownSelectedClub = PrefUtils.loadSelectedClub();
        // A stored club of 0 means none has been selected.
        if (ownSelectedClub != 0
                && new ClubMemberLinkDAO().loadUserCoachOrAdmin(ownSelectedClub)) {
            //if club, where user was coach or admin, was selected, go to  EasyCoachMainActivity.class
            intent.setClass(this, EasyCoachMainActivity.class);
        } else if (PrefUtils.isUserLoggedIn()) {
            if (new ClubDAO().loadAPIObjects().isEmpty()) {
                //User has no clubs, go wizard
                intent.setClass(this, SignUpStepsActivity.class);
            } else {
                //User has clubs, open club management
                intent.setClass(this, ClubManagementActivity.class);
            }
        } else {
            intent.setClass(this, WelcomeActivity.class);
        }

        // Clear-top with a new task avoids stacking a second copy of the target over one already
        // running.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public int getContentView() {
        // 0 means no layout is inflated for this activity.
        return 0;
    }
}
