/*
 * Declares a billing presenter contract with no methods.
 */
package com.pelnenix.android.easycoach.settings.ui.club.billing;

public interface ClubBillingPresenter {
}
