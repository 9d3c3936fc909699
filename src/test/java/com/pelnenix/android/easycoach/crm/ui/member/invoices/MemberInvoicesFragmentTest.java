package com.pelnenix.android.easycoach.crm.ui.member.invoices;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.api.services.ClubService;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.ClubAppPlaceholderFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.junit.Test;

import java.time.Year;
import java.util.Arrays;
import java.util.List;

import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.athlete;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.clubApiId;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.open;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.openJuniors;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.tab;
import static org.junit.Assert.assertTrue;

/** J71: a member's invoices and balance by year, in a paid club (the stand-in holds no invoices). */
public class MemberInvoicesFragmentTest extends AppTestCase {

    private static MemberFragment openPaid(boolean rights) throws Exception {
        EasyCoachMainActivity main = openJuniors();
        sServer.getStore().markClubPaid(clubApiId());
        ClubService.downloadClubApps(app(), PrefUtils.loadSelectedClub());
        if (!rights) sServer.getStore().revokeRights(clubApiId(), PrefUtils.getUserApiId());
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Payments");
        return ann;
    }

    @Test
    public void paidClubShowsTheYearWithoutInvoices() throws Exception {
        MemberFragment ann = openPaid(true);
        long member = ann.getMember().getApiId();
        assertTrue(sServer.getRequests().contains("GET club/" + clubApiId() + "/crm/members/" + member + "/invoicing/summary"));
        assertTrue(sServer.getRequests().contains("GET club/" + clubApiId() + "/crm/members/" + member + "/invoicing"));
        List<String> shown = texts(ann.getContentFragment().getView());
        assertTrue(shown.toString(), shown.contains(String.valueOf(Year.now().getValue())));
        assertTrue(shown.toString(), shown.contains("No invoices"));
    }

    @Test
    public void forbiddenByTheServerShowsThePlaceholder() throws Exception {
        MemberFragment ann = openPaid(false);
        assertTrue(ann.getContentFragment().getChildFragmentManager().getFragments().get(0) instanceof ClubAppPlaceholderFragment);
        assertTrue(texts(ann.getView()).containsAll(Arrays.asList("Payments are hidden",
                "You don't have permission to see this member's payments.", "Refresh")));
    }
}
