/*
 * Screen contract for a member profile: the presenter fills each field through the init methods,
 * toggles edit and delete, shows dialogs, progress and errors, and calls close after a deletion.
 */
package com.pelnenix.android.easycoach.crm.ui.member.profile;

import com.pelnenix.android.easycoach.crm.data.Gender;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBaseView;
import com.pelnenix.android.easycoach.interfaces.MvpProgressView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public interface MemberProfileView extends MemberBaseView, MvpProgressView {

    void close();

    /**
     * The second flag is true only for other members.
     */
    void enableEdit(boolean showEdit, boolean showEditImage);

    void enableDelete(boolean showDelete, boolean puppet);

    void initName(String name);

    void initGender(Gender gender);

    void initSchool(String school);

    void initSchoolClass(String schoolClass);

    void initWork(String work);

    void initWorkProfession(String workProfession);

    /**
     * The birthday is dd.MM.yyyy or null, and the age is then 0.
     */
    void initBirthday(String birthday, int age);

    void initNationalId(String nationalId);

    void initNationality(String nationality);

    void showConfirmDeleteDialog(boolean puppet, String clubName);

    void showNetworkUnavailableMessage();

    void showUnknownErrorMessage();

    void showForbiddenMessage();

    void showBirthdayInFutureError();

    void showDatePicker(DatePickerDialog datePicker);

}
