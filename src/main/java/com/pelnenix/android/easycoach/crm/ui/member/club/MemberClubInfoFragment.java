/*
 * Shows and edits a member's club details (groups, how they can help, member-since date,
 * heard-from source, other sports, internal id and two comments) as label/value rows. Once the
 * view exists it finds the enclosing MemberFragment, builds a MemberClubInfoPresenterImpl from
 * that fragment's member, rights and model, and asks it to load data. The presenter then pushes
 * values back through the init methods and opens inputs and pickers through the show methods. Taps
 * on rows and pasted clipboard values are routed by view id to matching presenter calls, and the
 * date and heard-from pickers report their results back to the presenter.
 */
package com.pelnenix.android.easycoach.crm.ui.member.club;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.MemberProfile;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.crm.ui.member.MemberView;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

public class MemberClubInfoFragment extends EasyCoachBaseFragment implements MemberClubInfoView {

    protected LabelValueView mClubGroupsView;
    protected LabelValueView mCanHelpView;
    protected LabelValueView mHeardFromView;
    protected LabelValueView mMemberSinceDateView;
    protected LabelValueView mOtherSportsView;
    protected LabelValueView mInternalIdView;
    protected LabelValueView mOtherCommentView;
    protected LabelValueView mInvoicingCommentView;
    protected Button mRequestProfileDataButton;
    protected View mProgressBar;
    protected View mRequestProfileDataLayout;

    private MemberClubInfoPresenter mPresenter;
    /**
     * Rows toggled together by enableEdit; the groups row is not in this list and stays disabled
     * from initViews.
     */
    List<View> mEditableFields;

    @Override
    public int getContentView() {
        return R.layout.fragment_member_club;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mClubGroupsView = view.findViewById(R.id.memberProfileGroups);
        mCanHelpView = view.findViewById(R.id.memberClubCanHelp);
        mMemberSinceDateView = view.findViewById(R.id.memberClubMemberSinceDate);
        mHeardFromView = view.findViewById(R.id.memberClubHeardFrom);
        mOtherSportsView = view.findViewById(R.id.memberClubOtherSports);
        mInternalIdView = view.findViewById(R.id.memberClubInternalId);
        mOtherCommentView = view.findViewById(R.id.memberClubOtherComment);
        mInvoicingCommentView = view.findViewById(R.id.memberClubInvoicingComment);
        mProgressBar = view.findViewById(R.id.memberProgressBar);
        mRequestProfileDataButton = view.findViewById(R.id.memberRequestProfileData);
        mRequestProfileDataLayout = view.findViewById(R.id.memberRequestProfileDataLayout);

        mEditableFields = new ArrayList<>();
        mEditableFields.add(mCanHelpView);
        mEditableFields.add(mMemberSinceDateView);
        mEditableFields.add(mHeardFromView);
        mEditableFields.add(mOtherSportsView);
        mEditableFields.add(mInternalIdView);
        mEditableFields.add(mOtherCommentView);
        mEditableFields.add(mInvoicingCommentView);

        // The MemberFragment is looked up as the parent or the grandparent fragment; only when one
        // is found are the presenter created, the rows styled and the data loaded.
        MemberFragment memberFragment = null;
        if (getParentFragment() instanceof MemberFragment) {
            memberFragment = (MemberFragment) getParentFragment();
        } else if (getParentFragment() != null && getParentFragment().getParentFragment() instanceof MemberFragment) {
            memberFragment = (MemberFragment) getParentFragment().getParentFragment();
        }
        if (memberFragment != null) {
            mPresenter = new MemberClubInfoPresenterImpl(this, memberFragment.getMember(), memberFragment.getUserRights(),
                    memberFragment.getModel(), requireActivity().getSupportFragmentManager());

            initViews();
            mPresenter.loadData();
        }

        // Every editable row shares one click handler that dispatches on view id, while the groups
        // row gets no listener.
        mCanHelpView.setOnClickListener(this::handleLabelValueClick);
        mInvoicingCommentView.setOnClickListener(this::handleLabelValueClick);
        mOtherCommentView.setOnClickListener(this::handleLabelValueClick);
        mInternalIdView.setOnClickListener(this::handleLabelValueClick);
        mHeardFromView.setOnClickListener(this::handleLabelValueClick);
        mMemberSinceDateView.setOnClickListener(this::handleLabelValueClick);
        mOtherSportsView.setOnClickListener(this::handleLabelValueClick);
        mRequestProfileDataButton.setOnClickListener(v -> handleProfileDataRequestClick());
    }

    /**
     * Reports this screen to logging as the MEMBER_CLUB page load event.
     */
    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MEMBER_CLUB.toEvent();
    }

    /**
     * Styling only: the groups row is made read-only, and it and five text rows wrap over several
     * lines, while the member-since and internal-id rows stay single line.
     */
    private void initViews() {

        mClubGroupsView.disable();
        mClubGroupsView.setMultiline();
        mHeardFromView.setMultiline();
        mCanHelpView.setMultiline();
        mOtherSportsView.setMultiline();
        mOtherCommentView.setMultiline();
        mInvoicingCommentView.setMultiline();
    }

    @Override
    public void initMemberSince(String value) {
        mMemberSinceDateView.setValue(value);
    }

    @Override
    public void initCanHelp(String value) {
        mCanHelpView.setValue(value);
    }

    @Override
    public void initOtherSports(String value) {
        mOtherSportsView.setValue(value);
    }

    /**
     * Months cross here between two bases: the presenter uses 1-based months and the picker
     * 0-based ones. March arrives as 3, the picker opens on 2, and a chosen month 2 goes back to
     * the presenter as 3.
     */
    @Override
    public void showMemberSinceDatePicker(int year, int month, int day) {
        if (isAlive) {

            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                    mPresenter.onMemberSinceDateSet(year, monthOfYear + 1, dayOfMonth);
                }
            }, year, month - 1, day);
            datePickerDialog.show(requireActivity().getFragmentManager(), datePickerDialog.getClass().getSimpleName());
        }
    }

    /**
     * Options are listed in enum declaration order, so the tapped position indexes values()
     * directly to recover the chosen source.
     */
    @Override
    public void showHeardFromPicker(MemberProfile.MemberProfileClub.MemberClubHeardFrom initialSelection) {
        List<String> optionList = new ArrayList<>();
        for (MemberProfile.MemberProfileClub.MemberClubHeardFrom heardFrom : MemberProfile.MemberProfileClub.MemberClubHeardFrom.values()) {
            optionList.add(getString(heardFrom.getDisplayRes()));
        }

        ArrayAdapter<String> optionListAdapter = new ArrayAdapter<>(requireActivity(), R.layout.simple_list_item, optionList);

        AlertDialogBuilder.newInstance(requireContext(), 0, 0, R.string.cancel)
                .setAdapter(optionListAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.onClubHeardFromSet(MemberProfile.MemberProfileClub.MemberClubHeardFrom.values()[which]);
                    }
                })
                .show();
    }

    /**
     * Joins the source's display text with the free-text description wrapped by the "(%s)"
     * pattern, for example "Friend (neighbour)". Without a source only the wrapped description
     * remains, and with neither a source nor a description the row gets null.
     */
    @Override
    public void initHeardFrom(MemberProfile.MemberProfileClub.MemberClubHeardFrom heardFrom, String heardFromOtherDescription) {
        String value = heardFrom == null ? null : Res.string(heardFrom.getDisplayRes());
        if (!TextUtils.isEmpty(heardFromOtherDescription)) {
            value = (value == null ? "" : value + " ") + Utils.format("(%s)", heardFromOtherDescription);
        }
        mHeardFromView.setValue(value);
    }

    @Override
    public void initInternalId(String value) {
        mInternalIdView.setValue(value);
    }

    @Override
    public void initInvoicingComment(String value) {
        mInvoicingCommentView.setValue(value);
    }

    @Override
    public void initOtherComment(String value) {
        mOtherCommentView.setValue(value);
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {
        Toaster.showShort(requireActivity(), R.string.changes_automatically_saved);
    }

    /**
     * The row's label is passed as both the title and the message of the input; the member-since
     * row opens the date picker instead of a text input.
     */
    public void handleLabelValueClick(View view) {
        String label = ((LabelValueView) view).getLabel();
        int id = view.getId();
        if (id == R.id.memberClubCanHelp) {
            mPresenter.showCanHelpInput(label, label);
        } else if (id == R.id.memberClubInvoicingComment) {
            mPresenter.showInvoicingCommentInput(label, label);
        } else if (id == R.id.memberClubOtherComment) {
            mPresenter.showOtherCommentInput(label, label);
        } else if (id == R.id.memberClubInternalId) {
            mPresenter.showInternalIdInput(label, label);
        } else if (id == R.id.memberClubHeardFrom) {
            mPresenter.showHeardFromInput(label, label);
        } else if (id == R.id.memberClubMemberSinceDate) {
            mPresenter.pickMemberSince();
        } else if (id == R.id.memberClubOtherSports) {
            mPresenter.showOtherSportsInput(label, label);
        }
    }

    /**
     * Paste is routed for five rows; the heard-from, member-since and groups ids match no branch,
     * so their value is dropped.
     */
    @Override
    public void onClipboardPasteValue(int id, String value) {
        if (id == R.id.memberClubInvoicingComment) {
            mPresenter.pasteInvoicingComment(value);
        } else if (id == R.id.memberClubOtherSports) {
            mPresenter.pasteOtherSports(value);
        } else if (id == R.id.memberClubOtherComment) {
            mPresenter.pasteOtherComment(value);
        } else if (id == R.id.memberClubCanHelp) {
            mPresenter.pasteCanHelp(value);
        } else if (id == R.id.memberClubInternalId) {
            mPresenter.pasteInternalId(value);
        }
    }

    /**
     * The progress bar and the profile-data request button swap places, so the button is hidden
     * while progress shows and returns in hideProgress.
     */
    @Override
    public void showProgress() {
        ViewUtils.setVisibility(mProgressBar, true);
        ViewUtils.setVisibility(mRequestProfileDataButton, false);
    }

    @Override
    public void hideProgress() {
        ViewUtils.setVisibility(mProgressBar, false);
        ViewUtils.setVisibility(mRequestProfileDataButton, true);
    }

    /**
     * editRight applies to every row in mEditableFields at once; rows outside that list are left
     * as they are.
     */
    @Override
    public void enableEdit(boolean editRight) {
        for (View field : mEditableFields) {
            field.setEnabled(editRight);
        }
    }

    /**
     * A groupless member shows the groupless string whatever text was passed in.
     */
    @Override
    public void initGroups(String groupsText, boolean isMemberGroupless) {
        if (isMemberGroupless) {
            groupsText = Res.string(R.string.groupless);
        }
        if (mClubGroupsView != null) {
            mClubGroupsView.setValue(groupsText);
        }
    }

    /**
     * Only the direct parent is checked here, whereas onViewCreated also accepts a grandparent
     * MemberFragment; the request is sent only when that parent implements MemberView.
     */
    void handleProfileDataRequestClick() {
        if (getParentFragment() instanceof MemberView) {
            ((MemberView) getParentFragment()).requestProfileData();
        }
    }
}
