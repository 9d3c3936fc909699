/*
 * Sets up process-wide state once when the app process starts: a static handle to itself, the open
 * database, font overrides, the default event bus, the display Format read from preferences, and
 * default preference values. Other classes reach the context through getContext, and the unit,
 * date and time format through getFormat, setFormat and isImperial. Activities call logOut,
 * deleteAllData and restart to wipe local data and relaunch at LauncherActivity in a fresh task.
 */
package com.pelnenix.android.easycoach;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.ViewConfiguration;

import com.pelnenix.android.easycoach.activities.LauncherActivity;
import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.db.EasyCoachDatabase;
import com.pelnenix.android.easycoach.helpers.IntercomService;
import com.pelnenix.android.easycoach.utils.DebugUtils;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Format;
import com.pelnenix.android.library.database.Database;
import com.pelnenix.android.library.utils.FontUtils;
import com.pelnenix.android.library.utils.Logger;

import java.lang.reflect.Field;

import net.danlew.android.joda.JodaTimeAndroid;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {

    private static final String TAG = App.class.getSimpleName();

	public final static boolean FLURRY_LOG = BuildConfig.FLURRY_LOG;
	public final static boolean CRASHLYTICS_LOG = BuildConfig.CRASHLYTICS_LOG;
    public final static boolean LOCAL_LOG = false;

	public final static boolean SHOW_DEBUG_MENU = BuildConfig.DEBUG;
	
	private static Format sFormat;
	/**
	 * Set as the first step of onCreate; getContext returns null before that.
	 */
	private static App sInstance;

	public static Context getContext() {
	    return sInstance;
    }

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the init calls below, so getContext already returns this instance while
		// they run.
		sInstance = this;
        DebugUtils.init(this);
        Database.open(this, EasyCoachDatabase.db());
        IntercomService.init(this);
		initLogging();
		overrideFonts();
        Res.init(this);
		initEventBus();
        JodaTimeAndroid.init(this);
        ActivityProvider.init(this);
		// Runs before initPreferences, so on a first launch no format keys are stored yet and the
		// fallbacks km, dd.mm.yyyy and 24H apply.
		loadFormat();
        initPreferences();
        forceOverflowMenu();
    }

	private void overrideFonts() {
		FontUtils.setDefaultFont(this, Typeface.MONOSPACE, FontUtils.FontType.HEADER);
		FontUtils.setDefaultFont(this, Typeface.SANS_SERIF, FontUtils.FontType.CONTENT);
		FontUtils.setDefaultFont(this, Typeface.SERIF, FontUtils.FontType.CONTENT_BOLD);
	}
	
	private void initLogging() {
		LogUtils.onStartSession(this);
	}

	/**
	 * installDefaultEventBus makes EventBus.getDefault return this configured bus, and EventBus
	 * throws if a default bus already exists, so this must run before any getDefault call.
	 * Subscriber exceptions are neither logged nor rethrown.
	 */
	private void initEventBus() {
		EventBus.builder()
				.logNoSubscriberMessages(false)
				.logSubscriberExceptions(false)
				.throwSubscriberException(false)
				.installDefaultEventBus();
	}

    /**
     * Uses reflection to set the platform's sHasPermanentMenuKey flag to false, so the action bar
     * shows an overflow menu even on devices with a menu key. Any failure, such as the field not
     * existing on a platform version, is caught and logged, and startup goes on.
     */
    private void forceOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Could not force overflow menu instead of permanent menu key", e);
        }
    }

	public void initPreferences() {
		//do not reset all the preferences if one is present
		final boolean resetDefaults = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("_has_set_default_values", false);
		if (resetDefaults) {
			PreferenceManager.setDefaultValues(this, R.xml.preferences, true);
		}
	}

	public static void setFormat(Format format) {
		// A null argument keeps the current format, or installs the library default if none was
		// set yet.
		sFormat = (format != null) ? format : getFormat();
	}

    public static boolean isImperial() {
        // Only the exact units string "mi" counts as imperial; "km" or any other value gives
        // false.
        return getFormat().getUnits().equals("mi");
    }
	
	public static Format getFormat() {
		// Lazily falls back to the library default, so callers never get null, even before
		// loadFormat has run.
		if (sFormat == null) {
			sFormat = Format.defaultFormat();
		}
		return sFormat;
	}

	private void loadFormat() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final String units = prefs.getString(getString(R.string.preference_key_units_format), "km");
		final String date = prefs.getString(getString(R.string.preference_key_date_format), "dd.mm.yyyy");
		final String time = prefs.getString(getString(R.string.preference_key_time_format), "24H");
		sFormat = new Format(units, date, time);
	}
	
	public void logOut() {
		// Order matters: the log-out event is sent while the session still exists, then the
		// Intercom session ends, then local data and preferences are wiped.
		LogUtils.onEvent(LogEvent.EventL.LOG_OUT.toEvent());
        IntercomService.logout();
		deleteAllData(true);
	}

	/**
	 * Deletes all Application data.
	 *
	 * @param deletePrefs if true, all user preferences will be erased
     */
    public void deleteAllData(boolean deletePrefs) {
		//clear the database
		Utils.execute(new DeleteAllDataTask());
		// The tables are cleared on a background task that may still be running when this method
		// returns, while preferences are deleted right away on the calling thread.
		if (deletePrefs) {
		    //clear shared prefs
			PrefUtils.deletePreferences();
		}
	}

    /**
     * Restarts app by reloading LauncherActivity.
     */
    public void restart(Activity activityToFinish) {
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair removes every activity of
        // the current task and makes LauncherActivity its new root. The given activity is then
        // finished explicitly.
        Intent intent = new Intent(activityToFinish, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        activityToFinish.finish();
    }
	
	/**
	 * Inner task that clears every table in EasyCoachDatabase.TABLES off the main thread and
	 * reports no result.
	 */
	private class DeleteAllDataTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			Database.deleteAllData(EasyCoachDatabase.TABLES);
			return null;
		}
	}

}
