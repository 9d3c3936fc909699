/*
 * Base dialog fragment that inflates a layout supplied by the subclass, with no title, binds its
 * views with ButterKnife, and keeps isAlive true from onViewCreated until onDestroyView. Once the
 * view exists, it can raise the keyboard on the first EditText. It also dismisses itself when
 * restored from saved state that the subclass cannot handle. At start it resizes the window and
 * reports a page-load event. Helpers reach the hosting activity, the application, the default
 * event bus and a club named by the club id argument.
 */
package com.pelnenix.android.easycoach.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.settings.data.Club;
import com.pelnenix.android.easycoach.settings.model.ClubModel;
import com.pelnenix.android.easycoach.settings.model.ClubModelImpl;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public abstract class EasyCoachBaseDialogFragment extends DialogFragment {

    /**
     * Shares the log tag with the non-dialog base fragment.
     */
    public static final String TAG = EasyCoachBaseFragment.TAG;
    private static final boolean LOG_LIFECYCLE_EVENTS = true;
    /**
     * Argument key that getClub reads as a long; a missing key yields 0.
     */
    public static final String ARG_CLUB_ID = "club_id";
    /**
     * True only between onViewCreated and onDestroyView; posted work checks it so it does not
     * touch a destroyed view.
     */
    public boolean isAlive;
    private ClubModel mModel;
    private Club mClub;
    private Unbinder mUnbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-title style and the dialog theme
        // apply to it.
        setStyle(STYLE_NO_TITLE, R.style.Theme_EasyCoach_Dialog);
        logLifeCycleEvent("onCreate: " + savedInstanceState + " arguments: " + getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass returning 0 gets no inflated view, so onViewCreated and its binding do not
        // run.
        if (getContentView() == 0) {
            return null;
        }
        return inflater.inflate(getContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding needs the inflated view; the unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        logLifeCycleEvent("onViewCreated: " + savedInstanceState);

        isAlive = true;
        if (showKeyboardOnOpen()) {
            showKeyboard();
        }

        // When the OS recreates the dialog from saved state and the subclass has not opted in
        // through isAbleToRestoreState, the dialog is dismissed. Posting defers the dismissal
        // until after the current lifecycle callback returns.
        if (savedInstanceState != null && !isAbleToRestoreState()) {
            view.post(() -> {
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null from getSize keeps the size given by the theme; the dialog, and so its window, is
        // created before onStart.
        ViewGroup.LayoutParams layoutParams = getSize();
        if (layoutParams != null && getDialog() != null) {
            getDialog().getWindow().setLayout(layoutParams.width, layoutParams.height);
        }
        // A subclass that returns an event from logPageLoad has it reported each time the dialog
        // starts.
        LogEvent logEvent = logPageLoad();
        if (logEvent != null) {
            LogUtils.onContentView(logEvent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
     * Override to return the width and height for the dialog window; they are applied in onStart.
     */
    protected ViewGroup.LayoutParams getSize() {
        return null;
    }

    public boolean showKeyboardOnOpen() {
        return false;
    }

    /**
     * Returns without action when the view tree has no EditText or there is no activity. The call
     * is posted so it runs after the view is attached, and the isAlive check skips it if the view
     * was destroyed in the meantime.
     */
    private void showKeyboard() {
        final View editText = traverseViewsForEditText(getView());
        if (editText == null || getActivity() == null) {
            return;
        }

        editText.post(() -> {
            if (isAlive) {
                Utils.showKeyboard(getActivity(), editText);
            }
        });
    }

    /**
     * Pre-order depth-first search: a view that is itself an EditText wins; otherwise children are
     * searched in index order and the first match is returned. A null view gives null.
     */
    private EditText traverseViewsForEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText editText = traverseViewsForEditText(((ViewGroup) view).getChildAt(i));
                if (editText != null) {
                    return editText;
                }
            }
        }

        return null;
    }

    public EventBus bus() {
        return EventBus.getDefault();
    }

    public App getApp() {
        return getApp(getActivity());
    }

    /**
     * Expects a non-null activity whose application is App.
     */
    public App getApp(Activity activity) {
        return (App)activity.getApplication();
    }

    /**
     * If device should be able to restore it state after being terminated by OS
     * ex. when app goes in background for some time
     *
     * Override this method if true
     *
     * @return false
     */
    public boolean isAbleToRestoreState() {
        return false;
    }

    public void addOnBackPressedListener(EasyCoachBaseActivity.OnBackPressedListener onBackPressedListener) {
        if (getBaseActivity() != null) {
            getBaseActivity().addOnBackPressedListener(onBackPressedListener);
        }
    }

    public void removeOnBackPressedListener(EasyCoachBaseActivity.OnBackPressedListener onBackPressedListener) {
        if (getBaseActivity() != null) {
            getBaseActivity().removeOnBackPressedListener(onBackPressedListener);
        }
    }

    public EasyCoachBaseActivity getBaseActivity() {
        if (getActivity() instanceof EasyCoachBaseActivity) {
            return (EasyCoachBaseActivity) getActivity();
        }
        return null;
    }

    public LogEvent logPageLoad() {
        return null;
    }

    /**
     * Loads synchronously on the calling thread; returns null only when there are no arguments.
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
     * Uses the simple class name as the tag, and a null manager is ignored. If showing throws
     * IllegalStateException, as it does after the host saved its state, the fragment is added with
     * commitAllowingStateLoss instead. The dialog still appears, but that transaction may be lost
     * on restore.
     */
    public void show(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }
        try {
            super.show(fragmentManager, getClass().getSimpleName());
        } catch (IllegalStateException e) {
            fragmentManager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * Reads the portrait boolean resource, whose value follows the current configuration; false
     * when there is no context.
     */
    public boolean isPortraitOrientation() {
        if (getContext() != null) {
            return getResources().getBoolean(R.bool.portrait);
        } else {
            return false;
        }
    }

    private void logLifeCycleEvent(String message) {
    }
}
