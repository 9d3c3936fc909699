/*
 * Tutorial screen shown when the selected club has no premium subscription. Three pages tell the
 * user to log in on the web, add a credit card and start using the app. onCreate builds mLink, a
 * login URL whose return path points at the subscription settings of the selected club. Both the
 * first page's text and the primary button use that link. The primary button opens it in a
 * browser, and the secondary button just closes the screen.
 */
package com.pelnenix.android.easycoach.tutorial.ui.notpremium;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.WindowInsetsControllerCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.tutorial.data.TutorialItem;
import com.pelnenix.android.easycoach.tutorial.ui.TutorialActivity;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Toaster;

import java.util.List;

public class NotPremiumTutorialActivity extends TutorialActivity {

    /**
     * Set at the start of onCreate and read by populateItems and onPrimaryButtonClick.
     */
    private String mLink;

    public static Intent newInstance(Context context) {
        return new Intent(context, NotPremiumTutorialActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The %s is replaced with the selected club's profile API id, so an id of 42 gives a
        // return path containing /club/42/settings. It is assigned before super.onCreate, so the
        // field is already set during any base-class setup.
        mLink = Utils.format(
                "https://www.club-portal.example/login?" +
                        "returnurl=https://app.club-portal.example/manager/club/%s/settings/#/subscriptions",
                new ClubDAO().loadProfileApiId(PrefUtils.loadSelectedClub()));
        super.onCreate(savedInstanceState);
        final WindowInsetsControllerCompat windowInsetsController =
                new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        windowInsetsController.setAppearanceLightStatusBars(false);
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.TUTORIAL_NOT_PREMIUM.toEvent();
    }

    @Override
    protected void populateItems(List<TutorialItem> items) {
        // First screen
        String item = Res.string(R.string.tutorial_label_lite_club_not_premium_login, mLink);
        // The first page's label is a string formatted with the link itself, not a plain resource
        // id like the other two pages.
        items.add(new TutorialItem(1,
                item,
                R.drawable.tutorial_open_in_browser));
        // Second screen
        items.add(new TutorialItem(2,
                R.string.tutorial_label_lite_club_not_premium_connect_credit_card,
                R.drawable.tutorial_credit_card));
        // Third screen
        items.add(new TutorialItem(3,
                R.string.tutorial_label_lite_club_not_premium_start_using,
                R.drawable.tutorial_pelnenix_android));
    }

    @Override
    protected void onPrimaryButtonClick() {
        try {
            // ACTION_VIEW with an https URI goes to a browser; if no app can handle it, the catch
            // shows a generic error toast.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mLink)));
        } catch (ActivityNotFoundException e) {
            Toaster.showShort(this, R.string.unknown_error_something_went_wrong_please_try_again);
        }
    }

    @Override
    protected void onSecondaryButtonClick() {
        // Only closes this screen; unlike the existing-club tutorial, nothing is logged out.
        finish();
    }

    @Override
    protected int getHeaderRes() {
        return R.string.tutorial_header_lite_club_not_premium;
    }

    @Override
    protected int getPrimaryButtonLabelRes() {
        return R.string.tutorial_primary_lite_club_not_premium_visit_page;
    }

    @Override
    protected int getSecondaryButtonLabelRes() {
        return R.string.tutorial_secondary_lite_club_not_premium_back;
    }

}
