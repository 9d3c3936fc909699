/*
 * Queries the device's contacts data table in the background and turns the rows into a list of
 * Member objects, one for each distinct name. doInBackground runs one query whose sort order puts
 * structured-name rows first. parseCursorToMap uses those rows to create a PhoneContact for each
 * contact id, then fills in phone, email and photo from the rows that follow. An RxJava chain then
 * removes duplicates, filters and converts the result. Subclasses get the list in onPostExecute on
 * the main thread; the list is null when the query returns no cursor.
 */
package com.pelnenix.android.easycoach.pickers.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.text.TextUtils;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

abstract class LoadPhoneContactsTask extends AsyncTask<Void, Void, List<Member>> {

    /**
     * Weak, so a pending task does not keep the context alive; doInBackground reads it once, at
     * the start.
     */
    private WeakReference<Context> contextRef;

    public LoadPhoneContactsTask(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    protected List<Member> doInBackground(Void... voids) {
        ContentResolver cr = contextRef.get().getContentResolver();

        String[] projection = {
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.MIMETYPE,
                StructuredName.GIVEN_NAME,
                StructuredName.FAMILY_NAME,
                getPhoneNumberColumn(),
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                StructuredName.PHOTO_URI
        };

        // Keeps only rows that have a display name and one of the four MIME types bound by
        // selectionArgs.
        String selection = Utils.format("%1$s IS NOT NULL AND (%2$s = ? OR %2$s = ? OR %2$s = ? OR %2$s = ?)",
                ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE);

        String[] selectionArgs = {
                StructuredName.CONTENT_ITEM_TYPE,
                Phone.CONTENT_ITEM_TYPE,
                Email.CONTENT_ITEM_TYPE,
                Photo.CONTENT_ITEM_TYPE
        };

        // Structured-name rows sort before every other kind, and then rows sort by display name.
        // parseCursorToMap depends on this so that each contact is in the map before its phone,
        // email or photo rows arrive.
        String sortOrder = Utils.format("CASE %s WHEN '%s' THEN 0 ELSE 1 END ASC, %s ASC",
                ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE, ContactsContract.Data.DISPLAY_NAME);

        Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, sortOrder);

        if (cursor != null) {
            // Insertion order preserves the display-name order of the name rows; the row count
            // only sets the capacity, since a contact can span several rows.
            Map<Long, PhoneContact> contactsMap = new LinkedHashMap<>(cursor.getCount());

            parseCursorToMap(cursor, contactsMap);

            // distinct keeps the first contact for each concatenated lastName+firstName key, so
            // two contacts with the same names collapse into one. filter then drops contacts whose
            // first and last names are both empty.
            return Observable.from(contactsMap.values())
                    .distinct(new Func1<PhoneContact, String>() {
                        @Override
                        public String call(PhoneContact contact) {
                            return contact.lastName + contact.firstName;
                        }
                    })
                    .filter(new Func1<PhoneContact, Boolean>() {
                        @Override
                        public Boolean call(PhoneContact contact) {
                            return !TextUtils.isEmpty(contact.lastName) || !TextUtils.isEmpty(contact.firstName);
                        }
                    })
                    .map(new Func1<PhoneContact, Member>() {
                        @Override
                        public Member call(PhoneContact contact) {
                            return contact.toMember();
                        }
                    })
                    .toList()
                    .toBlocking()
                    .first();
        }
        return null;
    }

    private static String getPhoneNumberColumn() {
        return Phone.NORMALIZED_NUMBER;
    }

    /**
     * Parses contact data from cursor to Map<contact_id, PhoneContact> and closes cursor
     */
    private void parseCursorToMap(Cursor cursor, Map<Long, PhoneContact> map) {

        while (cursor.moveToNext()) {
            long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
            String mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

            if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // If a contact id has a second name row, it replaces the earlier PhoneContact
                // before any other data is attached.
                map.put(contactId, new PhoneContact(
                        contactId,
                        cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME)),
                        cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME))));
            } else {
                PhoneContact contact = map.get(contactId);
                // Phone, email or photo rows whose contact had no name row are skipped.
                if (contact == null) {
                    continue;
                }

                // When a contact has several phone or email rows, the last one read wins.
                switch (mimeType) {
                    case Photo.CONTENT_ITEM_TYPE:
                        contact.photoUri = cursor.getString(cursor.getColumnIndex(StructuredName.PHOTO_URI));
                        break;
                    case Email.CONTENT_ITEM_TYPE:
                        contact.email = cursor.getString(cursor.getColumnIndex(Email.ADDRESS));
                        break;
                    case Phone.CONTENT_ITEM_TYPE:
                        contact.phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
                        break;
                }
            }
        }
        // The cursor is closed here, so callers must not use it after this method returns.
        cursor.close();
    }
}
