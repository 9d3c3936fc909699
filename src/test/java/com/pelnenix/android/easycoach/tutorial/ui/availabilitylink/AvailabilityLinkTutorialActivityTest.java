package com.pelnenix.android.easycoach.tutorial.ui.availabilitylink;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invitee's "Send link" fetches the member's profile link and shares it. */
public class AvailabilityLinkTutorialActivityTest extends EntryTestCase {

    @Test
    public void linkIsFetchedAndSharedWithTheMember() throws Exception {
        startMain();
        payClub();
        Fragment invitees = tab(open(workout(false)), "Invitees");
        runServices();
        inviteTheGroup(invitees);
        // Ann gets a phone and an e-mail, as the profile editor would upload them
        for (MemberProfile profile : SyncUtils.executeApiCall(API.get().clubMemberProfiles(mClub.getApiId()))) {
            if ("Ann".equals(profile.getFirstName())) {
                profile.setPhone("+3725550001");
                profile.setEmail("ann@club.test");
                SyncUtils.executeApiCall(API.post().memberProfiles(mClub.getApiId(), Collections.singletonList(profile)));
            }
        }
        ListView list = invitees.requireView().findViewById(R.id.calendarEntryInviteesList);
        list.getAdapter().getView(0, null, list).findViewById(R.id.memberViewCalendarInviteeMenu).performClick();
        idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_invitee_send_link));
        idle();
        Intent started = shadowOf(mMain).getNextStartedActivity();
        AvailabilityLinkTutorialActivity tutorial = Robolectric.buildActivity(AvailabilityLinkTutorialActivity.class, started).setup().get();
        idle();
        // the member's profile, with its link, is fetched from the server as the screen opens
        long member = new MemberDAO().loadApiId(started.getLongExtra("member_id", 0));
        assertTrue(sServer.getRequests().contains("GET club/" + mClub.getApiId() + "/crm/members/" + member));
        String link = "availability/" + mClub.getApiId() + "/" + member;
        tutorial.findViewById(R.id.tutorialPrimaryButton).performClick();
        idle();
        // the share screen covers the tutorial it is added over
        View screen = (View) tutorial.findViewById(R.id.availabilityLinkShareSendLink).getParent();
        assertNotNull(screen.getBackground());
        // nothing chosen: "Send link" shares the message through any app, as "More options" does
        for (String button : new String[] {"Send link", "More options"}) {
            viewWithText(screen, button).performClick();
            Intent share = shadowOf(tutorial).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.startsWith("Hi Ann, please mark which trainings you can attend: ") && text.contains(link));
        }
        // a tap on a row checks its radio: the link goes by SMS to that number
        tutorial.findViewById(R.id.availabilityLinkSharePhone).performClick();
        tutorial.findViewById(R.id.availabilityLinkShareSendLink).performClick();
        Intent sms = shadowOf(tutorial).getNextStartedActivity();
        assertEquals("+3725550001", sms.getData().getSchemeSpecificPart());
        assertTrue(sms.getStringExtra("sms_body").contains(link));
    }
}
