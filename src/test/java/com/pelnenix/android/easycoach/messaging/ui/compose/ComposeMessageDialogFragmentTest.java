/*
 * Drives the message compose dialog through the app's own screens. compose signs up a club, marks
 * it paid on the test server, runs its download, opens the Messaging tab and clicks an item from
 * its menu. It returns the dialog's window, which the other helpers work on: pickRecipient chooses
 * one recipient in the address book dialog, attach feeds a file back as an activity result, and
 * send presses the save button. The tests then check the latest toast, the club's messages as the
 * server stores them, the outbox list and the SMS credits. compose must run first, because it sets
 * mMain and mClub, which the other helpers read.
 */
package com.pelnenix.android.easycoach.messaging.ui.compose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.API;
import com.pelnenix.android.easycoach.api.SyncUtils;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.messaging.data.AddressBook;
import com.pelnenix.android.easycoach.messaging.ui.addressbook.AddressBookDialogFragment;
import com.pelnenix.android.easycoach.services.ClubDownloadService;
import com.pelnenix.android.easycoach.settings.data.Club;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import standin.PaidClubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Compose and send an e-mail or SMS from the Messaging tab's "+" menu. */
public class ComposeMessageDialogFragmentTest extends AppTestCase {

    /**
     * Main activity opened by compose. pickRecipient finds the address book dialog in its fragment
     * manager, and attach delivers the picked file's result to it.
     */
    private FragmentActivity mMain;
    /**
     * Club signed up by compose. Its server id is used to read back what the server stored.
     */
    private Club mClub;

    /** The address book lives in statics for the process; a dialog left open by a test keeps it. */
    @Before
    public void closeAddressBook() {
        // Each test starts with an empty selection, so the count of one checked in pickRecipient
        // reflects only that test's tap.
        AddressBook.close();
    }

    /** A paid club's Messaging tab; "+" → the item opens the compose dialog. */
    private View compose(int menuItem) throws Exception {
        mClub = signUpClub("Juniors");
        // The club is marked paid before the download, and interval 0 makes the download run even
        // though sign-up just fetched the club, so the local data learns it is paid.
        PaidClubs.markClubPaid(sServer.getStore(), mClub.getApiId());
        ClubDownloadService.start(app(), mClub.getId(), 0);
        runServices();
        mMain = openMain();
        ((TabLayout) mMain.findViewById(R.id.mainTabs)).getTabAt(3).select();
        idle();
        // The menu item is clicked on mMain, so the compose dialog becomes a fragment of that
        // activity's fragment manager.
        shadowOf(mMain).clickMenuItem(menuItem);
        idle();
        // Dialog contents live in their own window rather than in the activity's view tree, so the
        // views are searched from the dialog window's decor view.
        return findFragment(mMain.getSupportFragmentManager(), ComposeMessageDialogFragment.class)
                .getDialog().getWindow().getDecorView();
    }

    /** The address book from the compose dialog: on the tab, taps the name, then "Select". */
    private void pickRecipient(View compose, int tab, String name) {
        compose.findViewById(R.id.composeMessageRecipientsEditButton).performClick();
        idle();
        View book = findFragment(mMain.getSupportFragmentManager(), AddressBookDialogFragment.class)
                .getDialog().getWindow().getDecorView();
        ((ViewPager) book.findViewById(R.id.addressBookViewPager)).setCurrentItem(tab);
        idle();
        View page = ((ViewPager) book.findViewById(R.id.addressBookViewPager)).getChildAt(tab);
        viewWithText(page, name).performClick();
        idle();
        // A count of exactly one proves the tap selected the recipient, and only that one, before
        // Select is pressed.
        assertEquals("1", ((TextView) book.findViewById(R.id.addressBookRecipientCount)).getText().toString());
        book.findViewById(R.id.saveButton).performClick();
        idle();
    }

    private void send(View compose) {
        // The dialog's save button is its send action. When validation fails it shows a toast,
        // which the tests read.
        compose.findViewById(R.id.saveButton).performClick();
        idle();
    }

    /** Picks a file holding "hello" as the e-mail's attachment. */
    private File attach(View compose) throws Exception {
        // The permission is granted first, so the button can go on to start the activity whose
        // result is answered below.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        compose.findViewById(R.id.composeEmailAttachmentButton).performClick();
        idle();
        File file = File.createTempFile("plan", ".txt");
        Files.write(file.toPath(), "hello".getBytes());
        // The file's Uri comes back as the OK result of the activity the button started, the way a
        // file picker returns its choice.
        shadowOf(mMain).receiveResult(shadowOf(mMain).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        return file;
    }

    @Test
    public void emailWithAnAttachmentReachesTheServerAndTheOutbox() throws Exception {
        View compose = compose(R.id.menu_compose_email);
        pickRecipient(compose, 2, "Carl Coach");
        assertTrue(texts(compose).toString(), texts(compose).contains("To: Carl Coach"));

        ((EditText) compose.findViewById(R.id.composeEmailTitle)).setText("Training moved");
        ((EditText) compose.findViewById(R.id.composeEmailContent)).setText("We start at 19:00.");
        File file = attach(compose);
        // The file holds the five bytes of "hello", so its row shows the name, a line break and "5
        // B".
        assertTrue(texts(compose).contains(file.getName() + "\n5 B"));
        send(compose);

        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        JsonObject sent = sServer.getStore().describeClub(mClub.getApiId())
                .getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("Training moved", sent.get("title").getAsString());
        // Only the start is compared, since the stored content may carry text after what was
        // typed.
        assertTrue(sent.get("content").getAsString().startsWith("We start at 19:00."));
        // Compares the first attachment's content as the server stores it, so the attached file's
        // bytes must have reached the server.
        assertEquals("aGVsbG8=", sent.getAsJsonArray("attachments").get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("sent", sent.getAsJsonArray("recipients").get(0).getAsJsonObject().get("status").getAsString());
        // The sent e-mail's title must also appear in the outbox list on the main screen.
        assertTrue(texts(mMain.findViewById(R.id.messagingMessagesList)).contains("Training moved"));
    }

    @Test
    public void emailWhoseAttachmentCannotBeReadIsNotSent() throws Exception {
        View compose = compose(R.id.menu_compose_email);
        pickRecipient(compose, 2, "Carl Coach");
        ((EditText) compose.findViewById(R.id.composeEmailTitle)).setText("Training moved");
        File file = attach(compose);
        // Deleting the attached file makes reading it fail at send time. The send must then abort
        // with a toast and leave the server with no messages.
        assertTrue(file.delete());
        send(compose);

        assertEquals("The message could not be sent", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sServer.getStore().describeClub(mClub.getApiId()).getAsJsonArray("messages").size());
    }

    @Test
    public void emailNeedsRecipientsAndASubject() throws Exception {
        View compose = compose(R.id.menu_compose_email);
        // Recipients are checked before the subject, so with both missing only the recipient
        // prompt appears.
        send(compose);
        assertEquals("Please add at least one recipient", ShadowToast.getTextOfLatestToast());
        pickRecipient(compose, 2, "Carl Coach");
        send(compose);
        assertEquals("Please enter a subject", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sServer.getStore().describeClub(mClub.getApiId()).getAsJsonArray("messages").size());
    }

    @Test
    public void smsIsSentOnlyWhileTheCreditsCoverIt() throws Exception {
        View compose = compose(R.id.menu_compose_sms);
        // The coach gets a phone number, as the profile editor would upload it.
        MemberProfile me = SyncUtils.executeApiCall(API.get().userProfile());
        me.setPhone("+372 5555 0000");
        SyncUtils.executeApiCall(API.post().memberProfiles(mClub.getApiId(), Collections.singletonList(me)));
        pickRecipient(compose, 2, "Carl Coach");
        EditText content = compose.findViewById(R.id.composeSmsContent);
        // The club starts with 100 credits, and the dialog shows them once a recipient is chosen.
        assertTrue(texts(compose).contains("100 SMS credits left"));

        // 101 parts of 153 characters for one recipient: more than the 100 credits.
        content.setText(new String(new char[153 * 100 + 1]).replace('\0', 'a'));
        // The text is 153 × 100 + 1 = 15301 characters, which makes 101 parts of 153 characters.
        // One recipient times 101 credits is more than the 100 left, so sending is disabled.
        assertTrue(texts(compose).contains("Credits per message: 101\nCredits in total: 101"));
        assertFalse(compose.findViewById(R.id.saveButton).isEnabled());

        content.setText("See you at 19:00");
        // The text is 16 characters and fits in one 160-character message, so it costs one credit
        // and the button is enabled again.
        assertTrue(texts(compose).contains("16/160"));
        assertTrue(compose.findViewById(R.id.saveButton).isEnabled());
        send(compose);
        assertEquals("Message sent", ShadowToast.getTextOfLatestToast());
        // 100 credits minus one part sent to one recipient leaves 99 on the server.
        assertEquals(99, sServer.getStore().describeClub(mClub.getApiId()).get("sms_credits").getAsInt());
    }
}
