/*
 * Marks the members presenter contract as used for a group's coaches.
 */
package com.pelnenix.android.easycoach.crm.ui.group.coaches;

import com.pelnenix.android.easycoach.crm.ui.group.members.GroupMembersPresenter;

public interface GroupCoachesPresenter extends GroupMembersPresenter {
}
