/*
 * Horizontal row of dot images, one per ViewPager page, with the dot for the current page
 * selected. setUpWithViewPager builds the dots and registers a page-change listener that moves the
 * selection. The listener is removed when the view leaves the window and added again when it
 * returns. onMeasure makes each dot a square whose side is the height this view is given.
 */
package com.pelnenix.android.easycoach.helpers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.R;

public class SimpleImageViewPagerIndicator extends LinearLayout {

    private ViewPager mViewPager;

    /**
     * Marks the child at the new position as selected and every other child as unselected.
     */
    private final ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                getChildAt(i).setSelected(i == position);
            }
        }
    };

    public SimpleImageViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleImageViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleImageViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        // Unhooks the previous pager first, so swapping pagers leaves no listener on the old one.
        detachListener(mViewPager);
        mViewPager = viewPager;
        attachListener(viewPager);

        removeAllViews();

        // In the layout editor there is no adapter, so 5 placeholder dots are drawn. Otherwise the
        // pager must already have an adapter, and later changes to its page count show only after
        // this is called again.
        int itemCount = isInEditMode() ? 5 : mViewPager.getAdapter().getCount();

        for (int i = 0; i < itemCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.viewpager_indicator_selector);
            // The dot for the pager's current item starts selected.
            imageView.setSelected(i == (isInEditMode() ? 0 : mViewPager.getCurrentItem()));
            addView(imageView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, a height spec of 24px makes every dot 24 by 24. The sizes are set before
        // super.onMeasure so that LinearLayout measures with them.
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View indicatorView = getChildAt(i);
            indicatorView.getLayoutParams().height = size;
            indicatorView.getLayoutParams().width = size;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachListener(mViewPager);
    }

    private void detachListener(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(mSimpleOnPageChangeListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachListener(mViewPager);
    }

    private void attachListener(ViewPager viewPager) {
        if (viewPager != null) {
            // Removing first keeps the listener from being added twice, for instance when
            // onAttachedToWindow runs after setUpWithViewPager.
            viewPager.removeOnPageChangeListener(mSimpleOnPageChangeListener);
            viewPager.addOnPageChangeListener(mSimpleOnPageChangeListener);
        }
    }
}
