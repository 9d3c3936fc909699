/*
 * Screen operations the member presenter drives: group header, invalid-input error, contact
 * picker, imported-member chips and moving to the next step.
 */
package com.pelnenix.android.easycoach.signup.ui.members;

import com.pelnenix.android.easycoach.crm.data.Member;

import java.util.List;

public interface SignUpMembersView {
    void showInvalidInputMessage();

    void initGroup(String groupName, String colorString);

    void showContactPicker();

    void initImportedMembers(List<Member> members);

    void goToNextStep();
}
