/*
 * Hosts the app's main tab navigation: a MainNavigationAdapter drives a paging view pager whose
 * pages are child fragments, with tabs taken from the layout in portrait or added to the activity
 * toolbar in landscape. The adapter is built in onCreate so that it exists when onViewCreated
 * wires it to the views. Selecting tab 1 or 2 refreshes the calendar or CRM child fragment. The
 * back-press listener is registered only between onResume and onPause, and the landscape tab view
 * is detached from the toolbar in onDestroyView.
 */
package com.pelnenix.android.easycoach.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.calendar.ui.main.CalendarFragment;
import com.pelnenix.android.easycoach.crm.ui.main.CrmFragment;
import com.pelnenix.android.easycoach.navigation.MainNavigationAdapter;
import com.pelnenix.android.easycoach.utils.PrefUtils;
import com.pelnenix.android.library.animations.ResizePaddingAnimation;
import com.pelnenix.android.library.views.DisabledViewPager;

import java.util.List;

public class EasyCoachMainFragment extends EasyCoachBaseFragment implements EasyCoachBaseActivity.OnBackPressedListener {

	protected DisabledViewPager mViewPager;
	protected TabLayout mTabLayout;
	protected View mToolbarShadowView;

	private MainNavigationAdapter mNavigationAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Uses the child fragment manager, so the pager pages are nested fragments, which the tab
		// listener later looks up through getChildFragmentManager.
		mNavigationAdapter = new MainNavigationAdapter(getChildFragmentManager());
	}

	/**
	 * Returns null when hosted by any other activity, so every caller null-checks the result
	 * before reaching the toolbar.
	 */
	private EasyCoachMainActivity getMainActivity() {
		if (getActivity() instanceof EasyCoachMainActivity) {
			return (EasyCoachMainActivity)getActivity();
		}

		return null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mViewPager = (DisabledViewPager)view.findViewById(R.id.mainViewPager);
		mToolbarShadowView = view.findViewById(R.id.mainTabsShadow);

		Toolbar toolbar = null;
		if (getMainActivity() != null) {
			toolbar = getMainActivity().getToolbar();
		}

		// In landscape without a toolbar, mTabLayout stays null, nothing is initialised and every
		// later method that needs the tabs returns early.
		if (isPortraitOrientation()) {
			mTabLayout = (TabLayout)view.findViewById(R.id.mainTabs);
		} else if (toolbar != null) {
			mTabLayout = (TabLayout)View.inflate(getContext(), R.layout.navigation_tab_view, null);
			toolbar.addView(mTabLayout, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
				Toolbar.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL));
		}

		if (mTabLayout != null) {
			// Connects pager, tabs and toolbar, starting on the club app saved in preferences.
			mNavigationAdapter.init(mViewPager, mTabLayout, toolbar, PrefUtils.loadSelectedClubApp());

			mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					Log.d("Tab", "onTabSelected");
					// Refreshes the first matching child fragment only: position 1 looks for a
					// CalendarFragment, position 2 for a CrmFragment, and the loop returns after
					// the first match; other positions do nothing.
					if (tab.getPosition() == 1 || tab.getPosition() == 2) {
						List<Fragment> fragments = getChildFragmentManager().getFragments();
						if (fragments == null || fragments.isEmpty()) {
							return;
						}
						for (Fragment fragment : fragments) {
							if (tab.getPosition() == 1) {
								if (fragment instanceof CalendarFragment) {
									((CalendarFragment)fragment).updateData();
									return;
								}
							} else if (tab.getPosition() == 2) {
								if (fragment instanceof CrmFragment) {
									((CrmFragment)fragment).updateData();
									return;
								}
							}
						}
					}
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
				}

				@Override
				public void onTabReselected(TabLayout.Tab tab) {
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registering only while resumed means back presses reach this fragment only while it is
		// in the foreground.
		addOnBackPressedListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		removeOnBackPressedListener(this);
	}

	@Override
	public void onDestroyView() {
		// Only landscape added the tab view to the toolbar, so only landscape removes it, and it
		// does so before super.onDestroyView; otherwise each view recreation would leave another
		// tab view in the toolbar.
		if (!isPortraitOrientation()) {
			EasyCoachMainActivity activity = getMainActivity();
			if (activity != null && mTabLayout != null) {
				activity.getToolbar().removeView(mTabLayout);
			}
		}

		super.onDestroyView();
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_main;
	}

	public void navigateToClubApp(String which) {
		// Ignored while the fragment is not alive or has no tabs, for example in landscape without
		// a toolbar.
		if (isAlive && mTabLayout != null) {
			mNavigationAdapter.navigateTo(mTabLayout, which);
		}
	}

	public void showNavigation() {
		showNavigation(true);
	}

	/**
	 * Paging is toggled in both orientations, but only portrait animates. With a tab height of 48,
	 * hiding uses offset 48, so the tabs and shadow slide to -48 and the pager's top padding goes
	 * to 0. Showing uses offset 0 and restores the padding to 48. Both animations run for 200 ms
	 * so they stay in step.
	 */
	private void showNavigation(boolean yes) {
		if (!isAlive || mTabLayout == null || mToolbarShadowView == null || mViewPager == null) {
			return;
		}

		mViewPager.setPagingEnabled(yes);

		if (isPortraitOrientation()) {
			final int height = mTabLayout.getHeight();
			int offset = yes? 0 : height;

			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(
				ObjectAnimator.ofFloat(mToolbarShadowView, View.TRANSLATION_Y,
					new float[] { -offset }),
				ObjectAnimator.ofFloat(mTabLayout, View.TRANSLATION_Y,
					new float[] { -offset }));

			ResizePaddingAnimation a = new ResizePaddingAnimation(mViewPager, yes ? height : 0,
				new ResizePaddingAnimation.Padding[] { ResizePaddingAnimation.Padding.TOP });
			a.duration(200).start();

			animatorSet.setDuration(200).start();
		}
	}

	public void hideNavigation() {
		showNavigation(false);
	}

	@Override
	public boolean onBackPressedConsumed() {
		// Back first returns to the "home" tab and consumes the press; on "home" it returns false
		// and leaves the press to the activity.
		if (mTabLayout != null && !"home".equals(mNavigationAdapter.getCurrentPosition(mTabLayout))) {
			mNavigationAdapter.navigateTo(mTabLayout, "home");
			return true;
		}

		return false;
	}
}
