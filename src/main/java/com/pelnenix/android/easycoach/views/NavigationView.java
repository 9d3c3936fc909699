/*
 * Wraps the Material navigation drawer so that a list of NavigationItem entries becomes menu items
 * whose ids are their list indices, and reports taps on unchecked items to an
 * OnNavigationItemSelected listener. setNavigation builds the menu and then applies any redirect
 * asked for earlier, while redirect, selectFirstFragment and navigateBack select items by index
 * through the menu. mNavigationItems and the menu stay index-aligned, which getSelectedFragment,
 * updateNavigationItem and onNavigationItemSelected all rely on. navigateBack decides whether a
 * back press is handled here, by the fragment back stack, or left to the caller.
 */
package com.pelnenix.android.easycoach.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.NavigationItem;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.List;

public class NavigationView extends com.google.android.material.navigation.NavigationView implements
		com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener {

	private static final int INVALID_POSITION = -1;

	/**
	 * Receives the item for each tap on an unchecked entry; while null, onNavigationItemSelected
	 * fires nothing and returns false.
	 */
	public OnNavigationItemSelected mListener;

	/**
	 * Null until setNavigation runs; redirect uses that null to choose between applying a redirect
	 * now and deferring it.
	 */
	private List<NavigationItem> mNavigationItems;
	/**
	 * Redirect asked for before the items were set, applied by setNavigation.
	 */
	private Class<? extends Fragment> mRedirect;
	/**
	 * Set once a redirect lands on an item other than the first; nothing here sets it back, so
	 * navigateBack returns false from then on.
	 */
	private boolean mNavigationRedirected;

	public NavigationView(Context context) {
		this(context, null, 0);
	}

	public NavigationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every menu tap goes through the checked-state guard in onNavigationItemSelected.
		setNavigationItemSelectedListener(this);
	}

    public void setNavigation(final Fragment owner, List<NavigationItem> navigationItems) {
        mNavigationItems = navigationItems;

        // init menu items
        for (int i = 0; i < navigationItems.size(); i++) {
            NavigationItem item = navigationItems.get(i);
            // The loop index doubles as the item id, so id 2 maps to navigationItems.get(2) in
            // onNavigationItemSelected and setCheckedItem(2) checks the third entry. Items are
            // added to whatever the menu already holds.
            MenuItem menuItem = getMenu().add(Menu.NONE, i, Menu.NONE, item.getLabel()).setIcon(item.getIcon());
            if (item.getBadge() != null) {
                menuItem.setActionView(getActionView(item.getBadge(), true));
            }
        }

        // make menu items checkable outside the portrait layout
        if (!navigationItems.isEmpty() && !getResources().getBoolean(R.bool.portrait)) {
            // An exclusive checkable group keeps at most one item checked, which
            // getSelectedFragment reads; the portrait layout skips this.
            getMenu().setGroupCheckable(Menu.NONE, true, true);
            owner.getChildFragmentManager().findFragmentById(R.id.containerChildContent);
        }
        if (mRedirect != null) {
            // A redirect deferred before the items existed is applied now that indices are known.
            redirect(mRedirect);
        }
        removeNavigationViewPadding();
    }

	/**
	 * Tints the badge background with the colour of the badge level and sets the label only when
	 * it is non-empty; with animate set, the badge scales from 0 to 1 on both axes over 150 ms
	 * with overshoot.
	 */
	private View getActionView(NavigationItem.NavigationBadge badge, boolean animate) {
		View view = inflate(getContext(), R.layout.navigation_item_badge, null);
		final TextView badgeView = (TextView) view.findViewById(R.id.navigationItemBadge);
		// tint background
		badgeView.getBackground().setColorFilter(Res.color(badge.getLevel().getColorRes()), PorterDuff.Mode.SRC_IN);
		if (!TextUtils.isEmpty(badge.getLabel())) {
			badgeView.setText(badge.getLabel());
		}
		if (animate) {
			// zoom in animation
            badgeView.post(new Runnable() {
                @Override
                public void run() {
                    // Posted, so the animation starts on a later UI-thread pass, after the
                    // returned view has been set as the action view.
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(badgeView, View.SCALE_X, 0, 1);
                    ObjectAnimator a2 = ObjectAnimator.ofFloat(badgeView, View.SCALE_Y, 0, 1);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.setInterpolator(new OvershootInterpolator());
                    animatorSet.playTogether(a1, a2);
                    animatorSet.setDuration(150);
                    animatorSet.start();
                }
            });
		}
		return view;
	}

	/**
	 * A throwaway empty header is added only to reach the parent that holds headers and clear its
	 * padding, and is removed right after.
	 */
	private void removeNavigationViewPadding() {
		View header = new View(getContext());
		addHeaderView(header);
		if (header.getParent() != null) {
			((ViewGroup) header.getParent()).setPadding(0, 0, 0, 0);
		}
		removeHeaderView(header);

		// The first child is taken as the menu list; when it is a RecyclerView, its nested
		// scrolling and scrollbar are switched off.
		View navigationMenu = getChildAt(0);
		if (navigationMenu != null) {
			navigationMenu.setPadding(0, 0, 0, 0);
			if (navigationMenu instanceof RecyclerView) {
				navigationMenu.setNestedScrollingEnabled(false);
				navigationMenu.setVerticalScrollBarEnabled(false);
			}
		}
	}

	/**
	 * performIdentifierAction runs the item through the menu callback, reaching
	 * onNavigationItemSelected while the item is still unchecked; setCheckedItem comes second so
	 * the isChecked guard there does not swallow the selection.
	 */
	private void selectNavigationItem(int index) {
		getMenu().performIdentifierAction(index, 0);
		setCheckedItem(index);
	}

	public void selectFirstFragment() {
		selectNavigationItem(0);
	}

	/**
	 * Returns 0 when items are unset or empty or nothing is checked, so no selection and the first
	 * item look the same to navigateBack.
	 */
	public int getSelectedFragment() {
		if (!Utils.isEmpty(mNavigationItems)) {
			for (int i = 0; i < mNavigationItems.size(); i++) {
				MenuItem item = getMenu().getItem(i);
				if (item.isChecked()) {
					return i;
				}
			}
		}
		return 0;
	}

	/**
	 * Selects the first item whose fragment class equals clazz; with no match nothing is selected
	 * but the pending redirect is still cleared. A match at index 3 sets mNavigationRedirected,
	 * one at index 0 does not.
	 */
	public void redirect(Class<? extends Fragment> clazz) {
		if (mNavigationItems != null) {
			for (int i = 0; i < mNavigationItems.size(); i++) {
				if (mNavigationItems.get(i).getClazz().equals(clazz)) {
					if (i != 0) { // redirected away from the first item, back navigation is not handled here anymore
						mNavigationRedirected = true;
					}
					selectNavigationItem(i);
					break;
				}
			}
			mRedirect = null;
		} else {
			// apply redirect once the navigation items are set
			mRedirect = clazz;
		}
	}

	/**
	 * Returns true only when the listener was told, which the Material view takes as showing the
	 * item as selected; a tap on the checked item or with no listener returns false.
	 */
	@Override
	public boolean onNavigationItemSelected(MenuItem menuItem) {
		if(mListener != null) {
			// do not perform again if sections are already selected
			if(!menuItem.isChecked()) {
				mListener.onNavigationItemSelected(mNavigationItems.get(menuItem.getItemId()));
				return true;
			}
		}
		return false;
	}

	public void setListener(OnNavigationItemSelected listener) {
		this.mListener = listener;
	}

	public interface OnNavigationItemSelected {
		void onNavigationItemSelected(NavigationItem item);
	}

	/**
	 * Matches by class identity and replaces both the stored item and the menu item at that index;
	 * a class not in the list is ignored.
	 */
	public void updateNavigationItem(NavigationItem item) {
		if (!Utils.isEmpty(mNavigationItems)) {
			for (int i = 0; i < mNavigationItems.size(); i++) {
				if (mNavigationItems.get(i).getClazz() == item.getClazz()) {
					mNavigationItems.set(i, item);
					updateMenuItem(getMenu().getItem(i), item);
					return;
				}
			}
		}
	}

	/** update navigation bar item in runtime */
    private void updateMenuItem(MenuItem menuItem, NavigationItem item) {
        if (menuItem != null) {
			// update navigation item title and icon
            menuItem.setTitle(item.getLabel());
            menuItem.setIcon(item.getIcon());
			if (item.getBadge() != null) {
				// update badge, animate if it does not exist yet
				menuItem.setActionView(getActionView(item.getBadge(), menuItem.getActionView() == null));
			} else {
				menuItem.setActionView(null);
			}
		}
	}

	/**
	 * Returns true when the back press was consumed here. When the first item is selected or in
	 * portrait, it pops one back stack entry if any; on another item outside portrait it selects
	 * the first item instead, leaving the stack untouched.
	 */
	public boolean navigateBack(FragmentManager fragmentManager) {
		// check if home fragment is selected and back stack empty
		if (mNavigationRedirected) {
			return false;
		}
		if (getSelectedFragment() == 0 || getResources().getBoolean(R.bool.portrait)) {
			if (fragmentManager.getBackStackEntryCount() != 0) {
                fragmentManager.popBackStackImmediate();
				return true;
			} else {
				return false;
			}
		} else {
			// redirect to dashboard/home fragment
			selectFirstFragment();
			return true;
		}
	}
}
