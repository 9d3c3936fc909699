package com.pelnenix.android.easycoach;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric runs this in place of App (its name is "Test" + the application's name). Each test
 * gets a new App in the same class loader, so the default EventBus that the previous App installed
 * is dropped first: App.onCreate installs its own, as on a device's first start.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
