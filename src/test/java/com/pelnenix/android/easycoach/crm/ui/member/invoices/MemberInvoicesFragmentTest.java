/*
 * Drives a member's Payments tab in a club marked as paid, checking what the screen shows against
 * invoices seeded straight into the test server's store. `openPaid` does the shared setup in a
 * fixed order: mark the club paid, download its apps, optionally revoke the user's rights, then
 * open Ann's member screen on the Payments tab. `invoice` builds the JSON the store keeps for one
 * invoice with a single item row. One test checks the year view, the balance, the status filter
 * and the details dialog; the other checks that a refused request leads to the placeholder.
 */
package com.pelnenix.android.easycoach.crm.ui.member.invoices;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.ClubAppPlaceholderFragment;
import com.pelnenix.android.easycoach.invoicing.data.InvoiceStatus;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Year;
import java.util.Arrays;
import java.util.List;

import standin.PaidClubs;

import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.athlete;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.clubApiId;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.open;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.openJuniors;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A member's invoices and balance by year, in a paid club (test code bills the member on the stand-in). */
public class MemberInvoicesFragmentTest extends AppTestCase {

    /**
     * The club is marked paid on the server before its apps are downloaded, so the downloaded app
     * list already reflects the paid state; rights are revoked before the member screen opens, so
     * the tab's first request is already refused.
     */
    private static MemberFragment openPaid(EasyCoachMainActivity main, boolean rights) throws Exception {
        PaidClubs.markClubPaid(sServer.getStore(), clubApiId());
        ClubService.downloadClubApps(app(), PrefUtils.loadSelectedClub());
        if (!rights) sServer.getStore().revokeRights(clubApiId(), PrefUtils.getUserApiId());
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Payments");
        return ann;
    }

    /**
     * Invoice and due date are the same given date, and the single item carries the whole price,
     * so the item total equals the invoice total.
     */
    private static JsonObject invoice(String number, String date, double price, double paid, String item) {
        JsonObject invoice = new JsonObject();
        invoice.addProperty("invoice_no", number);
        invoice.addProperty("invoice_date", date);
        invoice.addProperty("due_date", date);
        invoice.addProperty("final_price", price);
        invoice.addProperty("paid_amount", paid);
        // Paid status is derived from the amounts: 50 paid of 50 gives true, 0 paid of 30 gives
        // false.
        invoice.addProperty("is_paid", paid >= price);
        JsonObject row = new JsonObject();
        row.addProperty("name", item);
        row.addProperty("final_price", price);
        JsonArray items = new JsonArray();
        items.add(row);
        invoice.add("items", items);
        return invoice;
    }

    @Test
    public void paidClubShowsTheYearsUnpaidInvoicesTheBalanceAndAnInvoicesDetails() throws Exception {
        // Dates are built from the current year, so the default year view matches whenever the
        // test runs.
        int year = Year.now().getValue();
        EasyCoachMainActivity main = openJuniors();
        long ann = athlete("Ann Athlete").getApiId();
        // A-1 is fully paid this year and A-2 is unpaid this year; A-0 is unpaid but dated in the
        // previous year, so it only counts where years are not filtered.
        sServer.getStore().addInvoice(clubApiId(), ann, invoice("A-1", year + "-01-15", 50, 50, "Summer camp"));
        sServer.getStore().addInvoice(clubApiId(), ann, invoice("A-2", year + "-02-15", 30, 0, "Kit"));
        sServer.getStore().addInvoice(clubApiId(), ann, invoice("A-0", (year - 1) + "-12-15", 20, 0, "Old kit"));
        MemberFragment member = openPaid(main, true);
        // Opening the tab must fetch the member's invoicing summary from the server rather than
        // build it locally.
        assertTrue(sServer.getRequests().contains("GET club/" + clubApiId() + "/crm/members/" + ann + "/invoicing/summary"));
        View root = member.getContentFragment().getView();
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains(String.valueOf(year)));
        // -50 matches the unpaid 30 of A-2 plus the unpaid 20 of A-0, so the expected balance
        // takes in last year's debt and not only the year on show.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("Balance: -50")));
        ListView list = root.findViewById(R.id.memberInvoicesList);
        // The default filter leaves one row: A-2 is the only unpaid invoice of this year, since
        // A-1 is paid and A-0 is from last year.
        assertEquals(1, list.getAdapter().getCount());
        // Robolectric does not lay out list rows by itself; populating them makes the row texts
        // readable.
        shadowOf(list).populateItems();
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("Kit", "Unpaid")));

        ((Spinner) root.findViewById(R.id.memberInvoicesStatusPicker)).setSelection(InvoiceStatus.ALL.ordinal());
        // The spinner's selection reaches the list only after the main looper runs.
        idle();
        // With every status shown there are two rows, A-1 and A-2, because A-0 is still excluded
        // by the year.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 opens A-1, so the list puts the later-dated A-2 first.
        shadowOf(list).performItemClick(1);
        idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(texts(details.getWindow().getDecorView()).contains("Invoice A-1"));
    }

    @Test
    public void forbiddenByTheServerShowsThePlaceholder() throws Exception {
        // Without rights, the server refuses the summary request.
        MemberFragment ann = openPaid(openJuniors(), false);
        // The refusal swaps the tab's content for the placeholder fragment, which offers a Refresh
        // action.
        assertTrue(ann.getContentFragment().getChildFragmentManager().getFragments().get(0) instanceof ClubAppPlaceholderFragment);
        assertTrue(texts(ann.getView()).containsAll(Arrays.asList("Payments are hidden",
                "You don't have permission to see this member's payments.", "Refresh")));
    }
}
