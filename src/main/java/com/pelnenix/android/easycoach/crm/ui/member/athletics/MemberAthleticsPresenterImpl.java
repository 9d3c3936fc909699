/*
 * Carries the athletics profile logic between the fragment and the member data kept by
 * MemberBasePresenter. presentData pushes each profile field into the view and decides whether
 * editing is allowed. Every edit follows the same order, whether it comes from a text dialog, the
 * date picker or a paste: write to the member's profile, refresh that view field, then call
 * saveMemberProfile.
 */
package com.pelnenix.android.easycoach.crm.ui.member.athletics;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberBasePresenter;
import com.pelnenix.android.easycoach.data.ClubMemberRights;
import com.pelnenix.android.easycoach.pickers.TextPickerDialogFragment;
import com.pelnenix.android.library.utils.DateUtils;

import org.joda.time.LocalDate;

public class MemberAthleticsPresenterImpl extends MemberBasePresenter implements MemberAthleticsPresenter {

	public MemberAthleticsPresenterImpl(MemberAthleticsView view, Member member,
										ClubMemberRights userRights, MemberModel memberModel, FragmentManager fragmentManager) {
		super(view, member, userRights, memberModel, fragmentManager);
	}

	@Override
	public void loadData() {
		presentData();
	}

	@Override
	public void presentData() {
		// Fields are editable when isUser or canEditProfiles is true; otherwise all five fields
		// are disabled.
		getView().enableEdit(getMember().isUser() || getUserRights().canEditProfiles());
		getView().initPlayerNo(getMember().getProfile().getPlayerNumber());
		getView().initCompetitionCategory(getMember().getProfile().getCompetitionCategory());
		getView().initLicenceNo(getMember().getProfile().getCompetitorLicence());
		getView().initSportsHistory(getMember().getProfile().getTrainingHistory());
		initLicenceExpirationDate();
	}

	private void initLicenceExpirationDate() {
		LocalDate licenceExpirationDate = getMember().getProfile().getLicenceExpirationDate();
		// A missing expiry date reaches the view as null instead of being formatted.
		getView().initLicenceExpirationDate(
								licenceExpirationDate == null
								? null
								: DateUtils.shortDate(licenceExpirationDate));
	}

	@Override
	public void showPlayerNoInput(String headline, String label) {
		TextPickerDialogFragment textPickerDialogFragment =
				TextPickerDialogFragment.newInstance(
						new TextPickerDialogFragment.OnValueChangedListener() {
					@Override
					public void onValueChanged(View view, String value) {
						// The order is profile, then view, then save, so the view shows the new
						// value before saveMemberProfile runs.
						getMember().getProfile().setPlayerNumber(value);
						getView().initPlayerNo(value);
						saveMemberProfile();
					}
				},
				headline,
				getMember().getProfile().getPlayerNumber(),
				label);
		// All the text dialogs in this class use this same tag.
		textPickerDialogFragment.show(getFragmentManager(), "TextPickerDialogFragment");
	}

	@Override
	public void showLicenceNoInput(String headline, String label) {
		TextPickerDialogFragment licenceNoDialog =
								TextPickerDialogFragment.newInstance(
										new TextPickerDialogFragment.OnValueChangedListener() {
					@Override
					public void onValueChanged(View view, String value) {
						handleLicenceNoSet(value);
					}
				},
				headline,
				getMember().getProfile().getCompetitorLicence(),
				label);
		licenceNoDialog.show(getFragmentManager(), "TextPickerDialogFragment");
	}

	/**
	 * Shared by the licence dialog and pasteLicenceNo, so both paths store, display and save the
	 * value the same way.
	 */
	private void handleLicenceNoSet(String value) {
		getMember().getProfile().setCompetitorLicence(value);
		getView().initLicenceNo(value);
		saveMemberProfile();
	}

	@Override
	public void showCompetitionCategoryInput(String headline, String label) {
		TextPickerDialogFragment textPickerDialogFragment =
										TextPickerDialogFragment.newInstance(
												new TextPickerDialogFragment.OnValueChangedListener() {

											@Override
											public void onValueChanged(View view, String value) {
												getMember().getProfile().setCompetitionCategory(value);
												getView().initCompetitionCategory(value);
												saveMemberProfile();
											}
										},
										headline,
										getMember().getProfile().getCompetitionCategory(),
										label);
		textPickerDialogFragment.show(getFragmentManager(), "TextPickerDialogFragment");
	}

	@Override
	public void pickLicenceExpirationDate() {
		// With no stored expiry date, the picker opens on today's date; nothing is stored until a
		// date is actually set.
		LocalDate date = getMember().getProfile().getLicenceExpirationDate();
		if (date == null) {
			date = LocalDate.now();
		}
		getView().showLicenceExpirationDatePicker(
				date.getYear(),
				date.getMonthOfYear(),
				date.getDayOfMonth());
	}

	@Override
	public void onLicenceExpirationDateSet(int year, int month, int dayOfMonth) {
		// The date is stored as an ISO string, and initLicenceExpirationDate then reads it back
		// through getLicenceExpirationDate. The short date on screen therefore comes from the
		// stored value, not from the raw picker numbers.
		getMember().getProfile().setLicenceExpirationDateString(
				DateUtils.isoDate(new LocalDate(year, month, dayOfMonth)));
		initLicenceExpirationDate();
		saveMemberProfile();
	}

	@Override
	public void showSportsHistoryInput(String headline, String label) {
		TextPickerDialogFragment sportsHistoryDialog =
				TextPickerDialogFragment.newInstance(
										new TextPickerDialogFragment.OnValueChangedListener() {
					@Override
					public void onValueChanged(View view, String value) {
						handleSportsHistorySet(value);
					}
				},
				headline,
				getMember().getProfile().getTrainingHistory(),
				label);
		// Multiline input matches the sports history field, which the fragment puts in multiline
		// mode.
		sportsHistoryDialog.setMultiline();
		sportsHistoryDialog.show(getFragmentManager(), "TextPickerDialogFragment");
	}

	/**
	 * Shared by the history dialog and pasteSportHistory.
	 */
	private void handleSportsHistorySet(String value) {
		getMember().getProfile().setTrainingHistory(value);
		getView().initSportsHistory(value);
		saveMemberProfile();
	}

	@Override
	public void pasteLicenceNo(String value) {
		handleLicenceNoSet(value);
	}

	@Override
	public void pasteSportHistory(String value) {
		handleSportsHistorySet(value);
	}

	/**
	 * Narrows the base view type. The constructor accepts only a MemberAthleticsView, and this
	 * cast relies on that.
	 */
	@Override
	public MemberAthleticsView getView() {
		return (MemberAthleticsView) super.getView();
	}
}
