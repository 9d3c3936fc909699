/*
 * Names the admin presenter; it adds nothing to the coaches presenter contract.
 */
package com.pelnenix.android.easycoach.settings.ui.club.admins;

import com.pelnenix.android.easycoach.settings.ui.club.coaches.ClubCoachesPresenter;

public interface ClubAdminsPresenter extends ClubCoachesPresenter {
}
