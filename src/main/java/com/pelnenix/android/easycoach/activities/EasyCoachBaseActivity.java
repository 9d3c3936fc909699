/*
 * Base for the app's activities. It sets the layout chosen by the subclass, binds views, keeps the
 * activity registered on the default EventBus while it is resumed, locks orientation from a
 * resource, and logs lifecycle and page-load events. Back presses go through a stack of listeners
 * before the system handles them, and the toolbar home button uses the same stack. Copy and paste
 * choices from LabelValueView context menus are handled here, and pasted values go to every
 * attached EasyCoachBaseFragment. A log-out event on the bus restarts the app.
 */
package com.pelnenix.android.easycoach.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.Clipboard;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.views.LabelValueView;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class EasyCoachBaseActivity extends AppCompatActivity {

    private static final String TAG = EasyCoachBaseActivity.class.getSimpleName();

    private static final boolean LOG_LIFECYCLE_EVENTS = true;

    /**
     * Created on the first add; null means no listener was ever added. The last listener added is
     * asked first.
     */
    private List<OnBackPressedListener> mOnBackPressedListeners;

    /**
     * Override to assign your activity layout resource id. If 0, no layout is set.
     */
    public abstract int getContentView();

    public interface OnBackPressedListener {
        /**
         * @return true if back press is consumed and should not propagate to next listener
         */
        boolean onBackPressedConsumed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero layout id skips both setContentView and ButterKnife binding, so subclasses that
        // return 0 must set up their views themselves.
        if (getContentView() != 0) {
            setContentView(getContentView());
            ButterKnife.bind(this);
        }
        // EventBus throws when an object without @Subscribe methods registers; onEventMainThread
        // below meets that need for every subclass. Registering twice also throws, which is why
        // onResume checks first.
        EventBus.getDefault().register(this);
        overrideRotationSetByManifest();
        if (LOG_LIFECYCLE_EVENTS) logLifeCycleEvent("onCreate: " + savedInstanceState);
    }

    /**
     * Override the rotation set by AndroidManifest by the one set in bool.xml
     */
    public void overrideRotationSetByManifest() {
        // R.bool.portrait decides the mode; the sensor variants still let the screen turn between
        // the two portrait or the two landscape directions.
        if (isPortraitOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, so a page load is logged again each time the activity comes back
        // to the foreground.
        final LogEvent logEvent = logPageLoad();
        if (logEvent != null) {
            LogUtils.onContentView(logEvent);
        }
    }

    /**
     * Return null if this Activity should not log a page load.
     *
     * @return LogEvent
     */
    public LogEvent logPageLoad() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After each onPause the activity is unregistered, so this registers it again; on the
        // first resume it is still registered from onCreate, and the check skips it.
        if (!bus().isRegistered(this)) {
            bus().register(this);
        }
        if (LOG_LIFECYCLE_EVENTS) logLifeCycleEvent("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Events posted while the activity is paused are not delivered to it.
        bus().unregister(this);
        if (LOG_LIFECYCLE_EVENTS) logLifeCycleEvent("onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onPause has normally unregistered already; the check avoids a second unregister.
        if (bus().isRegistered(this)) {
            bus().unregister(this);
        }
        if (LOG_LIFECYCLE_EVENTS) logLifeCycleEvent("onDestroy");
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    private void logLifeCycleEvent(String event) {
        Logger.d(this.getClass().getSimpleName(), event);
    }

    /**
     * Back press listeners are called on the latest item in the list first and will consume the back press if they return true.
     *
     * @param listener
     */
    public void addOnBackPressedListener(OnBackPressedListener listener) {
        if (mOnBackPressedListeners == null) {
            mOnBackPressedListeners = new ArrayList<>();
        }
        // Duplicates are allowed: adding the same listener twice stores it twice, and it is asked
        // twice.
        mOnBackPressedListeners.add(listener);
    }

    public void removeOnBackPressedListener(OnBackPressedListener listener) {
        if (mOnBackPressedListeners != null) {
            // Removes one occurrence, and does nothing if no listener was ever added.
            mOnBackPressedListeners.remove(listener);
        }
    }

    /**
     * @return the current app, by pointer, where we are storing our global data
     */
    public App getApp() {
        return ((App) getApplication());
    }

    public EventBus bus() {
        return EventBus.getDefault();
    }

    /**
     * @return a boolean indicating whether this device is in portrait mode
     */
    public boolean isPortraitOrientation() {
        return getResources().getBoolean(R.bool.portrait);
    }

    @Override
    public final void onBackPressed() {
        if (consumeBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    private boolean consumeBackPress() {
        //listeners have to consume back press, starting with last added one
        boolean backPressConsumed = false;
        if (mOnBackPressedListeners != null) {
            // Example: with A added before B, B is asked first; if B returns false and A returns
            // true, the loop stops at A and the press counts as consumed.
            for (int i=mOnBackPressedListeners.size()-1; i>=0; i--) {
                if (mOnBackPressedListeners.get(i).onBackPressedConsumed()) {
                    backPressConsumed = true;
                    break;
                }
            }
        }
        return backPressConsumed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike a hardware back press, the home button does not reach super when no listener
            // consumes it; false is returned instead.
            return consumeBackPress();
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onEventMainThread(BusEvents.BusEventUserLogOut event) {
        // A log-out not started by the user shows the no-clubs error toast before the restart.
        if (!event.fromUser) {
            Toaster.showLong(this, R.string.no_clubs_found_error);
        }
        getApp().restart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getMenuInfo() instanceof LabelValueView.LabelValueViewContextMenuInfo) {
            final LabelValueView.LabelValueViewContextMenuInfo info = (LabelValueView.LabelValueViewContextMenuInfo) item.getMenuInfo();
            final int parentViewId = info.viewId;
            final String originalValue = info.value;
            // The clipboard is read up front for every item, including copy, which does not use
            // it.
            final String newValue = Clipboard.paste(this);
            switch (item.getItemId()) {
                case R.id.menu_copy:
                    Clipboard.copy(this, originalValue);
                    return true;
                case R.id.menu_paste_overwrite:
                    onClipboardPasteValue(parentViewId, newValue);
                    return true;
                case R.id.menu_paste_append:
                    // Example: original "Notes" and clipboard "more" give "Notes\nmore" for a
                    // multiline view and "Notes more" otherwise; an empty original gives just
                    // "more".
                    String finalValue = originalValue + (TextUtils.isEmpty(originalValue) ? "" : (info.isMultiline ? "\n" : " ")) + newValue;
                    onClipboardPasteValue(parentViewId, finalValue);
                    return true;
            }
        }

        // Proceed normally if not handled above
        return super.onContextItemSelected(item);
    }

    /**
     * Passes the pasted value for the specified viewId on to all attached EasyCoachBaseFragments.
     *
     * @param viewId
     * @param newValue
     */
    private void onClipboardPasteValue(int viewId, String newValue) {
        // A null clipboard value is sent on as an empty string, so fragments never receive null.
        if (newValue == null) newValue = "";
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null && f instanceof EasyCoachBaseFragment) {
                    ((EasyCoachBaseFragment) f).onClipboardPasteValue(viewId, newValue);
                }
            }
        }
    }
}
