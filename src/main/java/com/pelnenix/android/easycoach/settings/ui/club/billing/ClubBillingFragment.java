/*
 * Declares a billing screen class with no members or behavior.
 */
package com.pelnenix.android.easycoach.settings.ui.club.billing;

public class ClubBillingFragment {
}
