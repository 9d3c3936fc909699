/*
 * The actions the profile screen asks for: loading and showing the group's data, opening the
 * editor for each field, and applying text pasted into the name or about field.
 */
package com.pelnenix.android.easycoach.crm.ui.group.profile;

public interface GroupProfilePresenter {

    void loadData();

    void presentData();

    void showNameInput(String title, String message);

    void showPriceInput(String title, String message);

    void showAboutInput(String title, String message);

    void pickColor();

    void pickLevels();

    void pickActivities();

    void pickAcceptingMembers();

    void pickVisibleInWidget();

    void pasteName(String text);

    void pasteAbout(String text);

}
