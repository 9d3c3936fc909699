/*
 * Presents one club member's profile. loadData reads the selected club, then presentData pushes
 * every profile field and the edit and delete permissions to the view. Each editor (name,
 * birthday, gender, text fields) opens a dialog whose callback writes the value into the shared
 * member profile, refreshes that one view field and saves the profile through the inherited
 * saveMemberProfile. Deletion runs in two steps: a confirmation dialog, then a background task
 * that sends a delete request to the server and, on success, removes the member locally and closes
 * the screen.
 */
package com.pelnenix.android.easycoach.crm.ui.member.profile;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.DeleteService;
import com.pelnenix.android.easycoach.crm.data.Gender;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.data.APIHelper;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.data.Constants;
import com.pelnenix.android.easycoach.data.DeleteRequest;
import com.pelnenix.android.easycoach.data.DeleteRequestFactory;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.pickers.GenderPickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.NamePickerDialogFragment;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.utils.Logger;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;
import org.joda.time.Years;

public class MemberProfilePresenterImpl extends MemberBasePresenter implements MemberProfilePresenter, DatePickerDialog.OnDateSetListener {

    private static final String TAG = MemberProfilePresenterImpl.class.getSimpleName();

    /**
     * Selected club id, read from preferences in loadData. confirmDeleteMember and deleteMember
     * use it, so loadData must run before either.
     */
    private long mClubId;

    public MemberProfilePresenterImpl(MemberProfileView v, Member member, ClubMemberRights userRights, MemberModel model, FragmentManager fm) {
        super(v, member, userRights, model, fm);
    }

    @Override
    public MemberProfileView getView() {
        return (MemberProfileView) super.getView();
    }

    @Override
    public void loadData() {
        mClubId = PrefUtils.loadSelectedClub();

        presentData();
    }

    @Override
    public void presentData() {
        // enable edit
        getView().enableEdit(getMember().isUser() || getUserRights().canEditProfiles(), !getMember().isUser());
        // enable delete
        getView().enableDelete(!getMember().isUser() && getUserRights().canManageAthletes(), getMember().isPuppet());

        // init name
        getView().initName(getMember().getProfile().getFullName());
        // init gender
        getView().initGender(getMember().getProfile().getGender());
        // init school
        getView().initSchool(getMember().getProfile().getSchool());
        // init school class
        getView().initSchoolClass(getMember().getProfile().getSchoolClass());
        // init work
        getView().initWork(getMember().getProfile().getWork());
        // init work profession
        getView().initWorkProfession(getMember().getProfile().getWorkProfession());
        // init birthday
        initBirthday();
        // init national id
        getView().initNationalId(getMember().getProfile().getNationalId());
        // init nationality
        getView().initNationality(getMember().getProfile().getNationality());
    }

    /**
     * Formats the stored ISO birthday as dd.MM.yyyy and computes the age in whole years. An empty
     * or unparseable value gives a null string and age 0, and the view is still called.
     */
    private void initBirthday() {
        String birthdayString = null;
        int age = 0;

        if (!TextUtils.isEmpty(getMember().getProfile().getBirthday())) {
            try {
                LocalDate birthday = LocalDate.parse(getMember().getProfile().getBirthday());
                birthdayString = birthday.toString("dd.MM.yyyy");
                // yearsBetween counts only completed years, so someone whose birthday falls
                // tomorrow still shows last year's age, e.g. 29 rather than 30.
                age = Years.yearsBetween(birthday, LocalDate.now()).getYears();
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "Could not parse birthday date: " + getMember().getProfile().getBirthday(), e);
            }
        }

        getView().initBirthday(birthdayString, age);
    }

    @Override
    public void showNameInput() {
        // The dialog starts from the current first and last names.
        NamePickerDialogFragment namePicker = NamePickerDialogFragment.newInstance(R.string.dialog_picker_member_name, getMember().getProfile().getFirstName(), getMember().getProfile().getLastName());
        namePicker.setOnNameSetListener(new NamePickerDialogFragment.OnNameSetListener() {
            @Override
            public void onNameSet(String firstName, String lastName) {
                getMember().getProfile().setFirstName(firstName);
                getMember().getProfile().setLastName(lastName);
                // The member's display name is kept in step with the profile's full name, so both
                // names must be set before this line.
                getMember().setName(getMember().getProfile().getFullName());

                // Two saves: the member record through the model, then the profile. The header
                // event lets views showing the name refresh.
                getModel().saveChanges(getMember());
                saveMemberProfile();

                getView().initName(getMember().getProfile().getFullName());
                bus().post(new BusEvents.BusEventMemberHeaderDataChanged());
            }
        });
        namePicker.show(getFragmentManager());
    }

    @Override
    public void pickBirthday() {
        // Start date for the picker is the stored birthday if it parses, otherwise today minus
        // Constants.DEFAULT_BIRTHDAY_YEARS.
        LocalDate date = null;
        if (!TextUtils.isEmpty(getMember().getProfile().getBirthday())) {
            try {
                date = LocalDate.parse(getMember().getProfile().getBirthday());
            } catch (IllegalArgumentException e) {
                Logger.e(TAG, "Could not parse birthday date: " + getMember().getProfile().getBirthday(), e);
            }
        }
        if (date == null) {
            date = LocalDate.now().minusYears(Constants.DEFAULT_BIRTHDAY_YEARS);
        }

        // The picker takes zero-based months while LocalDate uses 1 to 12, hence the minus one;
        // March (3) is passed as 2.
        DatePickerDialog datePicker = DatePickerDialog.newInstance(this, date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
        // The maximum date is now, so later days cannot be picked; onDateSet still checks the
        // value.
        datePicker.setMaxDate(Calendar.getInstance());
        datePicker.showYearPickerFirst(true);

        getView().showDatePicker(datePicker);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        LocalDate today = LocalDate.now();
        // Adds one back to the zero-based month, so 2 becomes March.
        LocalDate date = new LocalDate(year, monthOfYear + 1, dayOfMonth);
        if (date.isBefore(today)) {
            getMember().getProfile().setBirthday(date.toString("yyyy-MM-dd"));
            saveMemberProfile();

            // Reformats the birthday and recomputes the age from the newly stored value.
            initBirthday();
            bus().post(new BusEvents.BusEventMemberHeaderDataChanged());
        } else {
            getView().showBirthdayInFutureError();
        }
    }

    @Override
    public void pickGender() {
        GenderPickerDialogFragment genderPicker = GenderPickerDialogFragment.newInstance();
        genderPicker.setOnGenderSetListener(new GenderPickerDialogFragment.OnGenderSetListener() {
            @Override
            public void onGenderSet(Gender gender) {
                // Only a different gender triggers a view update and a save; picking the current
                // one does nothing.
                if (getMember().getProfile().getGender() != gender) {
                    getMember().getProfile().setGender(gender);

                    getView().initGender(gender);
                    saveMemberProfile();
                }
            }
        });
        genderPicker.show(getFragmentManager());
    }


    @Override
    public void showNationalIdInput(String title, String hint) {
        // The dialog is pre-filled with the current national id. The chosen value goes through
        // handleNationalIdSet, the same path that pasting uses.
        TextPickerDialogFragment nationalIdPicker = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View v, String value) {
                handleNationalIdSet(value);
            }
        }, title, getMember().getProfile().getNationalId(), hint);
        nationalIdPicker.show(getFragmentManager());
    }

    @Override
    public void showNationalityInput(String title, String hint) {
        // Each text field follows one pattern: write to the profile, update that one field in the
        // view, then save the profile.
        TextPickerDialogFragment nationalityPicker = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View v, String value) {
                getMember().getProfile().setNationality(value);

                getView().initNationality(value);
                saveMemberProfile();
            }
        }, title, getMember().getProfile().getNationality(), hint);
        nationalityPicker.show(getFragmentManager());
    }

    /**
     * Shared by the dialog and by paste. It stores the id as given, shows it and saves the
     * profile.
     */
    private void handleNationalIdSet(String nationalId) {
        getMember().getProfile().setNationalId(nationalId);

        getView().initNationalId(nationalId);
        saveMemberProfile();
    }

    @Override
    public void pasteNationalId(String nationalId) {
        handleNationalIdSet(nationalId);
    }

    @Override
    public void showSchoolInput(String title, String hint) {
        TextPickerDialogFragment schoolPicker = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View v, String value) {
                getMember().getProfile().setSchool(value);

                getView().initSchool(value);
                saveMemberProfile();
            }
        }, title, getMember().getProfile().getSchool(), hint);
        schoolPicker.show(getFragmentManager());
    }

    @Override
    public void showSchoolClassInput(String title, String hint) {
        TextPickerDialogFragment schoolClassPicker = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View v, String value) {
                getMember().getProfile().setSchoolClass(value);

                getView().initSchoolClass(value);
                saveMemberProfile();
            }
        }, title, getMember().getProfile().getSchoolClass(), hint);
        schoolClassPicker.show(getFragmentManager());
    }

    @Override
    public void showWorkInput(String title, String hint) {
        TextPickerDialogFragment workPicker = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View v, String value) {
                getMember().getProfile().setWork(value);

                getView().initWork(value);
                saveMemberProfile();
            }
        }, title, getMember().getProfile().getWork(), hint);
        workPicker.show(getFragmentManager());
    }

    @Override
    public void showWorkProfessionInput(String title, String hint) {
        TextPickerDialogFragment workProfessionPicker = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener() {
            @Override
            public void onValueChanged(View v, String value) {
                getMember().getProfile().setWorkProfession(value);

                getView().initWorkProfession(value);
                saveMemberProfile();
            }
        }, title, getMember().getProfile().getWorkProfession(), hint);
        workProfessionPicker.show(getFragmentManager());
    }

    @Override
    public void confirmDeleteMember() {
        if (!getMember().isUser() && getUserRights().canManageAthletes()) {
            getView().showConfirmDeleteDialog(getMember().isPuppet(), getModel().loadClubName(mClubId));
        }
    }

    @Override
    public void deleteMember() {
        // Network is checked before the task starts; without it nothing is sent and only a message
        // is shown.
        if (NetworkUtils.isNetworkAvailable(App.getContext())) {
            Utils.execute(new DeleteMemberTask(App.getContext(), mClubId, getMember()));
        } else {
            getView().showNetworkUnavailableMessage();
        }
    }

    /**
     * Background delete with a three-state result: null for an unknown error (no club server id or
     * no response), false when the server forbids it, and true once the member is also removed
     * locally.
     */
    private class DeleteMemberTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private long clubId;
        private Member member;

        public DeleteMemberTask(Context context, long clubId, Member member) {
            this.context = context;
            this.clubId = clubId;
            this.member = member;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Progress is shown on the UI thread before work starts and is hidden in onPostExecute
            // on every outcome.
            getView().showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Zero is treated as the club having no server id, so no request is sent.
            long clubApiId = new ClubDAO().loadApiId(clubId);
            if (clubApiId == 0L) {
                return null;
            }
            // One delete request for this member in the club's server id; its endpoint chooses
            // where the one-item list is uploaded.
            DeleteRequest deleteRequest = DeleteRequestFactory.buildFrom(19, member, clubApiId);
            List<DeleteRequest> deleteRequests = new ArrayList<>(1);
            deleteRequests.add(deleteRequest);
            APIHelper apiHelper = DeleteService.uploadDeleteRequest(context, deleteRequest.getEndpoint(), deleteRequests);
            if (apiHelper == null) {
                return null;
            }
            if (apiHelper.isForbidden()) {
                return false;
            }
            // Local removal happens only after a response that is not forbidden, so a refused or
            // failed request leaves local data intact.
            getModel().deleteMember(getMember(), mClubId);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            getView().hideProgress();

            if (success == null) {
                getView().showUnknownErrorMessage();
            } else if (!success) {
                getView().showForbiddenMessage();
            } else {
                // The club structure event lets lists that hold this member reload before the
                // screen closes.
                EventBus.getDefault().post(new BusEvents.BusEventClubStructureChanged());
                getView().close();
            }
        }
    }

}
