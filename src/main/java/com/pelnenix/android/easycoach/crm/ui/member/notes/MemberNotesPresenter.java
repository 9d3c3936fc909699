/*
 * Calls the notes fragment makes on its presenter: load notes for a club, show them, add a note,
 * build a note's popup menu.
 */
package com.pelnenix.android.easycoach.crm.ui.member.notes;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.pelnenix.android.easycoach.crm.data.MemberNote;

public interface MemberNotesPresenter {

    void loadData(long clubId);

    void presentData();

    void addNote();

    PopupMenu createOverflowPopUpMenu(Context context, View anchor, MemberNote note);
}
