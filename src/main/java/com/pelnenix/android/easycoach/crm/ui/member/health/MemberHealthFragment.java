/*
 * Shows a member's health details (last and next checkup dates, allergies and a medical comment)
 * in four label-value rows and lets the user edit them through dialogs. onViewCreated binds the
 * views, looks for a MemberFragment as parent or grandparent and builds a
 * MemberHealthPresenterImpl from that fragment's member, user rights and model. It then calls
 * loadData, which fills the rows through the init methods and sets editability through enableEdit.
 * A tap runs a handle method, then a presenter call, then a show method that opens a picker. The
 * picker's callback hands the new value back to the presenter, which updates the profile,
 * refreshes the row and saves. All fields are assigned in onViewCreated, so every callback depends
 * on it having run first.
 */
package com.pelnenix.android.easycoach.crm.ui.member.health;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.crm.ui.member.MemberView;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Toaster;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.List;

public class MemberHealthFragment extends EasyCoachBaseFragment implements MemberHealthView
{
    protected LabelValueView mLastCheckupDateView;
    protected LabelValueView mNextCheckupDateView;
    protected LabelValueView mAllergiesView;
    protected LabelValueView mCommentView;
    protected View mRequestProfileDataLayout;
    /**
     * The four health rows that enableEdit switches on or off together; the request button and
     * progress bar are not in it, so permissions do not affect them.
     */
    List<View> mEditableFields;
    protected Button mRequestProfileDataButton;
    private MemberHealthPresenter mPresenter;
    protected View mProgressBar;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mLastCheckupDateView = view.findViewById(R.id.memberHealthLastCheckupDate);
        mNextCheckupDateView = view.findViewById(R.id.memberHealthNextCheckupDate);
        mAllergiesView = view.findViewById(R.id.memberHealthAllergies);
        mCommentView = view.findViewById(R.id.memberHealthComment);
        mProgressBar = view.findViewById(R.id.memberProgressBar);
        mRequestProfileDataButton = view.findViewById(R.id.memberRequestProfileData);
        mRequestProfileDataLayout = view.findViewById(R.id.memberRequestProfileDataLayout);

        // List.of throws on null elements, so each of these four ids must resolve in the inflated
        // layout or view creation fails here.
        mEditableFields = List.of(
                mLastCheckupDateView,
                mNextCheckupDateView,
                mAllergiesView,
                mCommentView);

        // The owning MemberFragment may be the direct parent or one level higher, as when this
        // page sits inside another container fragment; both levels are checked, nearest first.
        MemberFragment parentFragment = null;

        if(getParentFragment() instanceof MemberFragment)
        {
            parentFragment = (MemberFragment) getParentFragment();
        }
        else if(getParentFragment() != null && getParentFragment().getParentFragment() instanceof MemberFragment)
        {
            parentFragment = (MemberFragment) getParentFragment().getParentFragment();
        }

        // The presenter is created and data loaded only when a MemberFragment was found; otherwise
        // the rows keep their layout defaults.
        if(parentFragment != null)
        {
            mPresenter = new MemberHealthPresenterImpl(this, parentFragment.getMember(),
                    parentFragment.getUserRights(),parentFragment.getModel());

            // The long-text rows are switched to multiline before loadData puts values into them.
            initViews();
            mPresenter.loadData();
        }

        // Taps are only forwarded; the presenter reads the current value and calls back the
        // matching show method.
        mLastCheckupDateView.setOnClickListener((v)->
                handleLastCheckupDateClick());
        mNextCheckupDateView.setOnClickListener((v)->
                handleNextCheckupDateClick());
        mAllergiesView.setOnClickListener((v)->
                handleAllergiesClick());
        mCommentView.setOnClickListener((v)->
                handleCommentClick());
        mRequestProfileDataButton.setOnClickListener((v)->
                handleProfileDataRequestClick());
    }

    private void initViews()
    {
        mAllergiesView.setMultiline();
        mCommentView.setMultiline();
    }

    /**
     * Reports this page's load event as MEMBER_HEALTH.
     */
    @Override
    public LogEvent logPageLoad()
    {
        return LogEvent.PageLoad.MEMBER_HEALTH.toEvent();
    }

    @Override
    public void initLastCheckupDate(String datetime)
    {
        mLastCheckupDateView.setValue(datetime);
    }

    @Override
    public void initNextCheckupDate(String datetime)
    {
        mNextCheckupDateView.setValue(datetime);
    }

    @Override
    public void initAllergies(String allergies)
    {
        mAllergiesView.setValue(allergies);
    }

    @Override
    public void initComment(String comment)
    {
        mCommentView.setValue(comment);
    }

    /**
     * requireActivity throws if the fragment is no longer attached to an activity.
     */
    @Override
    public void showChangesAutomaticallySavedMessage()
    {
        Toaster.showShort(requireActivity(), R.string.changes_automatically_saved);
    }

    /**
     * Progress bar and request button are shown alternately, never both at once.
     */
    @Override
    public void hideProgress()
    {
        ViewUtils.setVisibility(mProgressBar, false);
        ViewUtils.setVisibility(mRequestProfileDataButton, true);
    }

    @Override
    public void showProgress()
    {
        ViewUtils.setVisibility(mProgressBar, true);
        ViewUtils.setVisibility(mRequestProfileDataButton, false);
    }

    @Override
    public void showLastCheckupDatePicker(int year, int month, int day)
    {
        // isAlive is the base fragment's flag; when it is false no dialog is built.
        if(!isAlive) return;

        // The presenter sends a 1-based month and the picker expects a 0-based one, so it is
        // shifted down here and back up in onDateSet. Example: a stored 15 March arrives as month
        // 3, the picker opens on index 2, and choosing April returns index 3, which reaches the
        // presenter as 4.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
            {
                mPresenter.onLastCheckupDateSet(year, monthOfYear + 1, dayOfMonth);
            }
        }, year, month - 1, day);

        // This picker is shown with the activity's framework FragmentManager, unlike the text
        // dialogs below, and is tagged with its class name.
        datePickerDialog.show(requireActivity().getFragmentManager(), datePickerDialog.getClass().getSimpleName());
    }

    @Override
    public void showNextCheckupDatePicker(int year, int month, int day)
    {
        if(!isAlive) return;

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth)
            {
                mPresenter.onNextCheckupDateSet(year, monthOfYear + 1, dayOfMonth);
            }
        }, year, month - 1, day);

        datePickerDialog.show(requireActivity().getFragmentManager(), datePickerDialog.getClass().getSimpleName());
    }

    @Override
    public void showAllergiesInput(String allergies)
    {
        // The text dialog opens prefilled with the current allergies; its callback sends the
        // edited text to the presenter, which stores, redisplays and saves it.
        TextPickerDialogFragment dialogFragment = TextPickerDialogFragment.newInstance(new TextPickerDialogFragment.OnValueChangedListener()
                {
                    @Override
                    public void onValueChanged(View view, String value)
                    {
                        mPresenter.onAllergiesChanged(value);
                    }
                },
                R.string.fragment_member_profile_allergy,
                allergies,
                R.string.fragment_member_profile_allergy);

        dialogFragment.setMultiline();

        // Text dialogs are attached to the parent fragment manager, not to this fragment's child
        // manager.
        dialogFragment.show(getParentFragmentManager());
    }

    @Override
    public void showMedicalCommentInput(String comment)
    {
        TextPickerDialogFragment dialogFragment = TextPickerDialogFragment.newInstance(
                new TextPickerDialogFragment.OnValueChangedListener()
                {
                    @Override
                    public void onValueChanged(View view, String value)
                    {
                        mPresenter.onCommentChanged(value);
                    }
                },
                R.string.fragment_member_profile_health_comment,
                comment,
                R.string.fragment_member_profile_health_comment);

        dialogFragment.setMultiline();

        dialogFragment.show(getParentFragmentManager());
    }

    @Override
    public void enableEdit(boolean enable)
    {
        // Only the enabled state changes; the rows stay visible either way.
        for(View view : mEditableFields)
        {
            view.setEnabled(enable);
        }
    }

    void handleLastCheckupDateClick()
    {
        mPresenter.pickLastCheckupDate();
    }

    void handleNextCheckupDateClick()
    {
        mPresenter.pickNextCheckupDate();
    }

    void handleAllergiesClick()
    {
        mPresenter.showAllergiesInput();
    }

    void handleCommentClick()
    {
        mPresenter.showMedicalCommentInput();
    }

    /**
     * Requesting profile data is delegated entirely to the parent view; this page holds no logic
     * for it.
     */
    void handleProfileDataRequestClick()
    {
        // Only the direct parent is asked here. Nothing happens when it is not a MemberView.
        MemberView parentView = getParentFragment() instanceof MemberView ? (MemberView) getParentFragment() : null;

        if(parentView != null)
        {
            parentView.requestProfileData();
        }
    }

    /**
     * Pasted values are matched by the id of the row they target; only allergies and comment
     * accept a paste, and any other id is ignored. A paste goes through the same presenter methods
     * as the dialogs, so it is saved immediately.
     */
    @Override
    public void onClipboardPasteValue(int itemId, String value)
    {
        if(itemId == R.id.memberHealthAllergies)
        {
            mPresenter.onAllergiesChanged(value);
        }
        else if(itemId == R.id.memberHealthComment)
        {
            mPresenter.onCommentChanged(value);
        }
    }

    /**
     * The layout must contain every id looked up in onViewCreated.
     */
    @Override
    public int getContentView()
    {
        return R.layout.fragment_member_health;
    }
}
