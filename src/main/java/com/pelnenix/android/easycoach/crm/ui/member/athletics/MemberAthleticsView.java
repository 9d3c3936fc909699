/*
 * Lists what the athletics presenter needs from its screen, on top of the base member view and
 * progress methods: setting each field's text, opening a date picker and toggling whether fields
 * can be edited.
 */
package com.pelnenix.android.easycoach.crm.ui.member.athletics;

import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

public interface MemberAthleticsView extends MemberBaseView, MvpProgressView {

    void initPlayerNo(String playerNo);

    void initCompetitionCategory(String competitionCategory);

    void initLicenceNo(String licenceNo);

    void initSportsHistory(String sportsHistory);

    void initLicenceExpirationDate(String licenceExpirationDate);

    /**
     * month runs from 1 to 12, as the presenter takes it from LocalDate.getMonthOfYear.
     */
    void showLicenceExpirationDatePicker(int year, int month, int dayOfMonth);

    void enableEdit(boolean enabled);
}
