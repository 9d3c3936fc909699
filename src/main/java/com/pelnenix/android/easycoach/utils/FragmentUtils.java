/*
 * Adds a fragment to a container only when that container is empty. It works through either an
 * activity's or a parent fragment's manager, and both routes lead into the private
 * replaceFragment. It returns false instead of throwing when the parent is null or detached, when
 * a fragment is already present, or when the commit throws IllegalStateException. Detach and
 * commit failures are logged. A separate helper checks whether the app's main process is in the
 * foreground.
 */
package com.pelnenix.android.easycoach.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Unified fragment replacements
 */
public abstract class FragmentUtils {

    private static final String TAG = "FragmentUtils";

    /**
     * Places replacementFragment into the container newFragmentId unless a fragment
     * is already there or one tagged with its class name exists.
     *
     * @param parentFragment Parent whose child fragment manager is used.
     * @param newFragmentId Container view ID.
     * @param replacementFragment New fragment to be placed instead.
     * @return True if the fragment was placed, false otherwise.
     */
    public static boolean replaceChildFragment(
            Fragment parentFragment, int newFragmentId, Fragment replacementFragment) {
        if (parentFragment == null) {
            return false;
        }
        // getChildFragmentManager throws IllegalStateException on a fragment that is not attached,
        // so this check returns early with a warning.
        if (!parentFragment.isAdded()) {
            Log.w(TAG, "Parent fragment not attached, skipping replaceChildFragment for "
                    + parentFragment.getClass().getSimpleName());
            return false;
        }
        try {
            FragmentManager parentFragmentManager = parentFragment.getChildFragmentManager();
            return replaceFragment(parentFragmentManager, newFragmentId, replacementFragment);
        } catch (IllegalStateException e) {
            Log.w(TAG, "replaceChildFragment failed: " + e.getMessage());
            return false;
        }
    }

    public static boolean replaceFragment(
            FragmentActivity activity, int newFragmentId, Fragment replacementFragment) {
        return replaceFragment(activity.getSupportFragmentManager(), newFragmentId, replacementFragment);
    }

    private static boolean replaceFragment(
            FragmentManager fragmentManager,
            int newFragmentId,
            Fragment replacementFragment) {
        Fragment fragmentById = fragmentManager.findFragmentById(newFragmentId);
        Fragment fragmentByTag = null;
        // The tag lookup runs only when the container is empty. The tag is the replacement's
        // simple class name, for example "ProfileFragment".
        if (fragmentById == null) {
            String tag = replacementFragment.getClass().getSimpleName();
            fragmentByTag = fragmentManager.findFragmentByTag(tag);
        }
        if (fragmentById == null && fragmentByTag == null) {
            try {
                // Once the manager's state is saved, a plain commit throws IllegalStateException.
                // commitAllowingStateLoss goes ahead instead, but the change can be lost if that
                // saved state is later restored.
                if (fragmentManager.isStateSaved()) {
                    fragmentManager.beginTransaction().replace(newFragmentId, replacementFragment).commitAllowingStateLoss();
                } else {
                    fragmentManager.beginTransaction().replace(newFragmentId, replacementFragment).commit();
                }
                return true;
            } catch (IllegalStateException e) {
                Log.w(TAG, "replaceFragment commit failed: " + e.getMessage());
                return false;
            }
        }
        // A fragment already in the container, or found by tag, means nothing is changed.
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (processInfos == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            // Only a process named exactly like the package counts, so a separately named process
            // of the app does not.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                    process.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
}
