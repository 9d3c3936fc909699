/*
 * Stores and loads a member's contacts in the member_contacts table, and writes and reads each
 * contact's address through MemberAddressDAO. Saving runs from save(memberId, contacts) through
 * saveContact, which stamps the type and member id, to save(contact), which writes the address
 * before the inherited contact save. loadList turns the query's single member id or id list into
 * one or more bound selections and runs each one. When addresses are requested, it attaches them
 * in two passes: athlete contacts first take their member's address, then every attached address
 * is reloaded by its own id.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.Address;
import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.data.APIObject;
import com.pelnenix.android.easycoach.db.mappers.MemberContactMapper;
import com.pelnenix.android.easycoach.db.queries.MemberProfileQuery;
import com.pelnenix.android.easycoach.db.tables.TableMemberContact;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemberContactDAO extends APIObjectDAO<Contact, MemberProfileQuery,
		MemberProfileQuery.MemberProfileQueryBuilder, MemberContactMapper> {

	@Override
	public String getTable() {
		return "member_contacts";
	}

	@Override
	public MemberContactMapper newDataMapper() {
		return new MemberContactMapper();
	}

	@Override
	public MemberProfileQuery.MemberProfileQueryBuilder newQueryBuilder() {
		return new MemberProfileQuery.MemberProfileQueryBuilder();
	}

	public void save(final long memberId, final MemberProfile.MemberProfileContacts contacts) {
		if (contacts != null) {
			// The athlete contact is always stored with type ATHLETE; the other contacts keep
			// whatever type they already carry.
			saveContact(memberId, contacts.getAthlete(), Contact.ContactType.ATHLETE);

			if (!Utils.isEmpty(contacts.getOthers())) {
				for (final Contact contact : contacts.getOthers()) {
					saveContact(memberId, contact, contact.getType());
				}
			}
		}
	}

	/**
	 * Null contacts are skipped. A contact whose hasData() is false still has its type and member
	 * id set on the object, but no row is written for it.
	 */
	private void saveContact(final long memberId, final Contact contact, final Contact.ContactType contactType) {
		if (contact != null) {
			contact.setType(contactType);
			contact.setMemberId(memberId);

			if (contact.hasData()) {
				save(contact);
			}
		}
	}

	public void deleteByMemberId(long memberId) {
		// Removes every contact row of the member, whatever its type; address rows are not deleted
		// here.
		final String where = Utils.format("%s=?", "member_id");
		final String[] whereArgs = { String.valueOf(memberId) };
		Database.delete(getTable(), where, whereArgs);
	}

	@Override
	public void delete(APIObject apiObject, long clubId, boolean hardDelete) {
		// Delegates to the parent's four-argument delete with the fixed value 16, in the same
		// position where MemberDAO passes 2 and MemberNoteDAO passes 18.
		super.delete(16, apiObject, clubId, hardDelete);
	}

	@Override
	public void save(final Contact contact) {
		// The address is written before the contact row is saved through the parent class.
		saveContactAddress(contact);
		super.save(contact);
	}

	private void saveContactAddress(final Contact contact) {
		if (contact.getAddress() != null) {
			final MemberAddressDAO memberAddressDao = new MemberAddressDAO();

			// Only the athlete's address is tied to the member. Other contacts' addresses get
			// member id 0, so the member-id match in loadList can only pick up the athlete's
			// address.
			if (contact.isAthlete()) {
				contact.getAddress().setMemberId(contact.getMemberId());
				memberAddressDao.save(contact.getAddress());
			} else {
				contact.getAddress().setMemberId(0);
				memberAddressDao.save(contact.getAddress());
			}
		}
	}

	public String loadEmail(long memberId) {
		// Reads the email of the member's ATHLETE contact; the member id and type value are
		// formatted straight into the WHERE text rather than bound.
		final String selection = Utils.format("%s=%d AND %s='%s'", "member_id", memberId,
				"type", Contact.ContactType.ATHLETE.getValue());
		return getSingleString(getTable(), "email", selection);
	}

	public String loadPhone(long memberId) {
		// Same lookup as loadEmail, but returns the athlete contact's phone column.
		final String selection = Utils.format("%s=%d AND %s='%s'", "member_id", memberId,
				"type", Contact.ContactType.ATHLETE.getValue());
		return getSingleString(getTable(), "phone", selection);
	}

	@Override
	public List<Contact> loadList(MemberProfileQuery query) {
		final List<String> selections = new ArrayList<String>();
		final List<String[]> selectionArgsList = new ArrayList<String[]>();
		final String orderBy = Utils.format("%s ASC", "api_id");

		// A single member id takes precedence over the id list. With neither set, the method
		// throws before any query runs.
		if (query.byMemberId() != 0) {
			final String selection = Utils.format("%s=?", "member_id");
			final String[] selectionArgs = { String.valueOf(query.byMemberId()) };
			selections.add(selection);
			selectionArgsList.add(selectionArgs);
		} else if (!Utils.isEmpty(query.byMemberIds())) {
			// Split the ids into chunks of at most 999 per query
			if (query.byMemberIds().size() > 999) {
				// This keeps each query within SQLite's long-standing 999 bound-parameter limit.
				// For 2100 ids, the loop emits [0,999) and [999,1998), stops when chunkEnd reaches
				// 2997, and the tail after the loop takes the remaining 102 ids [1998,2100).
				final int maxSize = query.byMemberIds().size();
				int chunkStart = 0;
				int chunkEnd = chunkStart + 999;

				while (chunkEnd < maxSize) {
					final List<Long> ids = query.byMemberIds().subList(chunkStart, chunkEnd);
					final String selection = whereIdIn(ids, "member_id");
					final String[] selectionArgs = whereIdsArgs(ids, new String[0]);
					selections.add(selection);
					selectionArgsList.add(selectionArgs);

					chunkStart = chunkEnd;
					chunkEnd = chunkStart + 999;
				}

				final List<Long> ids = query.byMemberIds().subList(chunkStart, maxSize);
				final String selection = whereIdIn(ids, "member_id");
				final String[] selectionArgs = whereIdsArgs(ids, new String[0]);
				selections.add(selection);
				selectionArgsList.add(selectionArgs);
			} else {
				final String selection = whereIdIn(query.byMemberIds(), "member_id");
				final String[] selectionArgs = whereIdsArgs(query.byMemberIds(), new String[0]);
				selections.add(selection);
				selectionArgsList.add(selectionArgs);
			}
		} else {
			throw new IllegalArgumentException("Must provide member id or ids");
		}

		// Results are appended chunk by chunk, so ordering by api_id holds within each chunk but
		// not across chunk boundaries.
		final List<Contact> contacts = new ArrayList<Contact>();

		for (int i = 0; i < selections.size(); i++) {
			final String selection = selections.get(i);
			final String[] selectionArgs = selectionArgsList.get(i);
			final Cursor cursor = Database.query("member_contacts",
					TableMemberContact.ALL_COLUMNS,
					selection, selectionArgs, null, null, orderBy);

			contacts.addAll(getDataMapper().asList(cursor));
		}

		if (!contacts.isEmpty() && (query.withAddress() || query.forUpload())) {
			final MemberAddressDAO memberAddressDao = new MemberAddressDAO();
			// The first pass reuses the same query, so addresses are fetched for the same member
			// id or ids.
			final List<Address> addresses = memberAddressDao.loadList(query);

			for (final Contact contact : contacts) {
				// Only athlete contacts are matched by member id here, and each takes the first
				// matching address before the break.
				if (contact.isAthlete()) {
					for (final Address address : addresses) {
						if (contact.getMemberId() == address.getMemberId()) {
							contact.setAddress(address);
							break;
						}
					}
				}
			}

			// Keyed by address id in insertion order. If two contacts hold the same address id,
			// the later contact replaces the earlier one in the map and misses the refresh below.
			final Map<Long, Contact> contactsMap = new LinkedHashMap<Long, Contact>(contacts.size());

			for (final Contact contact : contacts) {
				if (contact.getAddress() != null) {
					contactsMap.put(contact.getAddress().getId(), contact);
				} else {
					// Contacts left without an address receive an empty Address, so callers of an
					// address-loading query get a non-null address.
					contact.setAddress(new Address());
				}
			}

			if (!contactsMap.isEmpty()) {
				// Second pass: the addresses are reloaded by the collected ids, and each fresh row
				// replaces the address object on the contact that held that id.
				for (final Address address : memberAddressDao.loadList(new MemberProfileQuery.MemberProfileQueryBuilder()
						.byIds(new ArrayList<Long>(contactsMap.keySet())).build())) {
					final Contact contact = contactsMap.get(address.getId());

					if (contact != null) {
						contact.setAddress(address);
					}
				}
			}
		}

		return contacts;
	}

	@Override
	public List<APIObject> loadAPIObjects(long memberId) {
		// The selection carries its own WHERE keyword and keeps only contact rows whose type is
		// NULL for this member.
		final String selection = Utils.format("WHERE %s IS NULL AND %s=%d", "type",
				"member_id", memberId);
		return super.loadAPIObjects(memberId, null, selection);
	}

	@Override
	public int loadState(long memberId) {
		// The state is always reported as 1, whatever member id is passed.
		return 1;
	}
}
