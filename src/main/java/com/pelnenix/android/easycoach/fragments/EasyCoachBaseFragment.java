/*
 * Base for the app's regular fragments: it inflates the layout from getContentView, binds views
 * with ButterKnife, and keeps isAlive true from onViewCreated until onDestroyView. At that point
 * it also unregisters from the default EventBus and unbinds the views. Helpers that act on the
 * host activity check isAlive and the host's type first and otherwise do nothing; these cover
 * toolbar progress, back-press listeners and menu invalidation. A static instantiate builds
 * fragments by reflection. A club can be loaded from the club id argument either synchronously or
 * through an AsyncTask that reports back on the main thread.
 */
package com.pelnenix.android.easycoach.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.data.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements generic functionality for other fragments
 *     Handles ActionBar and MenuItems
 */
public abstract class EasyCoachBaseFragment extends Fragment {

    public static final String TAG = "EasyCoachBaseFragment";
    private static final boolean LOG_LIFECYCLE_EVENTS = true;
    public static final String ARG_CLUB_ID = "club_id";
    public boolean isAlive;
    private ClubModel mModel;
    private Club mClub;
    private Unbinder mUnbinder;

    /**
     * Same as the two-argument form with no arguments bundle.
     */
    public static <T extends Fragment> T instantiate(Class<T> fragmentClass) {
        return instantiate(fragmentClass, null);
    }

    /**
     * Needs a public no-argument constructor. The bundle's class loader is set to the fragment's
     * so parcelable values of its own classes can be read back. Any failure, checked reflection
     * exceptions included, is rethrown as Fragment.InstantiationException.
     */
    public static <T extends Fragment> T instantiate(Class<T> fragmentClass, Bundle args) {
        try {
            Fragment f = fragmentClass.newInstance();
            if (args != null) {
                args.setClassLoader(fragmentClass.getClassLoader());
                f.setArguments(args);
            }
            //noinspection unchecked
            return (T)f;
        } catch (Exception e) {
            throw new Fragment.InstantiationException("Unable to instantiate fragment " + fragmentClass
                    + ": make sure class name exists, is public, and has an"
                    + " empty constructor that is public", e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hasToolbarMenu is read once here, so an override must already return its final value by
        // onCreate.
        setHasOptionsMenu(hasToolbarMenu());

        logLifeCycleEvent("onCreate: " + savedInstanceState + " arguments: " + getArguments());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        logLifeCycleEvent("onViewCreated: " + savedInstanceState);

        isAlive = true;
    }

    @Override
    public void onStart() {
        super.onStart();

        LogEvent logEvent = logPageLoad();
        if (logEvent != null) {
            LogUtils.onContentView(logEvent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getContentView() == 0) {
            return null;
        }
        return inflater.inflate(getContentView(), container, false);
    }

    /**
     * This method calls supportInvalidateOptionsMenu on base activity
     * Used to control custom toolbar menuItems state from single place
     */
    public void supportInvalidateOptionsMenu() {
        // No-op before the view exists, after it is destroyed, or when the host is not an
        // EasyCoachBaseActivity.
        if (isAlive && getBaseActivity() != null) {
            getBaseActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // isAlive is still true in onStop because it is cleared only in onDestroyView, so a
        // progress indicator left showing on the main activity does get hidden.
        hideToolbarProgress();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A fragment still registered with the bus is unregistered here so events stop reaching a
        // fragment without a view; the check skips fragments that never registered.
        if (bus().isRegistered(this)) {
            bus().unregister(this);
        }

        logLifeCycleEvent("onDestroyView");
        isAlive = false;
        if (mUnbinder != null) mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifeCycleEvent("onDestroy");
    }

    @LayoutRes
    public abstract int getContentView();

    /**
     * Override to return true to receive options menu callbacks; it is read only in onCreate.
     */
    public boolean hasToolbarMenu() {
        return false;
    }

    //Region Toolbar progress
    public void changeProgressColor(@ColorInt int progressColor) {
        // This and the progress methods below act only while the view exists and the host is
        // EasyCoachMainActivity.
        if (isAlive) {
            if (getBaseActivity() instanceof EasyCoachMainActivity) {
                ((EasyCoachMainActivity) getBaseActivity()).changeProgressColor(progressColor);
            }
        }
    }

    public void showToolbarProgress() {
        // Uses the toolbar background color as the progress color.
        showToolbarProgress(Res.color(R.color.toolbar_background));
    }

    public void showToolbarProgress(@ColorInt int progressColor) {
        if (isAlive) {
            if (getBaseActivity() instanceof EasyCoachMainActivity) {
                ((EasyCoachMainActivity) getBaseActivity()).showToolbarProgress(progressColor);
            }
        }
    }

    public void hideToolbarProgress() {
        if (isAlive) {
            if (getBaseActivity() instanceof EasyCoachMainActivity) {
                ((EasyCoachMainActivity) getBaseActivity()).hideToolbarProgress();
            }
        }
    }
    //EndRegion

    public App getApp() {
        return getApp(getActivity());
    }

    public App getApp(Activity activity) {
        return (App)activity.getApplication();
    }

    /**
     * Delegates to the host activity; false when the host is not an EasyCoachBaseActivity.
     */
    public boolean isPortraitOrientation() {
        if (getBaseActivity() != null) {
            return getBaseActivity().isPortraitOrientation();
        } else {
            return false;
        }
    }

    public EventBus bus() {
        return EventBus.getDefault();
    }

    public void addOnBackPressedListener(EasyCoachBaseActivity.OnBackPressedListener onBackPressedListener) {
        // Adding and removing share the same isAlive condition, so a listener added while alive
        // should be removed before onDestroyView.
        if (isAlive && getBaseActivity() != null) {
            getBaseActivity().addOnBackPressedListener(onBackPressedListener);
        }
    }

    public void removeOnBackPressedListener(EasyCoachBaseActivity.OnBackPressedListener onBackPressedListener) {
        if (isAlive && getBaseActivity() != null) {
            getBaseActivity().removeOnBackPressedListener(onBackPressedListener);
        }
    }

    public EasyCoachBaseActivity getBaseActivity() {
        if (getActivity() instanceof EasyCoachBaseActivity) {
            return (EasyCoachBaseActivity) getActivity();
        }
        return null;
    }

    /**
     * The return type is inferred at the call site; null when there is no view or no view with
     * that id.
     */
    public <T extends View> T findView(int id) {
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    public LogEvent logPageLoad() {
        return null;
    }

    /**
     * Callback used to forward clipboard paste action to underlining fragment
     *
     * @param viewId id of view that received paste event
     * @param value pasted value from clipboard
     */
    public void onClipboardPasteValue(int viewId, String value) {
        // Forwards the paste to each child fragment that is an EasyCoachBaseFragment, which in
        // turn forwards it to its own children, so the value reaches the whole nested tree. An
        // override that does not call super stops the forwarding for its subtree.
        if (getChildFragmentManager() != null && !Utils.isEmpty(getChildFragmentManager().getFragments())) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if (fragment != null && fragment instanceof EasyCoachBaseFragment) {
                    ((EasyCoachBaseFragment) fragment).onClipboardPasteValue(viewId, value);
                }
            }
        }
    }

    public void openWebPage(String url) {
        String xUrl = url;
        if (!xUrl.startsWith("http://") && !xUrl.startsWith("https://")) {
            xUrl = "http://" + xUrl;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(xUrl));
        // Starts whichever activity handles a view intent for the parsed URI.
        startActivity(i);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvents.BusEventUserLogOut event) {
        // A logout not started by the user shows the no-clubs error as a long toast; in both cases
        // the app is then restarted with this fragment's activity.
        if (!event.fromUser) {
            Toaster.showLong(getContext(), R.string.no_clubs_found_error);
        }

        getApp().restart(getActivity());
    }

    private void logLifeCycleEvent(String message) {
    }

    /**
     * Runs on the calling thread; null only when there are no arguments, and a missing key gives
     * club id 0.
     */
    protected Club getClub() {
        if (getArguments() != null) {
            long clubId = getArguments().getLong(ARG_CLUB_ID);
            mModel = new ClubModelImpl();
            return mModel.loadById(clubId);
        }
        return null;
    }

    /**
     * Loads on a background thread; the callback receives the result on the main thread in
     * onPostExecute.
     */
    public void getClubAsync(ClubLoadCallback callback) {
        new LoadClubTask(callback).execute();
    }

    public interface ClubLoadCallback {
        void onClubLoaded(Club club);
    }

    private class LoadClubTask extends AsyncTask<Void, Void, Club> {
        private final ClubLoadCallback callback;

        LoadClubTask(ClubLoadCallback clubLoadCallback) {
            this.callback = clubLoadCallback;
        }

        @Override
        protected Club doInBackground(Void... params) {
            Club club = null;
            // Unlike getClub, missing arguments do not end the load early: club id stays 0 and is
            // still passed to loadById.
            long clubId = 0;
            if (getArguments() != null) {
                clubId = getArguments().getLong(ARG_CLUB_ID);
            }

            ClubModel model = new ClubModelImpl();
            club = model.loadById(clubId);

            return club;
        }

        @Override
        protected void onPostExecute(Club club) {
            // With a null callback the task still runs, and its result is discarded.
            if (callback != null) {
                callback.onClubLoaded(club);
            }
        }
    }
}
