/*
 * Callbacks the contacts presenter drives on its screen: installing the list, switching search
 * mode, filtering or clearing the filter with a completion listener, and starting email or phone
 * actions.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import android.widget.Filter;

import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBaseView;
import com.pelnenix.android.easycoach.data.MemberInfo;

import java.util.List;

public interface CalendarEntryContactsView extends CalendarBaseObjectBaseView {
    void initContacts(List<MemberInfo> memberInfos);

    void toggleSearchMode(boolean searchModeEnabled);

    void removeContactsListFilter(Filter.FilterListener filterListener);

    void filterContactsList(String query);

    void sendEmail(String email);

    void callPhoneNumber(String phone);
}
