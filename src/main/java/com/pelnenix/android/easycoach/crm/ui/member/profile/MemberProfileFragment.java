/*
 * Shows and edits a member's personal details inside a parent MemberFragment, which supplies the
 * member, the rights and the model for the presenter. onViewCreated builds the presenter, adds the
 * athletics, health and club-info child screens for non-staff members, binds the views and then
 * asks the presenter to load. Taps are forwarded to the presenter, which answers through the init,
 * enable and show methods. The delete menu item depends on flags set by enableDelete, which
 * rebuilds the menu.
 */
package com.pelnenix.android.easycoach.crm.ui.member.profile;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Gender;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.crm.ui.member.MemberView;
import com.pelnenix.android.easycoach.crm.ui.member.athletics.MemberAthleticsFragment;
import com.pelnenix.android.easycoach.crm.ui.member.club.MemberClubInfoFragment;
import com.pelnenix.android.easycoach.crm.ui.member.health.MemberHealthFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;
import com.pelnenix.android.library.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MemberProfileFragment extends EasyCoachBaseFragment implements MemberProfileView {

    LabelValueView mNameView;
    LabelValueView mGenderView;
    LabelValueView mBirthdayView;
    LabelValueView mNationalIdView;
    LabelValueView mNationalityView;
    LabelValueView mSchoolView;
    LabelValueView mSchoolClassView;
    LabelValueView mWorkView;
    LabelValueView mWorkProfessionView;
    View mProgressBar;
    Button mRequestProfileDataButton;
    View mRequestProfileDataLayout;

    /**
     * The nine tappable value rows, enabled or disabled together by enableEdit; the request-data
     * button is not among them.
     */
    List<View> mEditableFields;

    private MemberProfilePresenter mPresenter;

    /**
     * Read only in onCreateOptionsMenu, so changes take effect after enableDelete invalidates the
     * menu.
     */
    private boolean mShowDeleteButton;
    private boolean mMemberIsPuppet;

    @Override
    public int getContentView() {
        return R.layout.fragment_member_profile;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The parent must be a MemberFragment, otherwise this cast throws.
        MemberFragment memberFragment = (MemberFragment) getParentFragment();
        // A new presenter is built each time the view is created, so a recreated view never talks
        // to an old presenter.
        mPresenter = new MemberProfilePresenterImpl(this, memberFragment.getMember(), memberFragment.getUserRights(), memberFragment.getModel(), getFragmentManager());

        // The arguments bundle must be present; a missing key reads as false, so the child screens
        // are added.
        boolean isStaffMember = getArguments().getBoolean("staff_member");
        // On restore the child fragment manager brings back the children itself, so adding them
        // again here would duplicate them.
        if (savedInstanceState == null && !isStaffMember) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.memberProfileAthleticsContainer, new MemberAthleticsFragment())
                    .replace(R.id.memberProfileHealthContainer, new MemberHealthFragment())
                    .replace(R.id.memberProfileClubInfoContainer, new MemberClubInfoFragment())
                    .commit();
        }

        // The views must be bound before loadData, because the presenter's callbacks write
        // straight into them.
        initViews();

        mPresenter.loadData();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MEMBER_PROFILE.toEvent();
    }

    /**
     * getView() is non-null here only because this is called from onViewCreated.
     */
    private void initViews() {
        mNameView = ((LabelValueView) getView().findViewById(R.id.memberHeaderName));
        mNameView.setOnClickListener(v -> handleNameClick());

        mGenderView = ((LabelValueView) getView().findViewById(R.id.memberProfileGender));
        mGenderView.setOnClickListener(v -> handleGenderClick());

        mBirthdayView = ((LabelValueView) getView().findViewById(R.id.memberHeaderBirthday));
        mBirthdayView.setOnClickListener(v -> handleBirthdayClick());

        mNationalIdView = ((LabelValueView) getView().findViewById(R.id.memberProfileNationalId));
        mNationalIdView.setOnClickListener(v -> handleNationalIdClick((LabelValueView) v));

        mNationalityView = ((LabelValueView) getView().findViewById(R.id.memberProfileNationality));
        mNationalityView.setOnClickListener(v -> handleNationalityClick((LabelValueView) v));

        mSchoolView = ((LabelValueView) getView().findViewById(R.id.memberProfileSchool));
        mSchoolView.setOnClickListener(v -> handleSchoolClick((LabelValueView) v));

        mSchoolClassView = ((LabelValueView) getView().findViewById(R.id.memberProfileSchoolClass));
        mSchoolClassView.setOnClickListener(v -> handleSchoolClassClick((LabelValueView) v));

        mWorkView = ((LabelValueView) getView().findViewById(R.id.memberProfileWork));
        mWorkView.setOnClickListener(v -> handleWorkClick((LabelValueView) v));

        mWorkProfessionView = ((LabelValueView) getView().findViewById(R.id.memberProfileWorkProfession));
        mWorkProfessionView.setOnClickListener(v -> handleWorkProfessionClick((LabelValueView) v));

        mProgressBar = getView().findViewById(R.id.memberProgressBar);

        mRequestProfileDataButton = ((Button) getView().findViewById(R.id.memberRequestProfileData));
        mRequestProfileDataButton.setOnClickListener(v -> handleProfileDataRequestClick());

        mRequestProfileDataLayout = getView().findViewById(R.id.memberRequestProfileDataLayout);

        mEditableFields = new ArrayList<>(Arrays.asList(mNameView, mGenderView, mBirthdayView, mNationalIdView,
                mNationalityView, mSchoolView, mSchoolClassView, mWorkView, mWorkProfessionView));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (mShowDeleteButton) {
            // The puppet flag chooses only the label; both variants use the same item id, handled
            // in onOptionsItemSelected.
            menu.add(0, R.id.menu_delete, 0, mMemberIsPuppet ? R.string.menu_delete_puppet : R.string.menu_delete_member)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_NEVER)
                    .setIcon(R.drawable.ic_delete_dark);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The delete item is consumed and answers true; any other item goes to the base class.
        if (item.getItemId() == R.id.menu_delete) {
            mPresenter.confirmDeleteMember();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClipboardPasteValue(int viewId, String value) {
        super.onClipboardPasteValue(viewId, value);
        // The base class handles the paste first; here only a paste into the national-id row is
        // passed on.
        if (viewId == R.id.memberProfileNationalId) mPresenter.pasteNationalId(value);
    }

    @Override
    public void initName(String name) {
        mNameView.setValue(name);
    }

    @Override
    public void initBirthday(String birthday, int age) {
        // An age of 0 is treated as unknown. For example, a birthday with age 12 shows as
        // "<birthday> (12)", while age 0 clears the row.
        if (birthday != null && age != 0) {
            mBirthdayView.setValue(Utils.format("%s (%d)", birthday, age));
        } else {
            mBirthdayView.setValue("");
        }
    }

    @Override
    public void initGender(Gender gender) {
        // A null gender clears the row instead of showing stale text.
        if (gender != null) {
            mGenderView.setValue(gender.getDisplayValue());
        } else {
            mGenderView.setValue("");
        }
    }

    @Override
    public void initNationalId(String nationalId) {
        mNationalIdView.setValue(nationalId);
    }

    @Override
    public void initNationality(String nationality) {
        mNationalityView.setValue(nationality);
    }

    @Override
    public void showBirthdayInFutureError() {
        Toaster.showLong(getActivity(), R.string.fragment_member_profile_birthday_future_error);
    }

    @Override
    public void initSchool(String school) {
        mSchoolView.setValue(school);
    }

    @Override
    public void initSchoolClass(String schoolClass) {
        mSchoolClassView.setValue(schoolClass);
    }

    @Override
    public void initWork(String work) {
        mWorkView.setValue(work);
    }

    @Override
    public void initWorkProfession(String workProfession) {
        mWorkProfessionView.setValue(workProfession);
    }

    @Override
    public void enableEdit(boolean value, boolean showRequestDataLayout) {
        for (View field : mEditableFields) {
            field.setEnabled(value);
        }
        // The request-data block is shown or hidden independently of whether the rows are
        // editable.
        ViewUtils.setVisibility(mRequestProfileDataLayout, showRequestDataLayout);
    }

    @Override
    public void enableDelete(boolean value, boolean isPuppet) {
        mShowDeleteButton = value;
        mMemberIsPuppet = isPuppet;
        // Makes the host rebuild the menu, so onCreateOptionsMenu reads the new flags.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void showDatePicker(DatePickerDialog datePickerDialog) {
        // Shown through the activity's framework fragment manager, tagged with the dialog's class
        // name, and only while isAlive.
        if (isAlive) datePickerDialog.show(getActivity().getFragmentManager(), datePickerDialog.getClass().getSimpleName());
    }

    @Override
    public void showConfirmDeleteDialog(boolean isPuppet, String name) {
        String title = Res.string(isPuppet ? R.string.fragment_member_delete_puppet_dialog_title : R.string.fragment_member_delete_member_dialog_title);
        // Only the member message includes the name; the puppet message has no name in it.
        String message = isPuppet ? Res.string(R.string.fragment_member_delete_puppet_dialog_message) : Res.string(R.string.fragment_member_delete_member_dialog_message, name);
        String positiveText = isPuppet ? Res.string(R.string.menu_delete_puppet) : Res.string(R.string.menu_delete_member);
        AlertDialogBuilder.newInstance(getContext(), title, message, positiveText,
                Res.string(R.string.cancel), null, new AlertDialogBuilder.AlertDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        // Deletion runs only on the positive button; cancel does nothing but close
                        // the dialog.
                        mPresenter.deleteMember();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show();
    }

    @Override
    public void close() {
        // Leaves this screen by popping the host activity's back stack, and does so only while
        // isAlive.
        if (isAlive) getBaseActivity().getSupportFragmentManager().popBackStack();
    }

    public void handleNameClick() {
        mPresenter.showNameInput();
    }

    public void handleGenderClick() {
        mPresenter.pickGender();
    }

    public void handleBirthdayClick() {
        mPresenter.pickBirthday();
    }

    public void handleNationalIdClick(LabelValueView view) {
        mPresenter.showNationalIdInput(view.getLabel(), view.getLabel());
    }

    public void handleNationalityClick(LabelValueView view) {
        mPresenter.showNationalityInput(view.getLabel(), view.getLabel());
    }

    void handleSchoolClassClick(LabelValueView view) {
        mPresenter.showSchoolClassInput(view.getLabel(), view.getLabel());
    }

    public void handleSchoolClick(LabelValueView view) {
        mPresenter.showSchoolInput(view.getLabel(), view.getLabel());
    }

    public void handleWorkClick(LabelValueView view) {
        mPresenter.showWorkInput(view.getLabel(), view.getLabel());
    }

    public void handleWorkProfessionClick(LabelValueView view) {
        mPresenter.showWorkProfessionInput(view.getLabel(), view.getLabel());
    }

    void handleProfileDataRequestClick() {
        // The request is handled by the parent fragment, which must implement MemberView,
        // otherwise this cast throws.
        MemberView view = (MemberView) getParentFragment();
        view.requestProfileData();
    }

    @Override
    public void showNetworkUnavailableMessage() {
        // Guarded by isAlive, so a late presenter callback shows nothing once the fragment is
        // gone.
        if (isAlive) NetworkUtils.showNoNetworkConnectionDialog(getContext());
    }

    @Override
    public void showUnknownErrorMessage() {
        Toaster.showShort(getContext(), R.string.unknown_error_something_went_wrong_please_try_again);
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(getActivity(), R.string.changes_automatically_saved);
    }

    @Override
    public void showForbiddenMessage() {
        // Same isAlive guard, so no dialog is built for a detached fragment.
        if (isAlive) AlertDialogBuilder.newInstance(getContext(), R.string.forbidden, R.string.fragment_group_members_manage_forbidden, R.string.close).show();
    }

    @Override
    public void showProgress() {
        // The progress bar and the request button are toggled as a pair, so one of them is visible
        // at a time.
        ViewUtils.setVisibility(mProgressBar, true);
        ViewUtils.setVisibility(mRequestProfileDataButton, false);
    }

    @Override
    public void hideProgress() {
        ViewUtils.setVisibility(mProgressBar, false);
        ViewUtils.setVisibility(mRequestProfileDataButton, true);
    }
}
