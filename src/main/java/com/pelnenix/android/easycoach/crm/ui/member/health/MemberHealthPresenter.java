/*
 * Actions the health fragment calls on its presenter: load, open an editor for each of the four
 * fields, and accept edited values to store and save.
 */
package com.pelnenix.android.easycoach.crm.ui.member.health;

public interface MemberHealthPresenter
{
    void loadData();

    void pickLastCheckupDate();
    void pickNextCheckupDate();
    void showAllergiesInput();
    void showMedicalCommentInput();
    /**
     * The month is 1-based, with January as 1; the fragment converts the picker's 0-based month
     * before calling.
     */
    void onLastCheckupDateSet(int year, int month, int day);
    void onNextCheckupDateSet(int year, int month, int day);
    void onAllergiesChanged(String allergies);
    void onCommentChanged(String comment);
    void presentData();
}
