/*
 * Ties one action bar tab to one fragment of class T. The fragment is created on first selection
 * and added to fragment_container under the given tag. Later selections reattach that same
 * instance, and unselection detaches it, so the fragment object survives tab switches.
 */
package com.pelnenix.android.easycoach.helpers;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.pelnenix.android.easycoach.R;

public class TabListener<T extends Fragment> implements ActionBar.TabListener {
    /**
     * Null until the tab is first selected. After that it holds the one instance this listener
     * creates.
     */
    private Fragment mFragment;
    private final Activity mActivity;
    private final String mTag;
    private final Class<T> mClass;
    private final Bundle mArgs;

    public TabListener(Activity activity, Bundle args, String tag, Class<T> clz) {
        mActivity = activity;
        mArgs = args;
        mTag = tag;
        mClass = clz;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (mFragment == null) {
            // The arguments are set before the add, so the new fragment can read them in its own
            // lifecycle callbacks.
            mFragment = Fragment.instantiate(mActivity, mClass.getName());
            mFragment.setArguments(mArgs);
            ft.add(R.id.fragment_container, mFragment, mTag);
        } else {
            ft.attach(mFragment);
        }

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        if (mFragment != null) {
            // Detach removes the fragment's view but keeps the fragment in the manager, which lets
            // the attach in onTabSelected reuse it.
            ft.detach(mFragment);
        }
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Do nothing
    }
}
