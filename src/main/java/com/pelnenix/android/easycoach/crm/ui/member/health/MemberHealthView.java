/*
 * Screen operations the presenter drives: date pickers given a 1-based month, text editors
 * prefilled with the current value, row setters that take null for missing dates, and an edit
 * toggle. Progress display comes from MvpProgressView.
 */
package com.pelnenix.android.easycoach.crm.ui.member.health;

import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;

public interface MemberHealthView extends MemberBaseView, MvpProgressView
{
    void showLastCheckupDatePicker(int year, int month, int day);
    void showNextCheckupDatePicker(int year, int month, int day);
    void showMedicalCommentInput(String comment);
    void showAllergiesInput(String allergies);

    void initLastCheckupDate(String datetime);
    void initNextCheckupDate(String datetime);
    void initAllergies(String allergies);
    void initComment(String comment);

    void enableEdit(boolean enable);
}
