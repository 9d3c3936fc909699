/*
 * Opens a sent e-mail from the outbox and checks its detail screen and the resend to recipients
 * whose delivery failed. openSentMessage prepares a paid, downloaded club with one e-mail to two
 * recipients, one of whom has no e-mail address yet. It taps the first outbox row and returns the
 * message fragment's view. Tapping the header's error icon lists the failed recipients and asks
 * for confirmation. The tests then check the recipient's status on the server and in the local
 * model after resending, first with a network and then without one.
 */
package com.pelnenix.android.easycoach.messaging.ui.message;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.messaging.data.MessageRecipient;
import com.pelnenix.android.easycoach.messaging.model.MessageModelImpl;
import com.pelnenix.android.easycoach.services.ClubDownloadService;
import com.pelnenix.android.easycoach.settings.data.Club;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import standin.PaidClubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sent message opened from the outbox, and resending it to the recipients it missed. */
public class MessageFragmentTest extends AppTestCase {

    /**
     * Set by openSentMessage. annOnServer uses its server id to find the stored message.
     */
    private Club mClub;

    /** An e-mail to the coach and to Ann, who has no address yet, opened from the outbox row. */
    private View openSentMessage() throws Exception {
        mClub = signUpClub("Juniors");
        PaidClubs.markClubPaid(sServer.getStore(), mClub.getApiId());
        ClubDownloadService.start(app(), mClub.getId(), 0);
        runServices();
        sendEmailElsewhere(mClub, "Training moved", "Carl Coach", "Ann Athlete");
        FragmentActivity main = openMain();
        ((TabLayout) main.findViewById(R.id.mainTabs)).getTabAt(3).select();
        idle();
        ListView list = main.findViewById(R.id.messagingMessagesList);
        // The click passes the row's view, position 0 and the adapter's id, as a real tap on the
        // first row would, so the list's click listener opens that message.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        idle();
        return findFragment(main.getSupportFragmentManager(), MessageFragment.class).getView();
    }

    private static List<String> dialogTexts() {
        // Reads the texts of the most recently shown dialog's window.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Ann's delivery status on the stand-in. */
    private String annOnServer() {
        // Looks only at the club's first stored message, and returns null if no recipient has the
        // name being checked.
        for (JsonElement r : sServer.getStore().describeClub(mClub.getApiId()).getAsJsonArray("messages").get(0)
                .getAsJsonObject().getAsJsonArray("recipients")) {
            if ("Ann Athlete".equals(r.getAsJsonObject().get("name").getAsString())) {
                return r.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    @Test
    public void messageShowsHeaderAndContentAndResendsToTheFailedRecipient() throws Exception {
        View message = openSentMessage();
        List<String> shown = texts(message);
        assertTrue(shown.toString(), shown.contains("Training moved"));
        assertTrue(shown.contains("Hello"));
        // The first text in the view is the sender line: a name followed by the address in
        // parentheses.
        assertTrue(shown.toString(), shown.get(0).startsWith("Carl Coach (coach"));
        // Each recipient is written as a name with the address in angle brackets. The recipient
        // without an address shows <null>.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("To: Ann Athlete<null>, Carl Coach<coach")));
        assertTrue(shown.toString(), shown.contains("plan.txt\n5 B"));

        message.findViewById(R.id.messageHeaderErrorIcon).performClick();
        idle();
        // The confirmation is kept so its positive button can be pressed after the profile has
        // changed underneath it.
        AlertDialog confirm = ((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue(dialogTexts().contains("Resend message?"));
        // Ann's e-mail is added meanwhile, as the profile editor uploads it.
        MemberProfile ann = null;
        // The profile is changed while the confirmation is open, so the resend must use the
        // address that exists when it is confirmed, not when the dialog opened.
        for (MemberProfile profile : SyncUtils.executeApiCall(API.get().clubMemberProfiles(mClub.getApiId()))) {
            if ("Ann".equals(profile.getFirstName())) ann = profile;
        }
        ann.setEmail("ann@club.test");
        SyncUtils.executeApiCall(API.post().memberProfiles(mClub.getApiId(), Collections.singletonList(ann)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        // The server now lists the recipient who previously failed as sent.
        assertEquals("sent", annOnServer());
        // The message is reloaded from the local model by the fragment's message id, so the check
        // covers the stored copy and not just the screen.
        Message stored = (Message) new MessageModelImpl().loadById(
                ((MessageFragment) findFragment(((FragmentActivity) message.getContext()).getSupportFragmentManager(),
                        MessageFragment.class)).getMessage().getId());
        for (MessageRecipient recipient : stored.getRecipients()) {
            // Every stored recipient, including the one that had already succeeded, must read SENT
            // after the resend.
            assertEquals(MessageRecipient.MessageRecipientStatus.SENT, recipient.getStatus());
        }
    }

    @Test
    public void failedRecipientsAreListedAndResendNeedsANetwork() throws Exception {
        View message = openSentMessage();
        message.findViewById(R.id.messageHeaderErrorIcon).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The recipient without an address is listed with <null> in place of the address.
        assertTrue(texts(dialogs.get(dialogs.size() - 2).getWindow().getDecorView()).contains("Ann Athlete<null>"));

        // With no active network info the app sees no connection, so the confirmed resend below
        // fails at once.
        shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        message.findViewById(R.id.messageHeaderErrorIcon).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("The message could not be sent", ShadowToast.getTextOfLatestToast());
        // The failed resend leaves the recipient marked failed on the server.
        assertEquals("failed", annOnServer());
    }
}
