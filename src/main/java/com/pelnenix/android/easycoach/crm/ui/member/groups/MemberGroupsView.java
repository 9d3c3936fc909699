/*
 * Declares a view interface that adds no methods to MemberBaseView.
 */
package com.pelnenix.android.easycoach.crm.ui.member.groups;

import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;

public interface MemberGroupsView extends MemberBaseView {

}
