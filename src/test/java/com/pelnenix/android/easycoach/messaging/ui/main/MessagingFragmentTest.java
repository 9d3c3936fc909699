package com.pelnenix.android.easycoach.messaging.ui.main;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.messaging.ui.addressbook.AddressBookDialogFragment;
import com.pelnenix.android.easycoach.messaging.ui.compose.ComposeMessageDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagingFragmentTest extends AppTestCase {

    private FragmentActivity mMain;

    private View openMessaging() throws Exception {
        mMain = openMain();
        ((TabLayout) mMain.findViewById(R.id.mainTabs)).getTabAt(3).select();
        idle();
        return findFragment(mMain.getSupportFragmentManager(), MessagingFragment.class).getView();
    }

    @Test
    public void probe() throws Exception {
        Club club = signUpClub("Juniors");
        System.out.println("UNPAID " + texts(openMessaging()));
        sServer.getStore().markClubPaid(club.getApiId());
        ClubService.downloadClubApps(app(), club.getId());
        View messaging = openMessaging();
        System.out.println("PAID " + texts(messaging));
        shadowOf(mMain).clickMenuItem(R.id.menu_compose_email);
        idle();
        ComposeMessageDialogFragment compose = findFragment(mMain.getSupportFragmentManager(), ComposeMessageDialogFragment.class);
        View cv = compose.getDialog().getWindow().getDecorView();
        System.out.println("COMPOSE " + texts(cv));
        cv.findViewById(R.id.composeMessageRecipientsEditButton).performClick();
        idle();
        AddressBookDialogFragment book = findFragment(mMain.getSupportFragmentManager(), AddressBookDialogFragment.class);
        View bv = book.getDialog().getWindow().getDecorView();
        System.out.println("BOOK " + texts(bv));
    }
}
