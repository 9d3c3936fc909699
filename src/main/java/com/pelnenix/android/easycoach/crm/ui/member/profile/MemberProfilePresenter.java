/*
 * Calls the profile screen makes on its presenter: loading data, starting edits of each field, and
 * deleting the member. The menu calls confirmDeleteMember first, and the confirm dialog then calls
 * deleteMember.
 */
package com.pelnenix.android.easycoach.crm.ui.member.profile;

public interface MemberProfilePresenter {
    void loadData();
    void presentData();

    void showNameInput();

    void pickBirthday();
    void pickGender();

    /**
     * The fragment passes the tapped row's label text as both arguments.
     */
    void showNationalIdInput(String currentValue, String initialValue);
    void pasteNationalId(String nationalId);
    void showNationalityInput(String currentValue, String initialValue);

    void showSchoolInput(String currentValue, String initialValue);

    void showWorkInput(String currentValue, String initialValue);
    void showWorkProfessionInput(String currentValue, String initialValue);

    void showSchoolClassInput(String currentValue, String initialValue);

    void confirmDeleteMember();

    void deleteMember();
}
