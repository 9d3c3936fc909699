/*
 * Declares the calls the athletics fragment makes on its presenter: loading data, opening the
 * input for each field, receiving a picked date and applying pasted values.
 */
package com.pelnenix.android.easycoach.crm.ui.member.athletics;

public interface MemberAthleticsPresenter {

    /**
     * Loads member data to view.
     */
    void loadData();

    /**
     * Presents member data to view
     */
    void presentData();

    void showPlayerNoInput(String headline, String label);

    void showLicenceNoInput(String headline, String label);

    void showCompetitionCategoryInput(String headline, String label);

    void pickLicenceExpirationDate();

    /**
     * month runs from 1 to 12; the fragment adds one to the picker's zero-based month before
     * calling.
     */
    void onLicenceExpirationDateSet(int year, int month, int dayOfMonth);

    void showSportsHistoryInput(String headline, String label);

    void pasteLicenceNo(String value);

    void pasteSportHistory(String value);
}
