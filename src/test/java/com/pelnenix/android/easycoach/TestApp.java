package com.pelnenix.android.easycoach;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelnenix.android.easycoach.data.ActivityProvider;
import com.pelnenix.android.easycoach.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric runs this in place of App (its name is "Test" + the application's name). Each test
 * gets a new App in the same class loader, so what the previous App set up once per process (the
 * default EventBus, the activities list) is dropped first: App.onCreate sets them up again, as on
 * a device's first start. PrefUtils keeps its preference stores for the life of the class loader,
 * so they are pointed at this App's.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            field = ActivityProvider.class.getDeclaredField("sActivities");
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        usePreferences("PreferenceProvider", "mSharedPreferences",
                getSharedPreferences(PrefUtils.USER_PREFS, MODE_PRIVATE));
        usePreferences("DefaultPreferenceProvider", "mDefaultSharedPreferences",
                PreferenceManager.getDefaultSharedPreferences(this));
    }

    private static void usePreferences(String provider, String name, SharedPreferences preferences) {
        try {
            Class<?> type = Class.forName(PrefUtils.class.getName() + "$" + provider);
            Object instance = type.getEnumConstants()[0];
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(instance, preferences);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
