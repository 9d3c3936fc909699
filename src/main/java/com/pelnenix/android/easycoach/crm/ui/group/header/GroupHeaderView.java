/*
 * Display contract for the group header: name, formatted counts, a picture given as a URL or as
 * bytes or a placeholder, enabled state, the delete confirmation and closing the screen.
 */
package com.pelnenix.android.easycoach.crm.ui.group.header;

import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;

public interface GroupHeaderView extends GroupBaseView {

	void showPicturePlaceholder();
	void initPicture(String url);
	void initPicture(byte[] bytes);
	void initName(String name);
	void initMembersCount(String membersCount);
	void initCoachesCount(String coachesCount);

	void showDeleteGroupDialog(AlertDialogBuilder.AlertDialogListener alertDialogListener);
	void close();

	void enableFields(boolean enable);
}
