/*
 * Declares how notes on a club member are created, listed for one member, saved and deleted.
 */
package com.pelnenix.android.easycoach.crm.model;

import com.pelnenix.android.easycoach.crm.data.MemberNote;

import java.util.List;

public interface MemberNoteModel extends CrmBaseModel<MemberNote> {
    void deleteNote(MemberNote memberNote);

    MemberNote createNote(long clubId, long memberId, String content, boolean authorIsAdmin);

    List<MemberNote> loadForMember(long clubId, long memberId);
}
