/*
 * Builds and configures views for screens: thin divider image views, swipe-to-refresh setup and
 * state, saving and restoring expanded groups of an ExpandableListView, and drawable tinting. The
 * swipe helpers look the layout up by id, which defaults to R.id.swipeRefreshLayout.
 * initSwipeRefreshing is meant to run once when the view is created, and setSwipeRefreshing later
 * on to show progress. The expanded-state pair is used together: the saved array is only applied
 * back when the group count has not changed.
 */
package com.pelnenix.android.easycoach.utils;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.LongSparseArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelnenix.android.easycoach.R;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ViewUtils extends com.pelnenix.android.library.utils.ViewUtils {

	public static View divider(Context context) {
		return ViewUtils.divider(context, 0);
	}

	/**
	 * The dp value becomes equal left and right margins in pixels, so the line is inset from both
	 * edges; 0 gives a full-width divider.
	 */
	public static View divider(Context context, int horizontalFadeDp) {
		ImageView divider = new ImageView(context);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
		horizontalFadeDp = Utils.convertDpToPx(horizontalFadeDp, context);
		params.setMargins(horizontalFadeDp, 0, horizontalFadeDp, 0);
		divider.setLayoutParams(params);
		divider.setBackgroundResource(R.drawable.divider_dark);
		return divider;
	}

	public static View dividerVertical(Context context) {
		return ViewUtils.dividerVertical(context, 0);
	}

	/**
	 * Same as the horizontal divider, but the dp value becomes top and bottom margins on a
	 * full-height line.
	 */
	public static View dividerVertical(Context context, int verticalFadeDp) {
		ImageView divider = new ImageView(context);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
		verticalFadeDp = Utils.convertDpToPx(verticalFadeDp, context);
		params.setMargins(0, verticalFadeDp, 0, verticalFadeDp);
		divider.setLayoutParams(params);
		divider.setBackgroundResource(R.drawable.divider_dark);
		return divider;
	}


	/**
     * Set swipe refresher refreshing state.
     * Searches for swipe refresher in the view and sets refreshing state to it.
     * Also disables swipe refresher if you set refreshing to true or if disable parameter is true itself.
     */
    public static void setSwipeRefreshing(View view, int swipeLayoutId, boolean refreshing, boolean disable) {
        // A null view or a layout without the id is a no-op, so this is callable after the view is
        // gone.
        if (view == null) return;
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(swipeLayoutId);
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
            //noinspection RedundantIfStatement
            if (disable || refreshing) {
                swipeRefresh.setEnabled(false);
            } else {
                swipeRefresh.setEnabled(true);
            }
        }
    }
    public static void setSwipeRefreshing(View view, boolean refreshing) {
        setSwipeRefreshing(view, R.id.swipeRefreshLayout, refreshing, false);
    }

    public static void setSwipeRefreshing(View view, boolean refreshing, boolean disable) {
        setSwipeRefreshing(view, R.id.swipeRefreshLayout, refreshing, disable);
    }


    public static void initSwipeRefreshing(View view, int swipeLayoutId, final SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // The view must contain this id: the result is used without a null check.
        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(swipeLayoutId);
        swipeRefresh.setColorSchemeResources(
                R.color.orange,
                R.color.grey_shade_0,
                R.color.orange,
                R.color.grey_shade_0
        ); //Set the color scheme of the SwipeRefreshLayout by providing 4 color resource ids

        // With no listener the pull gesture is turned off, though setSwipeRefreshing can still
        // show the spinner.
        if (onRefreshListener == null) {
			swipeRefresh.setEnabled(false);
		} else {
			swipeRefresh.setOnRefreshListener(onRefreshListener); //Set the listener to be notified when a refresh is triggered via the swipe gesture.
		}
    }

	public static void initSwipeRefreshing(View view, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
		initSwipeRefreshing(view, R.id.swipeRefreshLayout, onRefreshListener);
	}

	public static void initSwipeRefreshing(View view, int swipeLayoutId) {
		initSwipeRefreshing(view, swipeLayoutId, null);
	}

	public static void initSwipeRefreshing(View view) {
		initSwipeRefreshing(view, R.id.swipeRefreshLayout);
	}

	/**
	 * Keys are group positions 0..count-1 mapped to their expanded flag; returns null when the
	 * list has no adapter yet.
	 */
	public static LongSparseArray<Boolean> saveExpandableListViewExpandedState(ExpandableListView expandableListView) {
		LongSparseArray<Boolean> expandedStateArray = null;
		if (expandableListView.getExpandableListAdapter() != null) {
			int size = expandableListView.getExpandableListAdapter().getGroupCount();
			expandedStateArray = new LongSparseArray<Boolean>(size);
			for (int i = 0; i < size; i++) {
				expandedStateArray.put(i, expandableListView.isGroupExpanded(i));
			}
		}
		return expandedStateArray;
	}
	public static void restoreExpandableListViewExpandedState(ExpandableListView expandableListView, LongSparseArray<Boolean> expandedStateArray) {
		// Restores only when the saved size equals the current group count, e.g. 4 saved groups
		// against 5 now are skipped, which avoids expanding the wrong groups after the data
		// changed.
		if (expandableListView.getExpandableListAdapter() != null && expandedStateArray != null
				&& expandedStateArray.size() == expandableListView.getExpandableListAdapter().getGroupCount()) {
			for (int i = 0; i < expandedStateArray.size(); i++) {
				int group = (int) expandedStateArray.keyAt(i);
				if (expandedStateArray.get(group)) {
					expandableListView.expandGroup(group);
				} else {
					expandableListView.collapseGroup(group);
				}
			}
		}
	}

	public static Drawable tintDrawable(Drawable drawable, ColorStateList colorStateList) {
		if (drawable != null) {
			// Bounds are read before wrapping because wrap may return a new drawable; they are set
			// on the result so its size and position stay the same.
			Rect bounds = drawable.getBounds();
			drawable = DrawableCompat.wrap(drawable.mutate());
			// SRC_ATOP paints the tint only where the drawable is opaque, so the shape keeps its
			// transparent areas.
			DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_ATOP);
			DrawableCompat.setTintList(drawable, colorStateList);
			drawable.setBounds(bounds);
		}
		return drawable;
	}


	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	private static int generateViewIdCompat() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt-generated IDs have the high byte nonzero; clamp to the range under that.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}

	/**
	 * Generate a value suitable for use in {@link View#setId(int)}.
	 * This value will not collide with ID values generated at build time by aapt for R.id.
	 *
	 * @return a generated ID value
	 */
	public static int generateViewId() {
		return View.generateViewId();
	}
}
