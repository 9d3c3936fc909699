/*
 * Reads and writes member profiles keyed by member id rather than by their own row id. loadList
 * turns the query into one or more id selections, runs each against the profile table and merges
 * the rows. It then optionally enriches the same profile objects: contacts through
 * MemberContactDAO, notes through MemberNoteDAO, and picture fields rewritten for upload. A query
 * that carries neither a member id nor a member id list is rejected with IllegalArgumentException
 * before anything is read.
 */
package com.pelnenix.android.easycoach.db.daos;

import android.database.Cursor;

import com.pelnenix.android.easycoach.crm.data.Contact;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.db.mappers.MemberProfileMapper;
import com.pelnenix.android.easycoach.db.queries.MemberNoteQuery;
import com.pelnenix.android.easycoach.db.queries.MemberProfileQuery;
import com.pelnenix.android.easycoach.db.tables.TableMemberProfile;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.database.DAO;
import com.pelnenix.android.library.database.Database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemberProfileDAO extends DAO<MemberProfile, MemberProfileQuery, MemberProfileQuery.MemberProfileQueryBuilder, MemberProfileMapper> {

    @Override
    public String getTable() {
        return "member_profiles";
    }

    @Override
    public MemberProfileMapper newDataMapper() {
        return new MemberProfileMapper();
    }

    @Override
    public MemberProfileQuery.MemberProfileQueryBuilder newQueryBuilder() {
        return new MemberProfileQuery.MemberProfileQueryBuilder();
    }

    /**
     * Profiles are selected by member id, which matches loadById treating its argument as a member
     * id.
     */
    @Override
    public String getSelectionIDColumn() {
        return "member_id";
    }

    @Override
    public void save(MemberProfile profile) {
        // The member id, not the profile's own id, is handed to the inherited save as the key, and
        // whatever that save returns is written back through setId.
        profile.setId(save(getDataMapper().toMap(profile), profile.getMemberId()));
    }

    @Override
    public MemberProfile loadById(long id) {
        // The id passed in is used as a member id, so a caller holding a profile row id will not
        // find it here.
        return load(getQueryBuilder().byMemberId(id).build());
    }

    @Override
    public List<MemberProfile> loadList(MemberProfileQuery query) {
        List<String> selections = new ArrayList<>();
        List<String[]> args = new ArrayList<>();
        // A single member id wins over the id list, and 0 means no single id was set.
        if (query.byMemberId() != 0) {
            selections.add(whereId(query.byMemberId()));
            args.add(whereIdArgs(query.byMemberId()));
        } else if (!Utils.isEmpty(query.byMemberIds())) {
            // split large id lists into batches of 999
            if (query.byMemberIds().size() > 999) {
                // For 2500 ids the loop emits batches 0 to 999 and 999 to 1998, then stops at i =
                // 1998 because 2997 is not below 2500. The last batch covers 1998 to 2500, which
                // is 502 ids. The first loop pass always runs because the list holds more than 999
                // ids. Each pass leaves i below the size, so the last batch holds between 1 and
                // 999 ids. Exactly 1000 ids gives one batch of 999 and one of 1.
                int i = 0;
                while (i + 999 < query.byMemberIds().size()) {
                    List<Long> batch = query.byMemberIds().subList(i, i + 999);
                    selections.add(whereIdIn(batch));
                    args.add(whereIdsArgs(batch));
                    i += 999;
                }
                {
                    List<Long> batch = query.byMemberIds().subList(i, query.byMemberIds().size());
                    selections.add(whereIdIn(batch));
                    args.add(whereIdsArgs(batch));
                }
            } else {
                selections.add(whereIdIn(query.byMemberIds()));
                args.add(whereIdsArgs(query.byMemberIds()));
            }
        } else {
            throw new IllegalArgumentException("Must provide member id(s)");
        }

        List<MemberProfile> result = new ArrayList<>();
        // One database query runs per selection, and rows are appended in batch order.
        for (int i = 0; i < selections.size(); i++) {
            Cursor cursor = Database.query(getTable(), TableMemberProfile.ALL_COLUMNS, selections.get(i), args.get(i),
                    null, null, null);
            result.addAll(getDataMapper().asList(cursor));
        }

        // contacts
        if (!result.isEmpty() && (query.withAddress() || query.withContacts() || query.forUpload())) {
            List<Contact> contacts = new MemberContactDAO().loadList(query);
            for (MemberProfile profile : result)
                for (Contact contact : contacts)
                    if (profile.getMemberId() == contact.getMemberId())
                        if (contact.isAthlete())
                            profile.getNonNullContacts().setAthlete(contact);
                        else {
                            // The others list is created only when the first non-athlete contact
                            // arrives, so a profile with none keeps a null list.
                            if (profile.getNonNullContacts().getOthers() == null)
                                profile.getNonNullContacts().setOthers(new ArrayList<>());
                            profile.getNonNullContacts().getOthers().add(contact);
                        }
        }

        // notes
        if (!result.isEmpty() && query.withNotes() != null) {
            // Every profile gets an empty notes list first, so profiles without notes return an
            // empty list rather than null. The LinkedHashMap keeps the result order for the id
            // list sent to the note query. If two profiles share a member id, only the later one
            // stays in the map and receives notes.
            Map<Long, MemberProfile> map = new LinkedHashMap<>(result.size());
            for (MemberProfile profile : result) {
                map.put(profile.getMemberId(), profile);
                profile.setNotes(new ArrayList<>());
            }
            // Only the member ids come from the profiles; club, author and member options are
            // copied from the nested notes query.
            MemberNoteQuery memberNoteQuery = new MemberNoteQuery.MemberNoteQueryBuilder()
                    .byMemberIds(new ArrayList<>(map.keySet()))
                    .byClubId(query.withNotes().byClubId())
                    .withAuthor(query.withNotes().withAuthor())
                    .withMembers(query.withNotes().withMembers())
                    .build();
            for (MemberNote note : new MemberNoteDAO().loadList(memberNoteQuery)) {
                MemberProfile profile = map.get(note.getMemberId());
                // Notes whose member id matches no loaded profile are dropped.
                if (profile != null)
                    profile.getNotes().add(note);
            }
        }

        if (query.forUpload())
            for (MemberProfile profile : result) {
                // A null picture64 clears the picture, an empty one becomes the marker "delete",
                // and anything else is wrapped as a JPEG data URI. The HD picture is always
                // cleared for upload.
                if (profile.getPicture64() == null)
                    profile.setPicture(null);
                else if (profile.getPicture64().isEmpty())
                    profile.setPicture("delete");
                else
                    profile.setPicture("data:image/jpeg;base64," + profile.getPicture64());
                profile.setPictureHD(null);
            }

        return result;
    }

}
