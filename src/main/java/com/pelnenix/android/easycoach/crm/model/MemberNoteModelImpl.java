/*
 * Manages notes on club members through MemberNoteDAO, with the current user as the author of new
 * notes. createNote only builds the note in memory; the note reaches the store once saveChanges is
 * called with it.
 */
package com.pelnenix.android.easycoach.crm.model;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.db.daos.MemberDAO;
import com.pelnenix.android.easycoach.db.daos.MemberNoteDAO;
import com.pelnenix.android.easycoach.model.ApiObjectBaseModelImpl;
import com.pelnenix.android.easycoach.services.SyncService;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import java.util.List;

public class MemberNoteModelImpl extends ApiObjectBaseModelImpl<MemberNote> implements MemberNoteModel {

    @Override
    public void deleteNote(MemberNote note) {
        // The club id passed to the delete comes from the note itself.
        new MemberNoteDAO().delete(note, note.getClubId(), false);
    }

    @Override
    public MemberNote createNote(long clubId, long memberId, String content, boolean authorIsAdmin) {
        MemberNote note = new MemberNote(clubId, memberId, content, authorIsAdmin);
        MemberDAO memberDAO = new MemberDAO();
        long userApiId = PrefUtils.getUserApiId();
        // The stored user API id is turned into a local member id and that member is loaded. The
        // note keeps both the member and its name, while the author API id is set directly from
        // preferences.
        Member author = memberDAO.loadById(memberDAO.loadId(userApiId), false);
        note.setAuthor(author);
        note.setAuthorName(author.getName());
        note.setAuthorApiId(userApiId);
        note.setEditable(true);
        return note;
    }

    @Override
    public List<MemberNote> loadForMember(long clubId, long memberId) {
        return new MemberNoteDAO().loadForClubMember(clubId, memberId);
    }

    @Override
    public MemberNote loadById(long noteId) {
        return new MemberNoteDAO().loadById(noteId);
    }

    @Override
    public SyncService.SyncAction getSyncAction() {
        return SyncService.SyncAction.MEMBER_NOTES;
    }

    @Override
    public void saveChanges(MemberNote model) {
        new MemberNoteDAO().save(model);
    }

}
