/*
 * Presenter type for the user header; it adds nothing to MemberHeaderPresenter.
 */
package com.pelnenix.android.easycoach.settings.ui.user.header;

import com.pelnenix.android.easycoach.crm.ui.member.header.MemberHeaderPresenter;

public interface UserHeaderPresenter extends MemberHeaderPresenter {
}
