package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Utils;

public class NavigationSlidingTabLayout extends HorizontalScrollView {

    /**
     * Converted to pixels in the constructor and stored in mTitleOffset. It keeps the active tab
     * this far from the left edge, so part of the previous tab stays visible.
     */
    private static final int TITLE_OFFSET_DIPS = 48;

    private static final int TAB_VIEW_PADDING_DIPS = 20;
    private int mTitleOffset;

    /**
     * The only direct child of this scroll view. It holds the tab views and draws the indicator
     * under them.
     */
    private final NavigationSlidingTabStrip mTabStrip;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

    public NavigationSlidingTabLayout(Context context) {
        this(context, null);
    }

    public NavigationSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        mTitleOffset = Utils.convertDpToPx(TITLE_OFFSET_DIPS, context);

        mTabStrip = new NavigationSlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link NavigationSlidingTabLayout} you are
     * required to set any {@link ViewPager.OnPageChangeListener} through this method. This is so
     * that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Stores the listener only. InternalViewPagerListener forwards every page event to it,
        // because setViewPager installs that internal listener on the pager in place of any other.
        mViewPagerPageChangeListener = listener;
    }

    /**
     * Set the {@link ViewPager} to use with the tab strip. The ViewPager's adapter's
     * {@link PagerAdapter#getPageTitle(int)} method will be called to get the tab titles on every
     * change of adapter content.
     *
     * @param viewPager the ViewPager with a PagerAdapter
     * @see #setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared even when the new pager is null, so passing null leaves an empty
        // strip.
        mTabStrip.removeAllViews();

        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs.
     */
    public TabTextView createDefaultTabView(Context context) {
        // Inflated with the strip as parent but not attached, so the layout params from the XML
        // are kept. populateTabStrip adds the view itself.
        TabTextView textView = (TabTextView) LayoutInflater.from(context)
                .inflate(R.layout.navigation_item, mTabStrip, false);

        final int padding = Utils.convertDpToPx(TAB_VIEW_PADDING_DIPS, context);
        // The padding is set here, before populateTabStrip calls setTextAndMeasure. This order
        // matters because the measured width includes the left and right padding.
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        // Requires the pager to have an adapter; getAdapter() is used without a null check. A
        // click listener shared by all tabs finds the index of the clicked tab by looking it up in
        // the strip.
        for (int i = 0; i < adapter.getCount(); i++) {
                TabTextView tabView = createDefaultTabView(getContext());
                tabView.setTextAndMeasure(adapter.getPageTitle(i));
                tabView.setOnClickListener(tabClickListener);
                mTabStrip.addView(tabView);
        }
        // Plays the strip's layout animation over the newly added tabs when one is set.
        if (mTabStrip.getLayoutAnimation() != null) {
            mTabStrip.startLayoutAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mViewPager != null) {
            // Scrolls to the pager's current page once attached, so a pager that starts on a later
            // page shows that tab.
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Does nothing for an index outside the current tabs. The target is the tab's left edge plus
     * positionOffset, less mTitleOffset unless this is the first tab with no offset. For example,
     * with a tab at 300 px, no offset, and a 144 px title offset, the view scrolls to 156 px.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = mTabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= mTitleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Starts at 0, the value of SCROLL_STATE_IDLE, so a page selected before any drag is
         * handled at once in onPageSelected.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            // The strip updates the indicator before the scroll position changes, then the event
            // goes to the external listener.
            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            // Scrolls by the same fraction of the tab's width that the page has moved. With a 200
            // px tab and positionOffset 0.5, the row scrolls 100 px past the tab's left edge.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled is already moving the indicator and scroll,
            // so only a selection made while idle (for example, setCurrentItem on a still pager)
            // jumps the tab directly here.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The tab's position in the strip matches its page index, because populateTabStrip
            // adds tabs in adapter order.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                if (v == mTabStrip.getChildAt(i)) {
                    mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    protected static class TabTextView extends TextView {
        private int mTextWidth;

        public TabTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Stores the width of the text in the tab's paint plus the left and right padding, rounded
         * up. The strip uses this value to size the indicator to the text instead of the whole
         * tab.
         */
        public void setTextAndMeasure(CharSequence text) {
            super.setText(text);
            mTextWidth = (int) Math.ceil(getPaint().measureText(text.toString()));
            mTextWidth += getPaddingLeft() + getPaddingRight();
        }

        public int getTextWidth() {
            return mTextWidth;
        }

    }
}
