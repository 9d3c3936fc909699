/*
 * Admin screen view contract, identical to the coaches view with no added methods.
 */
package com.pelnenix.android.easycoach.settings.ui.club.admins;

import com.pelnenix.android.easycoach.settings.ui.club.coaches.ClubCoachesView;

public interface ClubAdminsView extends ClubCoachesView {
}
