/*
 * Callbacks the members presenter drives on its screen: showing the member list, switching the
 * edit action on or off, opening the member picker, and reporting network, unknown and forbidden
 * failures. Progress display comes from MvpProgressView.
 */
package com.pelnenix.android.easycoach.crm.ui.group.members;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.ui.group.GroupBaseView;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

import java.util.List;

public interface GroupMembersView extends GroupBaseView, MvpProgressView {

    void initMembers(List<Member> data);

    void enableMembersListEdit(boolean enabled);

    void showGroupMembersPickerDialog(List<Member> members, long currentGroupId);

    void showNetworkUnavailableMessage();

    void showUnknownErrorMessage();

    void showForbiddenMessage();

}
