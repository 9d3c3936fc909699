/*
 * Presenter contract for the managers screen: load and show managers, open one member, and run the
 * picker round-trip.
 */
package com.pelnenix.android.easycoach.calendar.ui.managers;

import com.pelnenix.android.easycoach.crm.data.Member;

import java.util.List;

public interface CalendarEntryManagerPresenter {
    void loadData();
    void presentData();
    void openManager(Member member);
    void pickManagers();
    void onManagersPicked(List<Member> managers);
}
