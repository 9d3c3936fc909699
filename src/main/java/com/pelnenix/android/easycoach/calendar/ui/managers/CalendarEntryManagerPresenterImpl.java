/*
 * Loads a calendar entry's managers on a background task, keeps them as the current list and
 * creator, and shows them in the view. Picker edits are compared with that list. A changed list is
 * rebuilt into manager records with the creator flagged, saved, and announced on the bus as a
 * header change.
 */
package com.pelnenix.android.easycoach.calendar.ui.managers;

import android.os.AsyncTask;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManager;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntryManagerLink;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.calendar.ui.CalendarBaseObjectBasePresenter;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalendarEntryManagerPresenterImpl<T extends CalendarEntry> extends CalendarBaseObjectBasePresenter<T> implements CalendarEntryManagerPresenter {

    /**
     * Null until the load task finishes, so pickManagers does nothing before then.
     */
    private List<Member> mOriginalManagers;
    /**
     * Written by the background task and read on the main thread when opening the picker or
     * rebuilding records.
     */
    private Member mCreator;

    public CalendarEntryManagerPresenterImpl(CalendarEntryManagersView view, T entry, CalendarEntryModel<T> model) {
        super(view, entry, model);
    }

    @Override
    public void loadData() {
        // With no view or no entry, no task starts and the list stays null.
        if (getView() != null && getCalendarEntry() != null) {
            getView().enableEdit(getCalendarEntry().userCanEdit());
            Utils.execute(new LoadManagersTask(getCalendarEntry().getId()));
        }
    }

    @Override
    public void presentData() {
        getView().initManagers(mOriginalManagers);
    }

    @Override
    public void openManager(Member member) {
        EventBus.getDefault().post(new BusEvents.BusEventMemberSelected(member, false, true));
    }

    @Override
    public void pickManagers() {
        if (mOriginalManagers != null) {
            // A copy, so picker edits cannot alter the list compared in onManagersPicked.
            getView().showManagersPicker(new ArrayList<>(mOriginalManagers), mCreator);
        }
    }

    @Override
    public void onManagersPicked(List<Member> managers) {
        // Compared in order, element by element, so the same members reordered still count as a
        // change and cause a save.
        if (!managers.equals(mOriginalManagers)) {
            mOriginalManagers = new ArrayList<>(managers);
            List<CalendarEntryManager> calEntryManagers = new ArrayList<>(managers.size());
            for (Member m: managers) {
                // The creator is matched by id; with no known creator every record is flagged
                // false.
                boolean isCreator = mCreator != null && m.getId() == mCreator.getId();
                calEntryManagers.add(new CalendarEntryManager(m, isCreator));
            }
            getCalendarEntry().setManagers(calEntryManagers);
            saveBaseObject();
        }
        // Runs even when nothing changed, so the view is re-initialised with the current list.
        presentData();
    }

    @Override
    protected void saveBaseObject() {
        super.saveBaseObject();
        bus().post(new BusEvents.BusEventCalendarEntryHeaderDataChanged());
    }

    @Override
    public CalendarEntryModel<? extends CalendarEntry> getModel() {
        return (CalendarEntryModel<? extends CalendarEntry>) super.getModel();
    }

    @Override
    protected CalendarEntryManagersView getView() {
        return (CalendarEntryManagersView) super.getView();
    }

    public CalendarEntry getCalendarEntry() {
        return (CalendarEntry) super.getBaseObject();
    }

    private class LoadManagersTask extends AsyncTask<Void, CalendarEntry, List<Member>> {

        private long entryId;

        private LoadManagersTask(long entryId) {
            this.entryId = entryId;
        }

        @Override
        protected List<Member> doInBackground(Void... params) {
            List<Member> managersList = new ArrayList<>();
            // For id 0 no links are read: the list holds just the creator from loadEntryCreator,
            // or is empty when that is null.
            if (entryId == 0) {
                mCreator = getModel().loadEntryCreator();
                if (mCreator != null) {
                    managersList.add(mCreator);
                }
            } else {
                // Members keep their load order; a link marked as creator also sets mCreator and
                // the entry's creator record, and the last such link wins.
                for (CalendarEntryManagerLink manager: getModel().loadManagers(entryId, true)) {
                    managersList.add(manager.getMember());
                    if (manager.isCreator()) {
                        mCreator = manager.getMember();
                        getCalendarEntry().setCreator(new CalendarEntryManager(manager));
                    }
                }
            }

            return managersList;
        }

        @Override
        protected void onPostExecute(List<Member> members) {
            super.onPostExecute(members);
            // On the main thread, the copy replaces the shared list before the view is refreshed.
            mOriginalManagers = new ArrayList<>(members);
            presentData();
        }
    }

}
