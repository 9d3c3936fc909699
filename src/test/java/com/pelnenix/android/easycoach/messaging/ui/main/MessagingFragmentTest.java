/*
 * Checks the main screen's Messaging tab against the test server. For an unpaid club, the tab
 * shows a placeholder with no compose menu items and downloads no messages until the placeholder's
 * refresh finds the club paid. For a paid club with two e-mails on the server, the outbox lists
 * both, filters them through the toolbar search, loads two earlier months, and on refresh
 * reconciles the local messages table with the server. messagingDownloads counts the tab's GET
 * requests in the server's log, so each action can be tied to exactly one download.
 */
package com.pelnenix.android.easycoach.messaging.ui.main;

import android.content.ContentValues;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.messaging.data.Message;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.services.ClubDownloadService;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.DateUtils;

import org.joda.time.LocalDate;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.PaidClubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The outbox, the main screen's Messaging tab. */
public class MessagingFragmentTest extends AppTestCase {

    /**
     * Set by openMessaging and read by menuItem, so openMessaging must run before the toolbar menu
     * is queried.
     */
    private FragmentActivity mMain;

    private View openMessaging() throws Exception {
        mMain = openMain();
        ((TabLayout) mMain.findViewById(R.id.mainTabs)).getTabAt(3).select();
        idle();
        return findFragment(mMain.getSupportFragmentManager(), MessagingFragment.class).getView();
    }

    private MenuItem menuItem(int id) {
        // findItem returns null for an id not in the current toolbar menu, which the unpaid test
        // uses to show the compose item is absent.
        return ((EasyCoachMainActivity) mMain).getToolbar().getMenu().findItem(id);
    }

    private int messagingDownloads(Club club) {
        // Counts only requests whose text exactly matches this club's messaging path, so sign-up
        // and app downloads are left out.
        return Collections.frequency(sServer.getRequests(), "GET club/" + club.getApiId() + "/messaging");
    }

    @Test
    public void unpaidClubSeesTheUnlockPlaceholderWhoseRefreshRechecksTheApps() throws Exception {
        Club club = signUpClub("Juniors");
        View messaging = openMessaging();
        assertTrue(texts(messaging).contains("Send e-mails and text messages to your athletes, their families and your coaches."));
        assertNull(menuItem(R.id.menu_compose_email));
        // Zero requests: an unpaid club's tab never asks the server for its messages.
        assertEquals(0, messagingDownloads(club));

        // Paid elsewhere: the placeholder's refresh downloads the club's apps and opens the outbox.
        PaidClubs.markClubPaid(sServer.getStore(), club.getApiId());
        viewWithText(messaging, "Refresh").performClick();
        idle();
        assertFalse(texts(messaging).contains("Send e-mails and text messages to your athletes, their families and your coaches."));
        // The refresh opened the outbox, and that made exactly one messaging download.
        assertEquals(1, messagingDownloads(club));
    }

    @Test
    public void outboxListsSearchesLoadsOlderMonthsAndRefreshes() throws Exception {
        Club club = signUpClub("Juniors");
        PaidClubs.markClubPaid(sServer.getStore(), club.getApiId());
        ClubDownloadService.start(app(), club.getId(), 0);
        runServices();
        sendEmailElsewhere(club, "Training moved", "Carl Coach");
        sendEmailElsewhere(club, "Kit order", "Carl Coach");
        // Both e-mails exist on the server before the tab opens, so they arrive with its first
        // download.
        View messaging = openMessaging();
        View list = messaging.findViewById(R.id.messagingMessagesList);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.contains("Training moved") && shown.contains("Kit order"));

        menuItem(R.id.menu_search_expanded).expandActionView();
        ((SearchView) menuItem(R.id.menu_search_expanded).getActionView()).setQuery("kit", false);
        // The second argument to setQuery is false, so the query is not submitted and the list
        // filters as typed. "kit" still matches "Kit order", as the next two checks show.
        idle();
        assertFalse(texts(list).contains("Training moved"));
        assertTrue(texts(list).contains("Kit order"));
        // Collapsing the search view clears the filter, so the full list returns.
        menuItem(R.id.menu_search_expanded).collapseActionView();
        idle();
        assertTrue(texts(list).contains("Training moved"));

        LocalDate today = LocalDate.now();
        messaging.findViewById(R.id.messagingListLoadMoreButton).performClick();
        idle();
        // One press of load more moves the start of the range to the first day of the month two
        // months before the current one, and the range still ends today. For a day in month M, the
        // label runs from the 1st of M−2 to today.
        assertEquals(DateUtils.shortDate(today.withDayOfMonth(1).minusMonths(2)) + " - "
                        + DateUtils.shortDate(today),
                ((TextView) messaging.findViewById(R.id.messagingListDateRange)).getText().toString());
        // Two downloads in all: the one made when the tab opened, and one for the wider range.
        assertEquals(2, messagingDownloads(club));

        // the server no longer has a stored message (kept here under an id it never gave): the
        // refresh removes it and still brings the new message
        ContentValues unknownId = new ContentValues();
        unknownId.put("api_id", 999999999L);
        // Only the local row's api_id changes, matched by its title. The server still holds that
        // message under its own id.
        Database.update("messages", unknownId, "title=?", new String[]{"Training moved"});
        sendEmailElsewhere(club, "Match on Sunday", "Carl Coach");
        shadowOf(mMain).clickMenuItem(R.id.menu_refresh);
        idle();
        // Messages sent in the same second may come in any order, and only the first rows fit on
        // the screen: the list's messages are read from its adapter (its footer holds none).
        ListAdapter rows = ((ListView) list).getAdapter();
        List<String> titles = new ArrayList<>();
        // Reading the adapter covers rows that are not laid out on screen, and the instanceof
        // check skips the footer entry.
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Message) {
                titles.add(((Message) rows.getItem(i)).getTitle());
            }
        }
        assertTrue(titles.toString(), titles.contains("Match on Sunday"));
        // Exactly one row with the rewritten title shows that the unknown row was removed and the
        // server's copy was stored once.
        assertEquals(titles.toString(), 1, Collections.frequency(titles, "Training moved"));
    }
}
