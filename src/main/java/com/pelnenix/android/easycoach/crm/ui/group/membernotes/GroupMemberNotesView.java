/*
 * View contract for the group notes screen: take the loaded member list, refresh after edits, and
 * show a delete confirmation whose buttons go to the given listener.
 */
package com.pelnenix.android.easycoach.crm.ui.group.membernotes;

import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.data.MemberInfo;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;

import java.util.List;

public interface GroupMemberNotesView extends GroupBaseView {

	void initNotesList(List<MemberInfo> members);
	void updateAdapter();

	void showConfirmDeleteDialog(AlertDialogBuilder.AlertDialogListener alertDialogListener);
}
