/*
 * A member header view that can also be given an email to show.
 */
package com.pelnenix.android.easycoach.settings.ui.user.header;

import com.pelnenix.android.easycoach.crm.ui.member.header.MemberHeaderView;

public interface UserHeaderView extends MemberHeaderView {
    void initEmail(String email);
}
