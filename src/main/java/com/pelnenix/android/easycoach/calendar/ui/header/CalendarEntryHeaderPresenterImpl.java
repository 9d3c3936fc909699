/*
 * Extends the base header presenter for calendar entries. After the name and color are shown, a
 * background task counts the entry's invitees and participants and then passes both counts to the
 * view. The accessors narrow the view, item and model to entry types, relying on the types the
 * constructor accepts.
 */
package com.pelnenix.android.easycoach.calendar.ui.header;

import android.os.AsyncTask;

import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;
import com.pelnenix.android.easycoach.utils.Utils;

public abstract class CalendarEntryHeaderPresenterImpl extends CalendarBaseObjectHeaderPresenterImpl implements CalendarEntryHeaderPresenter {

    public CalendarEntryHeaderPresenterImpl(CalendarEntryHeaderView view, CalendarEntry entry, CalendarEntryModel<? extends CalendarEntry> model) {
        super(view, entry, model);
    }

    @Override
    public void presentData() {
        super.presentData();
        // Every call starts a new count task, so each reload refreshes the counts as well.
        Utils.execute(new LoadHeaderMembersCountTask());
    }

    @Override
    public CalendarEntry getBaseObject() {
        return (CalendarEntry) super.getBaseObject();
    }

    @Override
    public CalendarEntryHeaderView getView() {
        return (CalendarEntryHeaderView) super.getView();
    }

    @Override
    public CalendarEntryModel<? extends CalendarEntry> getModel() {
        return (CalendarEntryModel) super.getModel();
    }

    /**
     * The fields are written in doInBackground and read in onPostExecute; AsyncTask orders these
     * two steps, so the counts are visible when they are read.
     */
    private class LoadHeaderMembersCountTask extends AsyncTask<Void, Void, Void> {
        private int inviteesCount;
        private int participantsCount;

        @Override
        protected Void doInBackground(Void... params) {
            // Both lists are loaded by the entry's id, and only their sizes are kept.
            inviteesCount = getModel().loadInvitees(getBaseObject().getId(), true).size();
            participantsCount = getModel().loadParticipants(getBaseObject().getId(), true).size();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread, so it can update the view directly.
            getView().initParticipants(participantsCount);
            getView().initInvitees(inviteesCount);
        }
    }

}
