/*
 * Fetches one calendar entry off the main thread. doInBackground asks CalendarService to download
 * the entry identified by club, kind and API id, then looks up the local id for that API id
 * through the model and loads the stored entry. The task result is that entry, or null when no
 * local row maps to the API id.
 */
package com.pelnenix.android.easycoach.crm.data;

import android.content.Context;
import android.os.AsyncTask;

import com.pelnenix.android.easycoach.api.services.CalendarService;
import com.pelnenix.android.easycoach.calendar.data.CalendarEntry;
import com.pelnenix.android.easycoach.calendar.model.CalendarEntryModel;

public class DownloadCalendarEntryTask<T extends CalendarEntry> extends AsyncTask<Void, Void, T> {

    private Context context;
    private long clubId;
    private String kind;
    private long entryApiId;
    private CalendarEntryModel<T> model;

    public DownloadCalendarEntryTask(Context context, long clubId, String kind, long entryApiId, CalendarEntryModel<T> model) {
        this.context = context;
        this.clubId = clubId;
        this.kind = kind;
        this.entryApiId = entryApiId;
        this.model = model;
    }

    @Override
    protected T doInBackground(Void... params) {
        CalendarService.downloadCalendarEntry(context, clubId, kind, entryApiId);
        long id = model.loadIdByApiId(entryApiId);
        // A local id of 0 means no stored row matches the API id, so null is returned instead of
        // loading.
        if (id != 0) {
            return model.loadById(id);
        }
        return null;
    }
}
