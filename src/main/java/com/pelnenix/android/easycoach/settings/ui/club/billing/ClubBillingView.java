/*
 * Billing view contract that adds nothing beyond the shared club view.
 */
package com.pelnenix.android.easycoach.settings.ui.club.billing;

import com.pelnenix.android.easycoach.settings.ui.club.ClubBaseView;

public interface ClubBillingView extends ClubBaseView {
}
