/*
 * Converts rows of member addresses to Address objects and back; each row holds country, state,
 * city, zip, street, house and apartment and is linked to its member by member_id. The state
 * column here is a text part of the address, read with getString. In the other mappers, state is
 * an integer.
 */
package com.pelnenix.android.easycoach.db.mappers;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.Address;
import com.pelnenix.android.library.database.DataMapper;

public class MemberAddressMapper extends DataMapper<Address> {

    public MemberAddressMapper() {}

    @Override
    public Address from(Cursor cursor) {
        return new Address(
            getLong(cursor, "_id"),
            getLong(cursor, "member_id"),
            getString(cursor, "country"),
            getString(cursor, "state"),
            getString(cursor, "city"),
            getString(cursor, "zip"),
            getString(cursor, "street"),
            getString(cursor, "house"),
            getString(cursor, "apartment")
        );
    }

    @Override
    public ContentValues toMap(Address address) {
        ContentValues values = new ContentValues();
        // member_id goes through the four-argument insertValueOrNull, the same form the workout
        // mapper uses for its calendar and club location ids, rather than a direct put.
        insertValueOrNull(values, "member_id", address.getMemberId(), true);
        insertValueOrNull(values, "country", address.getCountry());
        insertValueOrNull(values, "state", address.getState());
        insertValueOrNull(values, "city", address.getCity());
        insertValueOrNull(values, "zip", address.getZip());
        insertValueOrNull(values, "street", address.getStreet());
        insertValueOrNull(values, "house", address.getHouse());
        insertValueOrNull(values, "apartment", address.getApartment());
        return values;
    }

}
