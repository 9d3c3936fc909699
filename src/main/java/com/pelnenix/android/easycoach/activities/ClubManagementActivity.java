/*
 * Screen for club handling that starts a club download when created, offers a log-out that must be
 * confirmed, and passes a map request to the event bus. Choosing or creating a club arrives as bus
 * events; these store the chosen club in preferences and relaunch the app. A sticky event carries
 * that choice to subscribers that register after the restart and blocks repeated choices. Layout,
 * bus registration and orientation come from EasyCoachBaseActivity.
 */
package com.pelnenix.android.easycoach.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.ui.main.CrmFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberProfileDAO;
import com.pelnenix.android.easycoach.finder.data.DownloadClubsTask;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.settings.data.ClubLocation;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;

public class ClubManagementActivity extends EasyCoachBaseActivity {

    /**
     * Request code for the Google Play services error dialog; its result comes back through
     * onActivityResult.
     */
    private static final int REQUEST_GOOGLE_PLAY_SERVICES = 17;

    protected View mLogOutButton;
    protected ViewGroup mButtonContainer;

    private boolean mCreateMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout from getContentView, so it must run before initViews
        // looks up views.
        super.onCreate(savedInstanceState);
        initViews();

        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(false);

        // In landscape the log-out button shows the signed-in member's first name. The member id
        // is found from the stored API id, and if no profile exists the button keeps its layout
        // text. The cast requires this view to be a TextView.
        if (!isPortraitOrientation()) {
            final MemberProfile profile = new MemberProfileDAO().loadById(new MemberDAO().loadId(PrefUtils.getUserApiId()));
            if (profile != null) {
                ((TextView) mLogOutButton).setText(profile.getFirstName());
            }
        }

        // Clubs are downloaded again when the stored list is older than 24 hours.
        reloadClubs(Constants.UPDATE_LONG);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_club_management;
    }

    private void initViews() {
        mLogOutButton = findViewById(R.id.clubManagementLogOut);
        mLogOutButton.setOnClickListener(v -> handleLogOut());

        if (mButtonContainer != null) {
            findViewById(R.id.clubManagementShowMapButton).setOnClickListener(v -> handleShowMapClick());
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.CLUB_MANAGEMENT.toEvent();
    }

    private void reloadClubs(int updateInterval) {
        Utils.execute(new DownloadClubsTask(this), updateInterval);
    }

    /* UI Handling */

    public void handleLogOut() {
        // Only the positive button logs out; the negative listener does nothing.
        AlertDialogBuilder.newInstance(this, 0, R.string.dialog_log_out_title, R.string.log_out, R.string.cancel,
                new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        logOut();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                }
        ).show();
    }

    public void handleShowMapClick() {
        // This screen does not show the map itself; it posts an event for whichever subscriber
        // handles it.
        bus().post(new BusEvents.BusEventShowMapSelected());
    }

    public void handleCreateClubClick() {
    }

    public void handleCreateClubCancel() {
    }

    public void handleCreateClubContinue(ClubLocation location) {
    }

    /**
     * Returns true only when Google Play services report SUCCESS. Otherwise it shows a dialog and
     * returns false at once, without waiting for a choice; choosing update opens the Play services
     * error dialog under REQUEST_GOOGLE_PLAY_SERVICES.
     */
    private boolean checkLocationAvailability() {
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            AlertDialogBuilder.newInstance(this,
                    R.string.activity_club_management_location_unavailable_dialog_title,
                    R.string.activity_club_management_location_unavailable_dialog_msg,
                    R.string.update, R.string.cancel,
                    new AlertDialogBuilder.AlertDialogListener() {
                        @Override
                        public void onPositiveClick() {
                            GooglePlayServicesUtil.getErrorDialog(resultCode, ClubManagementActivity.this, REQUEST_GOOGLE_PLAY_SERVICES).show();
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    }
            ).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toast is only a notice; the screen stays usable, and the download started in
        // onCreate is not retried here.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.dialog_network_no_connection_title, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Log out, clear all data and preferences, restart the app.
     */
    private void logOut() {
        // Data is wiped before the restart, and restart also finishes this activity.
        getApp().logOut();
        getApp().restart(this);
    }

    private void handleClubSelected(BusEvents.BusEventClubSelected event) {
        // A BusEventClubSelected already held as sticky means a choice is being handled, so later
        // ones are ignored. Otherwise the club id is saved, the app restarts, and the event is
        // posted sticky; sticky events stay on the bus until removed, so they block repeated
        // choices and reach subscribers that register later.
        final BusEvents.BusEventClubSelected stickyEvent = bus().getStickyEvent(BusEvents.BusEventClubSelected.class);
        if (stickyEvent == null) {
            PrefUtils.saveSelectedClub(event.clubId);
            getApp().restart(this);
            bus().postSticky(event);
        }
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventClubSelected event) {
        handleClubSelected(event);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventCreateClubSuccess event) {
        // A newly created club opens with the "home" club app and goes through the same selection
        // path, with CrmFragment as the target.
        PrefUtils.saveSelectedClubApp("home");
        handleClubSelected(new BusEvents.BusEventClubSelected(event.club.getId(), CrmFragment.class));
    }

}
