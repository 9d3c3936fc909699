package com.pelnenix.android.easycoach;

import com.pelnenix.android.easycoach.data.ActivityProvider;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric runs this in place of App (its name is "Test" + the application's name). Each test
 * gets a new App in the same class loader, so what the previous App set up once per process (the
 * default EventBus, the activities list) is dropped first: App.onCreate sets them up again, as on
 * a device's first start.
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
    }
}
