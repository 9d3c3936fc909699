/*
 * Actions the contacts screen forwards to its presenter: loading data, email and phone requests,
 * and opening, changing or cancelling a search.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import com.pelnenix.android.easycoach.crm.data.Contact;

public interface CalendarEntryContactsPresenter {
    void loadData();

    void sendEmail(Contact contact);

    void callPhone(Contact contact);

    void onSearchQueryChanged(String query);

    void openSearch();

    void cancelSearch();
}
