/*
 * What the notes screen asks of its presenter: load and then present the data, add a note for a
 * member, and build the overflow menu for one note.
 */
package com.pelnenix.android.easycoach.crm.ui.group.membernotes;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberNote;

public interface GroupMemberNotesPresenter {

	void loadData();
	void presentData();

	void addMemberNote(Member member);
	PopupMenu createOverflowPopUpMenu(Context context, View view, MemberNote memberNote, Member member);
}
