/*
 * Shows the user's settings screen: a header child fragment for one member, the currently selected
 * club, and buttons that post profile, settings and log-out events on the bus. The selected club
 * id lives in PrefUtils. The club picker dialog changes it and announces the change. An id that no
 * longer maps to an eligible club is cleared and the app restarted. Debug helpers add table-dump
 * and data-reset items to a menu and act on them by item id.
 */
package com.pelnenix.android.easycoach.settings.ui.user;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.db.EasyCoachDatabase;
import com.pelnenix.android.easycoach.db.daos.ClubDAO;
import com.pelnenix.android.easycoach.db.tables.Table;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.ui.user.header.UserHeaderFragment;
import com.pelnenix.android.easycoach.utils.FragmentUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.easycoach.views.club.ClubSelectProfileView;
import com.pelnenix.android.library.database.Database;

import org.greenrobot.eventbus.EventBus;

public class UserSettingsFragment extends EasyCoachBaseFragment {

	public static final String ARG_MEMBER_ID = "member_id";

	private static final boolean SHOW_DEBUG_MENU = false;

	protected ClubSelectProfileView mSelectedClubView;
	protected Button mDebugButton;

	protected LinearLayout mSettingsButton;
	protected LinearLayout mLogOutButton;
	protected View mHeaderContainer;
	protected View mProfileButton;
	protected View mSelectedClubViewContainer;

	/**
	 * The member id must come through here: onViewCreated reads it from the arguments bundle
	 * without a fallback.
	 */
	public static UserSettingsFragment newInstance(long memberId) {
		final UserSettingsFragment fragment = new UserSettingsFragment();
		final Bundle args = new Bundle();
		args.putLong(ARG_MEMBER_ID, memberId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mSelectedClubView = view.findViewById(R.id.userSettingsSelectedClub);
		mDebugButton = view.findViewById(R.id.userSettingsDebugButton);
		mSelectedClubViewContainer = view.findViewById(R.id.userSettingsSelectedClub);
		mProfileButton = view.findViewById(R.id.userSettingsProfileButton);
		mHeaderContainer = view.findViewById(R.id.userSettingsHeaderContainer);
		mSettingsButton = view.findViewById(R.id.userSettingsSettingsButton);
		mLogOutButton = view.findViewById(R.id.userSettingsLogOutButton);

		mSelectedClubViewContainer.setOnClickListener(v -> handleSelectedClubClick(v));
		mProfileButton.setOnClickListener(v -> handleProfileClick());
		mHeaderContainer.setOnClickListener(v -> handleProfileClick());
		mSettingsButton.setOnClickListener(v -> handleSettingsClick());
		mLogOutButton.setOnClickListener(v -> handleLogOutClick());
		mDebugButton.setOnClickListener(v -> handleDebugClick(v));

		// On recreation the fragment manager restores the header child fragment, so it is only
		// added on a fresh creation.
		if (savedInstanceState == null) {
			FragmentUtils.replaceChildFragment(this, R.id.userSettingsHeaderContainer, UserHeaderFragment.newInstance(getArguments().getLong(ARG_MEMBER_ID)));
		}

		mSelectedClubView.setOnClubProfileClickListener(mClubProfileClickListener);

		// A picker restored after a configuration change needs its listener attached again.
		Fragment picker = getParentFragmentManager().findFragmentByTag("club_picker");
		if (picker instanceof ClubPickerDialogFragment) {
			((ClubPickerDialogFragment) picker).setOnClubSelectedListener(mOnClubSelectedListener);
		}

		// The selected club is checked on every view creation, which can restart the app before
		// the screen is used.
		loadSelectedClub();
		initDebugOptions();
	}

	private void initDebugOptions() {
		// The debug button is shown only when the SHOW_DEBUG_MENU constant is true.
		ViewUtils.setVisibility(mDebugButton, SHOW_DEBUG_MENU);
	}

	private void loadSelectedClub() {
		// Loads the club whose id is stored in preferences; a null result or a club the user is no
		// longer eligible for leads to the reset path.
		Club club = new ClubDAO().loadById(PrefUtils.loadSelectedClub());

		if (isClubValidForUsage(club)) {
			mSelectedClubView.setClub(club);
		} else {
			requireValidClubForUsage();
		}
	}

	/**
	 * Clears the selected club and restarts the app when the selected club can no longer be used.
	 */
	private void requireValidClubForUsage() {
		PrefUtils.saveSelectedClub(0);
		getApp().restart(requireActivity());
	}

	private boolean isClubValidForUsage(Club club) {
		return club != null && club.isUserEligible();
	}

	private final ClubPickerDialogFragment.OnClubSelectedListener mOnClubSelectedListener = new ClubPickerDialogFragment.OnClubSelectedListener() {
		@Override
		public void onClubSelected(Club club) {
			// Picking the current club again does nothing. With 7 stored, choosing club 7 posts no
			// event; choosing 9 saves 9, posts a selection event for 9 and redraws the club view.
			if (PrefUtils.loadSelectedClub() != club.getId()) {
				PrefUtils.saveSelectedClub(club.getId());
				EventBus.getDefault().post(new BusEvents.BusEventClubSelected(club.getId()));
				mSelectedClubView.setClub(club);
			}
		}

		@Override
		public void onClubProfileSelected(Club club) {
			// Opening a club's profile from the picker leaves the stored selection unchanged.
			EventBus.getDefault().post(new BusEvents.BusEventClubProfileSelected(club.getId()));
		}
	};
	private final ClubSelectProfileView.OnClubProfileClickListener mClubProfileClickListener = new ClubSelectProfileView.OnClubProfileClickListener() {
		@Override
		public void onClubProfileClicked(int listPosition) {
			// The list position is ignored here; a click on the selected-club view always refers
			// to the stored selected club.
			EventBus.getDefault().post(new BusEvents.BusEventClubProfileSelected(PrefUtils.loadSelectedClub()));
		}
	};

	void handleSelectedClubClick(View view) {
		ClubPickerDialogFragment fragment = new ClubPickerDialogFragment();
		fragment.setOnClubSelectedListener(mOnClubSelectedListener);
		// The tag must match the one looked up in onViewCreated, so that a restored picker gets
		// its listener back.
		fragment.show(getParentFragmentManager(), "club_picker");
	}

	void handleProfileClick() {
		bus().post(new BusEvents.BusEventUserProfileSelected());
	}

	void handleSettingsClick() {
		bus().post(new BusEvents.BusEventOpenSettings());
	}

	void handleLogOutClick() {
		bus().post(new BusEvents.BusEventRequestLogOut());
	}

	void handleDebugClick(View view) {
		final PopupMenu menu = Utils.createPopupMenu(requireContext(), view);
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				return false;
			}
		});
		menu.show();
	}

	private void initDebugMenu(Menu menu) {
		// Builds a print submenu with one item per database table, whose item id is the hash code
		// of the table name; onDebugMenuItemClicked computes the same hash again to find the
		// table.
		final Menu printSubmenu = menu.addSubMenu(0, R.id.menu_print_tables, 0, "Print table");
		for (Table table : EasyCoachDatabase.TABLES) {
			MenuItem item = printSubmenu.add(Menu.NONE, table.getTable().hashCode(), 0, table.getTable());
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		}

		menu.add(Menu.NONE, R.id.menu_force_close, 0, "Force close");
		menu.add(Menu.NONE, R.id.menu_reset_community, 0, "Reset community");
	}

	private boolean onDebugMenuItemClicked(MenuItem item) {
		if (item.getItemId() == R.id.menu_force_close) {
			// Throws on purpose to crash the app.
			throw new RuntimeException("Intentional force close");
		}

		if (item.getItemId() == R.id.menu_reset_community) {
			// Removes last_update rows of three type values and every stored community post.
			Database.execSQL(Utils.format("delete from %s WHERE %s = %d OR %s = %d OR %s = %d",
					"last_update", "type", 18,
					"type", 19,
					"type", 20));

			Database.execSQL("delete from community_posts");
			return true;
		}

		// Any other id is matched against table name hash codes; unmatched ids return false, so
		// the click is not consumed.
		for (Table table : EasyCoachDatabase.TABLES) {
			if (table.getTable().hashCode() == item.getItemId()) {
				table.dump();
				return true;
			}
		}

		return false;
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_user_settings;
	}
}
