/*
 * Lists the actions the club profile screen asks of its presenter: loading and presenting data,
 * and field edits. Each text field has two calls: one opens an input with a title and initial
 * value, the other accepts a pasted value. Activities, country and default phone area instead each
 * open a picker with no arguments.
 */
package com.pelnenix.android.easycoach.settings.ui.club.profile;

public interface ClubProfilePresenter {

    void loadData();

    void presentData();

    void showNameInput(String title, String initialValue);

    void pasteName(String value);

    void showOnelinerInput(String title, String initialValue);

    void pasteOneliner(String value);

    void showAboutInput(String title, String initialValue);

    void pasteAbout(String value);

    void pickActivities();

    void showPhoneInput(String title, String initialValue);

    void pastePhone(String value);

    void showEmailInput(String title, String initialValue);

    void pasteEmail(String value);

    void showHomepageInput(String title, String initialValue);

    void pasteHomePage(String value);

    void showStreetAddressInput(String title, String initialValue);

    void pasteStreetAddress(String value);

    void showCityInput(String title, String initialValue);

    void pasteCity(String value);

    void pickCountry();

    void showPostalCodeInput(String title, String initialValue);

    void pastePostalCode(String value);

    void showFacebookInput(String title, String initialValue);

    void pasteFacebook(String value);

    void showTwitterInput(String title, String initialValue);

    void pasteTwitter(String value);

    void showGooglePlusInput(String title, String initialValue);

    void pasteGooglePlus(String value);

    void pickDefaultPhoneArea();
}
