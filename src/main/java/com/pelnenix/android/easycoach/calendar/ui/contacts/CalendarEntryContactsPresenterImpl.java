/*
 * Loads the entry's invitees in a background task, pairs each with its contact records, caches the
 * result and hands it to the view. mMemberInfos stays null until the first load finishes. Until
 * then openSearch does nothing and loadData starts a load; after that, loadData reuses the cache.
 * Email and phone requests reach the view only when the address or number passes validation.
 * Cancelling a search clears the filter, and the completion listener then leaves search mode and
 * presents the list again.
 */
package com.pelnenix.android.easycoach.calendar.ui.contacts;

import android.os.AsyncTask;
import android.widget.Filter;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInvitee;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryInviteeLink;
import com.pelnenix.android.easycoach.calendar.model.CalendarBaseObjectModel;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CalendarEntryContactsPresenterImpl<T extends CalendarEntry> extends CalendarBaseObjectBasePresenter<T> implements CalendarEntryContactsPresenter {

    /**
     * Cache of the loaded rows; null means loading has not finished yet.
     */
    private List<MemberInfo> mMemberInfos;

    private final Filter.FilterListener mFilterListener = new Filter.FilterListener() {
        @Override
        public void onFilterComplete(int count) {
            // Runs after the filter has restored the full list; it leaves search mode and then
            // presents the cached list again, which installs a fresh adapter.
            getView().toggleSearchMode(false);
            if (mMemberInfos != null) {
                presentData(mMemberInfos);
            }
        }
    };

    public CalendarEntryContactsPresenterImpl(CalendarEntryContactsView view, T calendarEntry, CalendarBaseObjectModel<T> model) {
        super(view, calendarEntry, model);
    }

    @Override
    public void loadData() {
        // Only the first call, or a call made before the load has finished, starts a background
        // load; later calls, such as after the view is recreated, reuse the cache.
        if (mMemberInfos == null) {
            Utils.execute(new LoadInviteesTask(getBaseObject()));
        } else {
            presentData(mMemberInfos);
        }
    }

    private void presentData(List<MemberInfo> memberInfos) {
        getView().initContacts(memberInfos);
    }

    @Override
    public void sendEmail(Contact contact) {
        // An invalid or missing email is ignored without any message; callPhone treats phone
        // numbers the same way.
        if (Utils.isEmailValid(contact.getEmail())) {
            getView().sendEmail(contact.getEmail());
        }
    }

    @Override
    public void callPhone(Contact contact) {
        if (Utils.isPhoneValid(contact.getPhone())) {
            getView().callPhoneNumber(contact.getPhone());
        }
    }

    @Override
    public void onSearchQueryChanged(String query) {
        getView().filterContactsList(query);
    }

    @Override
    public void openSearch() {
        if (mMemberInfos != null) {
            getView().toggleSearchMode(true);
        }
    }

    @Override
    public void cancelSearch() {
        getView().removeContactsListFilter(mFilterListener);
    }

    private class LoadInviteesTask extends AsyncTask<Void, CalendarEntry, List<MemberInfo>> {

        private T calendarEntry;

        private LoadInviteesTask(T calendarEntry) {
            this.calendarEntry = calendarEntry;
        }

        @Override
        protected List<MemberInfo> doInBackground(Void... params) {
            // An entry that is null or not yet saved (id 0) yields an empty list without querying
            // the model.
            if (calendarEntry == null || calendarEntry.getId() == 0) return new ArrayList<>();
            Map<Long, MemberInfo> defaultInviteesMap = loadDefaultParticipants(calendarEntry);
            List<MemberInfo> defaultInvitees = new ArrayList<>(defaultInviteesMap.values());
            // Sorts by MemberInfo's natural ordering; the output rows follow this order.
            Collections.sort(defaultInvitees);
            // Loads contacts only for the invitee member ids, which are the map keys.
            List<Contact> contacts = getModel().loadContacts(new ArrayList<>(defaultInviteesMap.keySet()));
            List<MemberInfo> memberInfoList = new ArrayList<>(defaultInviteesMap.size());
            for (final MemberInfo memberInfo : defaultInvitees) {
                // Each invitee scans the contacts that are still unused, and a matched contact is
                // removed, so each contact yields at most one row. An invitee with no matching
                // contact yields no row, and one with two matching contacts yields two.
                ListIterator<Contact> iterator = contacts.listIterator();
                while (iterator.hasNext()) {
                    Contact contact = iterator.next();
                    if (contact.getMemberId() == memberInfo.getMember().getId()) {
                        // Invalid email addresses and phone numbers are cleared before the contact
                        // reaches a row.
                        if (!Utils.isEmailValid(contact.getEmail())) {
                            contact.setEmail(null);
                        }
                        if (!Utils.isPhoneValid(contact.getPhone())) {
                            contact.setPhone(null);
                        }
                        // An athlete contact is attached to the invitee's own row, keeping its
                        // status and comment. Any other contact becomes its own row with no
                        // member, default status and an empty comment, which is why the adapter
                        // filter falls back to the contact's full name.
                        if (contact.isAthlete()) {
                            memberInfo.setContact(contact);
                            memberInfoList.add(memberInfo);
                        } else {
                            memberInfoList.add(new MemberInfo(null, contact, CalendarEntryInvitee.InviteeStatus.DEFAULT, ""));
                        }
                        iterator.remove();
                    }
                }
            }
            return memberInfoList;
        }

        protected Map<Long, MemberInfo> loadDefaultParticipants(T calendarEntry) {
            Map<Long, MemberInfo> defaultInviteesMap = new LinkedHashMap<>();
            List<CalendarEntryInviteeLink> invitees = getModel().loadInvitees(calendarEntry.getId(), true);
            for (CalendarEntryInviteeLink inviteeLink : invitees) {
                // Keyed by member id in a LinkedHashMap, so if two links share a member id the
                // later one replaces the earlier entry while keeping the first one's position.
                defaultInviteesMap.put(inviteeLink.getMemberId(), new MemberInfo(inviteeLink.getMember(), inviteeLink.getStatus(), inviteeLink.getComment()));
            }
            return defaultInviteesMap;
        }

        @Override
        protected void onPostExecute(List<MemberInfo> memberInfos) {
            super.onPostExecute(mMemberInfos);
            // The cache is set before presenting, so later loadData and openSearch calls see the
            // loaded list.
            mMemberInfos = memberInfos;
            presentData(memberInfos);
        }
    }

    private Map<Long, MemberInfo> prepareDefaultInvitees(List<Member> members) {
        if (Utils.isEmpty(members)) return new LinkedHashMap<>();

        Map<Long, MemberInfo> infoMap = new LinkedHashMap<>(members.size());
        for (Member member : members) {
            if (infoMap.get(member.getId()) == null) {
                infoMap.put(member.getId(), new MemberInfo(member, null, CalendarEntryInvitee.InviteeStatus.DEFAULT, ""));
            }
        }
        return infoMap;
    }

    protected T getCalendarEntry() {
        return getBaseObject();
    }

    @Override
    protected CalendarEntryContactsView getView() {
        // The cast holds because the constructor accepts only a CalendarEntryContactsView and
        // passes it to the base class.
        return (CalendarEntryContactsView) super.getView();
    }

    @Override
    public CalendarEntryModel<?> getModel() {
        return (CalendarEntryModel<?>) super.getModel();
    }
}
