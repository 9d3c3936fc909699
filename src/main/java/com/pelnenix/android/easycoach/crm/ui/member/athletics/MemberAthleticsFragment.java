/*
 * Shows and edits a club member's athletic profile as the view half of a presenter pair. On view
 * creation it binds the field views and finds the MemberFragment ancestor. It then builds a
 * MemberAthleticsPresenterImpl from that ancestor's member, rights and model, and asks it to load
 * data; the presenter pushes values back through the init methods. A tap on a field goes to the
 * presenter, which opens a text dialog or asks this fragment for a date picker; the picked date is
 * handed back to the presenter. Without a MemberFragment ancestor no presenter is created and taps
 * do nothing.
 */
package com.pelnenix.android.easycoach.crm.ui.member.athletics;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.crm.ui.member.MemberView;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Toaster;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.List;

public class MemberAthleticsFragment extends EasyCoachBaseFragment implements MemberAthleticsView {

	protected LabelValueView mPlayerNoView;
	protected LabelValueView mCategoryView;
	protected LabelValueView mLicenceNoView;
	protected LabelValueView mLicenceExpirationDateView;
	protected LabelValueView mSportsHistoryView;

	protected View mProgressBar;

	protected Button mRequestProfileDataButton;

	protected View mRequestProfileDataLayout;

	private MemberAthleticsPresenter mPresenter;
	/**
	 * The five label-value fields that enableEdit switches together; the progress bar and the
	 * request button are not in this list.
	 */
	private List<View> mEditableFields;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mPlayerNoView = view.findViewById(R.id.memberAthleticsPlayerNo);
		mCategoryView = view.findViewById(R.id.memberAthleticsCategory);
		mLicenceNoView = view.findViewById(R.id.memberAthleticsLicenceNo);
		mLicenceExpirationDateView = view.findViewById(R.id.memberAthleticsLicenceExpirationDate);
		mSportsHistoryView = view.findViewById(R.id.memberAthleticsSportsHistory);

		mProgressBar = view.findViewById(R.id.memberProgressBar);
		mRequestProfileDataButton = view.findViewById(R.id.memberRequestProfileData);
		mRequestProfileDataLayout = view.findViewById(R.id.memberRequestProfileDataLayout);

		mEditableFields = List.of(mPlayerNoView, mCategoryView, mLicenceNoView, mLicenceExpirationDateView, mSportsHistoryView);

		// The member fragment may be the direct parent or the grandparent
		MemberFragment memberFragment = null;
		if (getParentFragment() instanceof MemberFragment) {
			memberFragment = (MemberFragment) getParentFragment();
		} else if (getParentFragment() != null && getParentFragment().getParentFragment() instanceof MemberFragment) {
			memberFragment = (MemberFragment) getParentFragment().getParentFragment();
		}

		// This is the only place mPresenter is assigned, so if neither ancestor matched it stays
		// null. The listeners below are still attached, but handleLabelValueClick then returns
		// early.
		if (memberFragment != null) {
			mPresenter = new MemberAthleticsPresenterImpl(this,
				memberFragment.getMember(), memberFragment.getUserRights(), memberFragment.getModel(),
				requireActivity().getSupportFragmentManager());
			// Multiline mode is set on the sports history field before loadData pushes the history
			// text into it.
			initViews();
			mPresenter.loadData();
		}

		mPlayerNoView.setOnClickListener(this::handleLabelValueClick);
		mCategoryView.setOnClickListener(this::handleLabelValueClick);
		mLicenceNoView.setOnClickListener(this::handleLabelValueClick);
		mLicenceExpirationDateView.setOnClickListener(this::handleLabelValueClick);
		mSportsHistoryView.setOnClickListener(this::handleLabelValueClick);
		mRequestProfileDataButton.setOnClickListener((view1) -> handleProfileDataRequestClick());
	}

	@Override
	public LogEvent logPageLoad() {
		return LogEvent.PageLoad.MEMBER_ATHLETICS.toEvent();
	}

	private void initViews() {
		mSportsHistoryView.setMultiline();
	}

	@Override
	public void initPlayerNo(String playerNo) {
		mPlayerNoView.setValue(playerNo);
	}

	@Override
	public void initLicenceNo(String licenceNo) {
		mLicenceNoView.setValue(licenceNo);
	}

	@Override
	public void initCompetitionCategory(String category) {
		mCategoryView.setValue(category);
	}

	@Override
	public void initSportsHistory(String sportsHistory) {
		mSportsHistoryView.setValue(sportsHistory);
	}

	@Override
	public void initLicenceExpirationDate(String date) {
		mLicenceExpirationDateView.setValue(date);
	}

	@Override
	public void showLicenceExpirationDatePicker(int year, int month, int dayOfMonth) {
		// isAlive comes from the base fragment; when it is false, the request is dropped and no
		// picker appears.
		if (isAlive) {
			// The picker uses zero-based months
			DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
					// Worked example: a stored March arrives here as month 3, so the picker opens
					// at index 2. Choosing April gives index 3, which reaches the presenter as
					// month 4.
					mPresenter.onLicenceExpirationDateSet(year, month + 1, dayOfMonth);
				}
			}, year, month - 1, dayOfMonth);
			datePickerDialog.show(requireActivity().getFragmentManager(), datePickerDialog.getClass().getSimpleName());
		}
	}

	@Override
	public void showChangesAutomaticallySavedMessage() {
		Toaster.showShort(requireActivity(), R.string.changes_automatically_saved);
	}

	public void handleLabelValueClick(View view) {
		if (mPresenter == null) {
			return;
		}
		// Every field wired to this handler is a LabelValueView, and its label serves as both the
		// dialog headline and the input label.
		String label = ((LabelValueView) view).getLabel();
		int id = view.getId();
		if (id == R.id.memberAthleticsPlayerNo) {
			mPresenter.showPlayerNoInput(label, label);
		} else if (id == R.id.memberAthleticsLicenceNo) {
			mPresenter.showLicenceNoInput(label, label);
		} else if (id == R.id.memberAthleticsCategory) {
			mPresenter.showCompetitionCategoryInput(label, label);
		} else if (id == R.id.memberAthleticsLicenceExpirationDate) {
			// The date field opens no text dialog. The presenter works out the start date and
			// calls showLicenceExpirationDatePicker back on this fragment.
			mPresenter.pickLicenceExpirationDate();
		} else if (id == R.id.memberAthleticsSportsHistory) {
			mPresenter.showSportsHistoryInput(label, label);
		}
	}

	@Override
	public void showProgress() {
		// showProgress hides the request-profile-data button and hideProgress shows it again, so
		// these two methods never leave the button and the progress bar visible together.
		ViewUtils.setVisibility(mProgressBar, true);
		ViewUtils.setVisibility(mRequestProfileDataButton, false);
	}

	@Override
	public void hideProgress() {
		ViewUtils.setVisibility(mProgressBar, false);
		ViewUtils.setVisibility(mRequestProfileDataButton, true);
	}

	@Override
	public void enableEdit(boolean enabled) {
		for (View editableField : mEditableFields) {
			editableField.setEnabled(enabled);
		}
	}

	void handleProfileDataRequestClick() {
		// Only the direct parent is checked here, unlike the presenter lookup in onViewCreated.
		// When the MemberFragment is the grandparent, the request is forwarded only if the direct
		// parent is itself a MemberView.
		if (getParentFragment() instanceof MemberView) {
			((MemberView) getParentFragment()).requestProfileData();
		}
	}

	@Override
	public void onClipboardPasteValue(int viewId, String actionValue) {
		// Only the licence number and sports history take pasted values; other view ids are
		// ignored. Pasted text goes through the same presenter handlers as dialog input, so it is
		// stored, shown and saved.
		if (viewId == R.id.memberAthleticsLicenceNo) {
			mPresenter.pasteLicenceNo(actionValue);
		} else if (viewId == R.id.memberAthleticsSportsHistory) {
			mPresenter.pasteSportHistory(actionValue);
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_member_athletics;
	}
}
