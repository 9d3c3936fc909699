/*
 * Static helpers that change one aspect of a view while keeping the rest: visibility, background,
 * a single side of padding, text length and layout params, plus a one-shot layout callback. The
 * boolean visibility forms map to VISIBLE or GONE and all funnel into setVisibility(View, int).
 * Each padding setter rereads the other three sides and rewrites all four.
 */
package com.pelnenix.android.library.utils;

import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Static view helpers. Null views are ignored by the visibility setters.
 */
public abstract class ViewUtils {

	/**
	 * VISIBLE when visible, else GONE.
	 */
	public static void setVisibility(View view, boolean visible) {
		setVisibility(view, visible ? View.VISIBLE : View.GONE);
	}

	public static void setVisibility(View view, int visibility) {
		if (view != null) {
			view.setVisibility(visibility);
		}
	}

	public static void setVisibility(boolean visible, View... views) {
		setVisibility(visible ? View.VISIBLE : View.GONE, views);
	}

	public static void setVisibility(int visibility, View... views) {
		// The array itself must be non-null; null entries in it are skipped by the single-view
		// form.
		for (View view : views) {
			setVisibility(view, visibility);
		}
	}

	/**
	 * Sets the background drawable without the padding the drawable would bring.
	 */
	public static void setBackgroundKeepPadding(View view, int drawableRes) {
		setBackgroundKeepPadding(view, ContextCompat.getDrawable(view.getContext(), drawableRes));
	}

	public static void setBackgroundKeepPadding(View view, Drawable drawable) {
		// Padding is saved first because setBackground can replace it with the drawable's own
		// padding; restoring the saved values afterwards keeps the layout unchanged, also when
		// drawable is null.
		int left = view.getPaddingLeft();
		int top = view.getPaddingTop();
		int right = view.getPaddingRight();
		int bottom = view.getPaddingBottom();
		view.setBackground(drawable);
		view.setPadding(left, top, right, bottom);
	}

	/**
	 * Removes the background and keeps the padding.
	 */
	public static void removeBackground(View view) {
		setBackgroundKeepPadding(view, null);
	}

	public static void setPaddingLeft(View view, int dimenRes) {
		// getDimensionPixelSize rounds the dimension to whole pixels, and any nonzero size gives
		// at least 1 px.
		setPaddingLeftPx(view, view.getResources().getDimensionPixelSize(dimenRes));
	}

	public static void setPaddingTop(View view, int dimenRes) {
		setPaddingTopPx(view, view.getResources().getDimensionPixelSize(dimenRes));
	}

	public static void setPaddingRight(View view, int dimenRes) {
		setPaddingRightPx(view, view.getResources().getDimensionPixelSize(dimenRes));
	}

	public static void setPaddingBottom(View view, int dimenRes) {
		setPaddingBottomPx(view, view.getResources().getDimensionPixelSize(dimenRes));
	}

	public static void setPaddingLeftPx(View view, int px) {
		view.setPadding(px, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
	}

	public static void setPaddingTopPx(View view, int px) {
		view.setPadding(view.getPaddingLeft(), px, view.getPaddingRight(), view.getPaddingBottom());
	}

	public static void setPaddingRightPx(View view, int px) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), px, view.getPaddingBottom());
	}

	public static void setPaddingBottomPx(View view, int px) {
		view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), px);
	}

	/**
	 * Cuts text after maxLines lines, ending it with "…". The lines are those the text takes in
	 * the view's current width; before the view has a width, they are the text's line breaks.
	 */
	public static String cutLongText(TextView view, String text, int maxLines) {
		if (text == null) {
			return null;
		}
		// Width left for text after horizontal padding; it is 0 or less until the view has been
		// laid out.
		int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		if (width > 0) {
			StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), width).build();
			if (layout.getLineCount() > maxLines) {
				// getLineEnd(maxLines - 1) is the offset just past the last kept line, so maxLines
				// must be at least 1. For example, with maxLines 2 and the second line ending at
				// offset 41, the first 41 chars are kept, trimmed and given the ellipsis.
				return text.substring(0, layout.getLineEnd(maxLines - 1)).trim() + "…";
			}
			return text;
		}
		// Limit -1 keeps trailing empty strings, so "a\n\n" splits into three lines and trailing
		// blank lines count toward maxLines.
		String[] lines = text.split("\n", -1);
		if (lines.length > maxLines) {
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < maxLines; i++) {
				if (i > 0) {
					result.append('\n');
				}
				result.append(lines[i]);
			}
			return result.append('…').toString();
		}
		return text;
	}

	/**
	 * A copy of the params, of the same layout type for the framework layouts.
	 */
	public static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams params) {
		// The layout-specific types are tested before MarginLayoutParams, which all three extend,
		// so their own fields such as rules, weight or gravity are copied. Other subclasses fall
		// through and keep only margins or sizes.
		if (params instanceof RelativeLayout.LayoutParams) {
			return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) params);
		}
		if (params instanceof LinearLayout.LayoutParams) {
			return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) params);
		}
		if (params instanceof FrameLayout.LayoutParams) {
			return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) params);
		}
		if (params instanceof ViewGroup.MarginLayoutParams) {
			return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params);
		}
		return new ViewGroup.LayoutParams(params);
	}

	/**
	 * Runs onLayout once, after the next layout pass of the view's tree.
	 */
	public static void addOnGlobalLayoutListener(final View view, final Runnable onLayout) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener before running onLayout makes it fire only once, even when
				// onLayout triggers another layout pass.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				onLayout.run();
			}
		});
	}
}
