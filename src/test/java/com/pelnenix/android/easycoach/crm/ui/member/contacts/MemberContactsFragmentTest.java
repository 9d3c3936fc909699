package com.pelnenix.android.easycoach.crm.ui.member.contacts;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelnenix.android.easycoach.AppTestCase;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.BusEvents;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.athlete;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.clubApiId;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.open;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.openJuniors;
import static com.pelnenix.android.easycoach.crm.ui.member.MemberFragmentTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J66: a member's contacts, added, edited and uploaded. */
public class MemberContactsFragmentTest extends AppTestCase {

    @Test
    public void addedAndEditedContactIsUploadedTheAthletesOwnCannotBeDeleted() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Contacts");
        View root = ann.getContentFragment().getView();
        assertFalse(root.findViewById(R.id.memberContactsMemberContactView).findViewById(R.id.memberContactDeleteButton).isShown());

        root.findViewById(R.id.memberContactsAddContactButton).performClick();
        idle();
        ViewGroup others = root.findViewById(R.id.memberContactsOtherContactsContainer);
        assertEquals(1, others.getChildCount());
        View mary = others.getChildAt(0);
        mary.findViewById(R.id.memberContactName).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.namePickerFirstName)).setText("Mary");
        ((EditText) dialog.findViewById(R.id.namePickerLastName)).setText("Athlete");
        dialog.findViewById(R.id.saveButton).performClick();
        idle();
        mary.findViewById(R.id.memberContactEmail).performClick();
        idle();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textPickerValue)).setText("mary@home.test");
        dialog.findViewById(R.id.saveButton).performClick();
        idle();
        runServices();
        assertTrue(texts(mary).contains("Mary Athlete"));
        String server = sServer.getStore().describeClub(clubApiId()).toString();
        assertTrue(server, server.contains("\"email\":\"mary@home.test\""));

    }

    @Test
    public void atMostFiveOtherContactsAndAnEmptyOneGoesWithoutAsking() throws Exception {
        EasyCoachMainActivity main = openJuniors();
        MemberFragment ann = open(main, new BusEvents.BusEventMemberSelected(athlete("Ann Athlete"), false));
        tab(ann, "Contacts");
        View root = ann.getContentFragment().getView();
        View add = root.findViewById(R.id.memberContactsAddContactButton);
        ViewGroup others = root.findViewById(R.id.memberContactsOtherContactsContainer);
        add.performClick();
        idle();
        add.performClick();
        idle();
        assertEquals("Please check the contact details", ShadowToast.getTextOfLatestToast());
        assertEquals(1, others.getChildCount());
        Dialog before = ShadowDialog.getLatestDialog();
        others.getChildAt(0).findViewById(R.id.memberContactDeleteButton).performClick();
        idle();
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(0, others.getChildCount());

        for (int i = 0; i < 5; i++) {
            add.performClick();
            idle();
            others.getChildAt(i).findViewById(R.id.memberContactName).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.namePickerFirstName)).setText("Kin" + i);
            dialog.findViewById(R.id.saveButton).performClick();
            idle();
        }
        assertEquals(5, others.getChildCount());
        assertFalse(add.isShown());
    }
}
