/*
 * Dialog listing the clubs ClubDAO reports the user has rights for, with two kinds of selection:
 * tapping a row reports onClubSelected, while tapping the profile part of a row reports
 * onClubProfileSelected. Both paths dismiss the dialog before notifying the listener set through
 * setOnClubSelectedListener. That listener is a plain field, so a recreated dialog has none until
 * its host sets it again. A manage button opens the club management screen instead.
 */
package com.pelnenix.android.easycoach.settings.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.ClubManagementActivity;
import com.pelnenix.android.easycoach.common.ListArrayAdapter;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseDialogFragment;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.views.club.ClubSelectProfileView;

import java.util.List;

public class ClubPickerDialogFragment extends EasyCoachBaseDialogFragment {

	public interface OnClubSelectedListener {

		void onClubProfileSelected(Club club);

		void onClubSelected(Club club);
	}

	protected ListView mClubList;
	private OnClubSelectedListener mOnClubSelectedListener;

	@Override
	public void onViewCreated(final @NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mClubList = view.findViewById(R.id.clubPickerList);

		view.findViewById(R.id.clubPickerManageButton).setOnClickListener(v -> handleManageButtonClick());

		// The club list is loaded on the calling thread each time the view is created.
		final List<Club> clubList = new ClubDAO().loadClubsWithRights();
		ClubPickerAdapter adapter = new ClubPickerAdapter(requireContext(), clubList, mOnClubProfileClickListener);
		mClubList.setOnItemClickListener(mListItemClickListener);
		mClubList.setAdapter(adapter);
	}

	public void setOnClubSelectedListener(OnClubSelectedListener listener) {
		mOnClubSelectedListener = listener;
	}

	/**
	 * Row views report only their list position, so the club is looked up through the adapter;
	 * this relies on bindData having stored each row's current position.
	 */
	private final ClubSelectProfileView.OnClubProfileClickListener mOnClubProfileClickListener = new ClubSelectProfileView.OnClubProfileClickListener() {
		@Override
		public void onClubProfileClicked(int listPosition) {
			if (getDialog() != null) {
				getDialog().dismiss();
			}

			if (mOnClubSelectedListener != null) {
				Club selectedClub = ((ClubPickerAdapter) mClubList.getAdapter()).getItem(listPosition);
				mOnClubSelectedListener.onClubProfileSelected(selectedClub);
			}
		}
	};

	private final AdapterView.OnItemClickListener mListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// getDialog is null when the fragment is not shown as a dialog, and dismissal is
			// skipped then.
			if (getDialog() != null) {
				getDialog().dismiss();
			}

			if (mOnClubSelectedListener != null) {
				Club club = (Club) parent.getItemAtPosition(position);
				mOnClubSelectedListener.onClubSelected(club);
			}

		}
	};

	void handleManageButtonClick() {
		startActivity(new Intent(getContext(), ClubManagementActivity.class));

		if (getDialog() != null) {
			getDialog().dismiss();
		}
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_club_picker;
	}

	/**
	 * Adapter whose rows are ClubSelectProfileView instances that share the fragment's profile
	 * click listener.
	 */
	private static class ClubPickerAdapter extends ListArrayAdapter<Club, ClubSelectProfileView> {

		private final ClubSelectProfileView.OnClubProfileClickListener mOnClubProfileClickListener;

		public ClubPickerAdapter(Context context, List<Club> items, ClubSelectProfileView.OnClubProfileClickListener listener) {
			super(context, items);
			mOnClubProfileClickListener = listener;
		}

		@Override
		public ClubSelectProfileView createView(Context context) {
			ClubSelectProfileView view = new ClubSelectProfileView(context);
			view.setOnClubProfileClickListener(mOnClubProfileClickListener);
			return view;
		}

		@Override
		public void bindData(Club club, ClubSelectProfileView view) {
			view.setClub(club);
		}

		@Override
		public void bindData(Club item, ClubSelectProfileView view, int position) {
			super.bindData(item, view, position);

			// Row views are recycled, so the position is written on every bind; a stale position
			// would make a profile click report the club that row showed before.
			view.setListPosition(position);
		}
	}
}
