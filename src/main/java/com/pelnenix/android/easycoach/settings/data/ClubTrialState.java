package com.pelnenix.android.easycoach.settings.data;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * Simple class to hold trial information for specific club
 */
public class ClubTrialState {

    private final boolean isTrial;

    private final boolean isExpired;

    private final int daysLeft;

    public ClubTrialState(LocalDate trialExpirationDate, LocalDate currentDate) {

        if (trialExpirationDate == null){
            // No expiration date means there is no trial at all.
            isTrial = false;
            isExpired = false;
            daysLeft = 0;

        } else {
            isTrial = true;

            // Whole days from currentDate to the expiration date. Expiring on the 13th and checked
            // on the 10th gives 3. On the day itself it gives 0, which is not yet expired. The day
            // after gives -1.
            daysLeft = Days.daysBetween(currentDate, trialExpirationDate).getDays();

            isExpired = daysLeft < 0;
        }
    }

    public boolean isTrial() {
        return isTrial;
    }

    public boolean isExpired() {
        return isExpired;
    }

    /**
     * This value will make sense only if {@link #isTrial} returns true and
     * {@link #isExpired()} returns false;
     */
    public int getDaysLeft() {
        return daysLeft;
    }
}
