/*
 * Draws a divider after each list item. The constructor reads the divider drawable once from the
 * theme. getItemOffsets reserves the divider's intrinsic width or height after each item, and
 * onDraw paints the divider into that space, so both must agree on orientation and size. Without a
 * themed divider, neither reserves space nor draws anything.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider (android:listDivider) between the items of a RecyclerView.
 * Orientation 0 is a horizontal list, with dividers as vertical lines; 1 is a vertical list, with
 * dividers as horizontal lines. Each item gets a divider after it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only this value is tested, so any other orientation is handled as a vertical list.
     */
    private static final int HORIZONTAL = 0;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The TypedArray is released right after the drawable is read from it.
        a.recycle();
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        // Only attached children are walked, so dividers are drawn just for laid-out items.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == HORIZONTAL) {
                // Adding the margin and the translation keeps the line next to the item even while
                // it animates. With right 200, margin 8, translation 0 and width 2, it covers 208
                // to 210.
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                // The line spans the parent's height inside its top and bottom padding.
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.setEmpty();
        } else if (mOrientation == HORIZONTAL) {
            // Space goes on the right for a horizontal list and at the bottom otherwise, matching
            // where onDraw paints.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }
}
