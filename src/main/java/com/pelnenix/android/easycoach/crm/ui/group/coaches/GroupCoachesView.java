/*
 * View contract for the coaches list, identical to the members view.
 */
package com.pelnenix.android.easycoach.crm.ui.group.coaches;

import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersView;

public interface GroupCoachesView extends GroupMembersView {

}
