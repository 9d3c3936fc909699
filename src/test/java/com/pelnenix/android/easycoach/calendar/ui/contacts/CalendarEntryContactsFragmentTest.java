/*
 * Checks that a coach who is invited to a coming workout of a paid club is then listed in its
 * Contacts tab. The test reads Contacts while it is empty, goes back and opens Invitees, ticks the
 * first group in the picker and saves, then goes back again and reads Contacts. runServices runs
 * after the save so the invitation is processed before Contacts is read again.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.EntryTestCase;
import com.pelnenix.android.easycoach.calendar.ui.entry.CalendarEntryFragment;
import com.pelnenix.android.easycoach.fragments.SelectCalendarEntryInviteesFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The contacts of an entry's invitees. */
public class CalendarEntryContactsFragmentTest extends EntryTestCase {

    @Test
    public void invitedCoachIsAmongTheContacts() throws Exception {
        startMain();
        // The club is paid before the workout is opened.
        payClub();
        CalendarEntryFragment screen = open(workout(false));
        assertTrue(texts(((Fragment) tab(screen, "Contacts")).requireView()).contains("No contacts"));
        mMain.onBackPressed();
        idle();
        Fragment invitees = tab(screen, "Invitees");
        // Services run before the edit button is clicked.
        runServices();
        invitees.requireView().findViewById(R.id.calendarEntryInviteeEditInvitees).performClick();
        idle();
        SelectCalendarEntryInviteesFragment picker = find(SelectCalendarEntryInviteesFragment.class);
        // the first group: the admins and coaches
        ((ExpandableListView) picker.requireView().findViewById(R.id.selectMembersList)).performItemClick(null, 0, 0);
        picker.requireView().findViewById(R.id.saveButton).performClick();
        idle();
        // Sends the saved invitees before Contacts is read.
        runServices();
        mMain.onBackPressed();
        idle();
        Fragment contacts = tab(screen, "Contacts");
        ListView list = contacts.requireView().findViewById(R.id.calendarEntryContactsList);
        assertTrue(rows(list).contains("Carl Coach"));
    }
}
