package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that pages up and down. Pages are moved from the horizontal strip into a vertical one
 * by a page transformer, and touches are fed to the pager with x and y swapped. A transformer set
 * by the caller runs first; its vertical translation is kept on top of the page's place.
 */
public class VerticalViewPager extends ViewPager {

    private boolean mPagingEnabled = true;

    public VerticalViewPager(Context context) {
        super(context);
        init();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * ViewPager has no three-argument constructor, so the style is not passed on.
     */
    public VerticalViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(false, null);
        // The pager's edge glow would be drawn on the left and right.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Turns swiping on or off; pages can still be changed from code.
     */
    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer, int pageLayerType) {
        super.setPageTransformer(reverseDrawingOrder, new VerticalPageTransformer(transformer), pageLayerType);
    }

    /**
     * Maps the touch point into the swapped axes; applying it twice gives back the original point.
     */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        event.setLocation(event.getY() / height * width, event.getX() / width * height);
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mPagingEnabled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        // The children get the touch with its real coordinates.
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mPagingEnabled && super.onTouchEvent(swapXY(event));
    }

    private class VerticalPageTransformer implements PageTransformer {

        private final PageTransformer mTransformer;

        VerticalPageTransformer(PageTransformer transformer) {
            mTransformer = transformer;
        }

        @Override
        public void transformPage(View page, float position) {
            page.setTranslationY(0);
            if (mTransformer != null) {
                mTransformer.transformPage(page, position);
            }
            // The pager places a page position * width to the side, margin included. That offset
            // is cancelled and the same number of pages is laid out downwards.
            float horizontalOffset = position * page.getWidth();
            float pages = horizontalOffset / (page.getWidth() + getPageMargin());
            page.setTranslationX(-horizontalOffset);
            page.setTranslationY(page.getTranslationY() + pages * (page.getHeight() + getPageMargin()));
        }
    }
}
