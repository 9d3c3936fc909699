/*
 * Reads and writes app state in two SharedPreferences stores. The first is a private "user_prefs"
 * file holding session, selection, calendar, CRM and geocoding values. The second is the default
 * preferences, whose keys and defaults come from resources so they match the settings screen. Each
 * store is created lazily by an enum singleton on first access and needs App.getContext() to be
 * ready by then. Complex values such as calendar filters, member id lists and the UTM campaign are
 * stored as Gson JSON strings. Most writes use commit(), which blocks until written;
 * removeFromPrefs uses apply().
 */
package com.pelnenix.android.easycoach.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter;
import com.pelnenix.android.easycoach.calendar.data.CalendarFilter.CalendarFilterItem;
import com.pelnenix.android.easycoach.calendar.data.CalendarSavedState;
import com.pelnenix.android.easycoach.data.GsonProvider;
import com.pelnenix.android.easycoach.data.UtmCampaign;
import com.pelnenix.android.easycoach.helpers.IntercomService;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class PrefUtils {

	private static final String TAG = "PrefUtils";


	public static SharedPreferences getPreferences() {
		return PreferenceProvider.get();
	}

	public static SharedPreferences getDefaultPreferences() {
		return DefaultPreferenceProvider.get();
	}

	/**
	 * Each call opens a new editor, so every setter writes and commits on its own.
	 */
	private static SharedPreferences.Editor getEditor() {
		return getPreferences().edit();
	}


	// *************************************************
	// ********************** MAIN *********************
	// *************************************************

	public static final String USER_PREFS = "user_prefs";

	public static void setHasOpenedDrawer(Context context, boolean open) {
		getEditor().putBoolean("hasOpenedDrawer", open).commit();
	}

	public static boolean getHasOpenedDrawer(Context context) {
		return getPreferences().getBoolean("hasOpenedDrawer", false);
	}

	public static long loadSelectedClub() {
		return getPreferences().getLong("selectedClubId", 0);
	}

	public static void saveSelectedClub(long selectedClubId) {
		getEditor().putLong("selectedClubId", selectedClubId).commit();
	}

	@NonNull
	public static String loadSelectedClubApp() {
		return getPreferences().getString("selectedClubApp", "home");
	}

	public static void saveSelectedClubApp(String selectedClubApp) {
		getEditor().putString("selectedClubApp", selectedClubApp).commit();
	}

	/**
	 * Clears both stores: the user file through the editor, then the default preferences.
	 */
	public static void deletePreferences() {
		getEditor().clear().commit();
		PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();
	}

	public static long getUserApiId() {
		return getPreferences().getLong("user", 0);
	}

	/**
	 * The id is committed before LogUtils and IntercomService are told, so anything they read back
	 * through getUserApiId already sees the new value.
	 */
	public static void setUserApiId(long userApiId) {
		getEditor().putLong("user", userApiId).commit();
		LogUtils.onUserApiIdChanged(userApiId);
		IntercomService.onStartSession(userApiId);
	}

	public static String getAgreement() {
		return getPreferences().getString("agreement", null);
	}

	public static void setAgreement(String agreement) {
		getEditor().putString("agreement", agreement).commit();
	}

	public static boolean isUserLoggedIn() {
		// Both the flag and a nonzero stored user id are needed; if setLoggedIn(true) ran but no
		// id was ever saved (id 0), this still returns false.
		return getPreferences().getBoolean("loggedIn", false) && (getUserApiId() != 0);
	}

	public static void setLoggedIn(boolean loggedIn) {
		getEditor().putBoolean("loggedIn", loggedIn).commit();
	}


	// *************************************************
	// ******************* TIMERKEEPER *****************
	// *************************************************

	public static String loadLastTimeKeeperFragment() {
		return getPreferences().getString("lastTimeKeeperFragment", "stopwatch");
	}

	/**
	 * Only the two tags "stopwatch" and "timer" are written; "stopwatch" is also the default when
	 * nothing was saved.
	 */
	public static void saveLastTimeKeeperFragment(boolean isStopwatch) {
		String tag = isStopwatch ? "stopwatch" : "timer";
		getEditor().putString("lastTimeKeeperFragment", tag).commit();
	}

	public static boolean loadTimeKeeperMinimized() {
		return getPreferences().getBoolean("timeKeeperStateMinimized", true);
	}

	public static void saveTimeKeeperMinimized(boolean isMinimized) {
		getEditor().putBoolean("timeKeeperStateMinimized", isMinimized).commit();
	}

	// Default preferences
	public static boolean loadTimerAlarm() {
		// Key and default are both read from resources, so these values follow whatever the
		// settings screen writes under the same key.
		Resources res = App.getContext().getResources();
		String key = res.getString(R.string.preference_key_timer_alarm);
		boolean defValue = res.getBoolean(R.bool.preferences_default_timer_alarm);
		return getDefaultPreferences().getBoolean(key, defValue);
	}

	public static boolean loadShowTimekeeper() {
		Resources res = App.getContext().getResources();
		String key = res.getString(R.string.preference_key_show_timekeeper);
		boolean defValue = res.getBoolean(R.bool.preferences_default_show_timerkeeper);
		return getDefaultPreferences().getBoolean(key, defValue);
	}

	public static boolean loadTimeKeeperVibrates() {
		Resources res = App.getContext().getResources();
		String key = res.getString(R.string.preference_key_timekeeper_vibrate);
		boolean defValue = res.getBoolean(R.bool.preferences_default_timekeeper_vibrate);
		return getDefaultPreferences().getBoolean(key, defValue);
	}

	public static boolean loadTimerFlicker() {
		Resources res = App.getContext().getResources();
		String key = res.getString(R.string.preference_key_timer_flicker);
		boolean defValue = res.getBoolean(R.bool.preferences_default_timer_flicker);
		return getDefaultPreferences().getBoolean(key, defValue);
	}


	// *************************************************
	// ******************** CALENDAR *******************
	// *************************************************

	public static CalendarFilterItem loadCalendarFilter(long clubId) {
		CalendarFilterItem filter = null;
		String filtersString = getPreferences().getString("calendarFilter", null);
		CalendarFilter calendarFilter = null;
		if (filtersString != null) {
			try {
				calendarFilter = GsonProvider.get().fromJson(filtersString, CalendarFilter.class);
			} catch (JsonParseException e) {
				Logger.e(TAG, "Could not parse calendar filters");
			}
		}
		if (calendarFilter != null && calendarFilter.getFilters() != null) {
			for (CalendarFilterItem f : calendarFilter.getFilters()) {
				if (f.getClubId() == clubId) {
					filter = f;
					break;
				}
			}
		}
		return filter;
	}

	public static void saveCalendarFilter(CalendarFilterItem filter) {
		String filtersString = getPreferences().getString("calendarFilter", null);
		CalendarFilter filters = null;
		if (filtersString != null) {
			try {
				filters = GsonProvider.get().fromJson(filtersString, CalendarFilter.class);
			} catch (JsonParseException e) {
				Logger.e(TAG, "Could not parse calendar filters");
			}
		}
		// A missing or unparsable blob is replaced with an empty filter set, so a corrupt value is
		// overwritten on the next save rather than kept.
		if (filters == null) {
			filters = new CalendarFilter();
		}
		if (filters.getFilters() == null) {
			filters.setFilters(new ArrayList<>());
		}
		// update previous filter
		boolean updated = false;
		// Keeps one entry per club: with stored items for clubs 5 and 7, saving club 7 replaces
		// index 1, while saving club 9 appends a third item.
		for (int i=0; i<filters.getFilters().size(); i++) {
			if (filters.getFilters().get(i).getClubId() == filter.getClubId()) {
				filters.getFilters().set(i, filter);
				updated = true;
				break;
			}
		}
		// add new
		if (!updated) filters.getFilters().add(filter);

		filtersString = GsonProvider.get().toJson(filters);
		getEditor().putString("calendarFilter", filtersString).commit();
	}

	public static void saveCalendarSavedState(CalendarSavedState state) {
		String newState = GsonProvider.get().toJson(state);
		getEditor().putString("calendarSavedState", newState).commit();
	}

	@NonNull
	public static CalendarSavedState loadCalendarSavedState() {
		String stateString = getPreferences().getString("calendarSavedState", null);
		// Gson returns null for a null string, so the first load (nothing saved yet) falls through
		// to a new default state.
		CalendarSavedState state = GsonProvider.get().fromJson(stateString, CalendarSavedState.class);
        return state == null ? new CalendarSavedState() : state;
    }

	// *************************************************
	// ********************** CRM **********************
	// *************************************************

	public static void saveSelectedCrmMember(long memberApiId) {
		getEditor().putLong("selectedMemberId", memberApiId).commit();
	}

	public static long loadSelectedCrmMember() {
		return getPreferences().getLong("selectedMemberId", 0);
	}

	/**
	 * The preference key is chosen by the caller, so separate member lists can be kept under
	 * different keys.
	 */
	public static void saveMembersToDelete(String key, List<Long> members) {
		// Convert Object to JSON String
		String savedMembers = GsonProvider.get().toJson(members);
		getEditor().putString(key, savedMembers).commit();
	}
	/**
	 * Returns null both when nothing is stored under the key and when the stored text is not valid
	 * JSON.
	 */
	public static List<Long> getMembersToDelete(String key) {
		String savedMembers = getPreferences().getString(key, null);
		if (savedMembers != null) {
			try {
				// The TypeToken keeps the generic element type, so Gson builds a List of Long
				// instead of its default number type.
				return GsonProvider.get().fromJson(savedMembers, new TypeToken<List<Long>>(){}.getType());

			} catch (JsonSyntaxException e) {
				return null;
			}
		}
		return null;
	}

	public static void saveCrmExpandedState(List<Long> data) {
		// Convert Object to JSON String
		String savedData = GsonProvider.get().toJson(data);
		getEditor().putString("crmExpandedState", savedData).commit();
	}
	/**
	 * Returns null when the key is absent or the JSON is malformed, so callers must handle null
	 * rather than an empty list.
	 */
	public static List<Long> loadCrmExpandedState() {
		String savedMembers = getPreferences().getString("crmExpandedState", null);
		if (savedMembers != null) {
			try {
				return GsonProvider.get().fromJson(savedMembers, new TypeToken<List<Long>>(){}.getType());

			} catch (JsonSyntaxException e) {
				return null;
			}
		}
		return null;
	}

	public static void saveUtmCampaign(UtmCampaign utmCampaign) {
		// Convert Object to JSON String
		String savedData = GsonProvider.get().toJson(utmCampaign);
		getEditor().putString("utm_campaign", savedData).commit();
	}
	public static UtmCampaign loadUtmCampaign() {
		String savedData = getPreferences().getString("utm_campaign", null);
		if (savedData != null) {
			try {
				return GsonProvider.get().fromJson(savedData, UtmCampaign.class);

			} catch (JsonSyntaxException e) {
				return null;
			}
		}
		return null;
	}


	public static void saveSelectedCrmGroup(long groupApiId) {
		getEditor().putLong("selectedGroupId", groupApiId).commit();
	}

	public static long loadSelectedCrmGroup() {
		return getPreferences().getLong("selectedGroupId", 0);
	}

	public static void saveSelectedMessagingMessage(long messageApiId) {
		getEditor().putLong("selectedMessageId", messageApiId).commit();
	}

	public static long loadSelectedMessagingMessage() {
		return getPreferences().getLong("selectedMessageId", 0);
	}

	/************************************************
	 ************************************************
	 *				GEO CODING INFO					*
	 ************************************************
	 ************************************************/

	public static long loadGeocodingLimitExceededTimestamp() {
		// 0 means the geocoding limit was never recorded.
		return getPreferences().getLong("geocode_limit_exceeded", 0L);
	}

    public static void saveGeocodingLimitExceededTimestamp(long timestamp) {
		getEditor().putLong("geocode_limit_exceeded", timestamp).commit();
    }

	public static void removeFromPrefs(String key) {
		// Unlike the setters, this uses apply(), so the removal is written in the background and
		// the call returns at once.
		getEditor()
				.remove(key)
				.apply();
	}

	/**
	 * The enum constant is built on first access to get(), which opens the private "user_prefs"
	 * file once and keeps it for the life of the process.
	 */
	private enum PreferenceProvider {
		INSTANCE;
		private final SharedPreferences mSharedPreferences;

		PreferenceProvider() {
			mSharedPreferences = App.getContext().getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
		}

		public static SharedPreferences get() {
			return INSTANCE.mSharedPreferences;
		}
	}

	/**
	 * Same lazy singleton as above, but it holds the default preferences used by the
	 * settings-backed loaders.
	 */
	private enum DefaultPreferenceProvider {
		INSTANCE;

		private final SharedPreferences mDefaultSharedPreferences;

		DefaultPreferenceProvider() {
			mDefaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
		}

		public static SharedPreferences get() {
			return INSTANCE.mDefaultSharedPreferences;
		}
	}

}
