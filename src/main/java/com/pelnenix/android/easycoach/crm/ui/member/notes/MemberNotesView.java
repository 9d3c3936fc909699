/*
 * Callbacks the notes presenter makes on its screen: set the notes list, confirm a delete through
 * a listener, and refresh the shown list.
 */
package com.pelnenix.android.easycoach.crm.ui.member.notes;

import com.pelnenix.android.easycoach.crm.data.MemberNote;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;

import java.util.List;

public interface MemberNotesView extends MemberBaseView {
    void initNotes(List<MemberNote> notes);

    void showConfirmDeleteDialog(AlertDialogBuilder.AlertDialogListener listener);

    void updateAdapter();
}
