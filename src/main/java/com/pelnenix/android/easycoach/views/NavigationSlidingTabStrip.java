package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.Utils;

/**
 * Displays indicator on the tab bottom and handles text color selection.
 */
public class NavigationSlidingTabStrip extends LinearLayout {

    private static final String TAG = "NavigationSlidingTabStrip";

    private final Paint mSelectedIndicatorPaint;
    private final int mTabTextColor;
    private final int mTabTextSelectedColor;
    private final int mIndicatorPadding;
    private final RectF mIndicator;
    private int mSelectedPosition;
    private float mSelectionOffset;

    NavigationSlidingTabStrip(Context context) {
        this(context, null);
    }

    NavigationSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default. Without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);

        mSelectedIndicatorPaint = new Paint();
        mSelectedIndicatorPaint.setAntiAlias(true);
        mSelectedIndicatorPaint.setColor(getResources().getColor(R.color.primary));

        // The plain tab color is the selector's default color. The selected color is the
        // selector's activated-state color, falling back to the inverse color when the selector
        // has no such state.
        mTabTextColor = getResources().getColorStateList(R.color.text_selector_tab)
                        .getDefaultColor();
        mTabTextSelectedColor = getResources().getColorStateList(R.color.text_selector_tab)
                .getColorForState(new int[]{android.R.attr.state_activated},
                        getResources().getColor(R.color.inverse));
        mIndicatorPadding = getResources().getDimensionPixelSize(R.dimen.margin_small);
        mIndicator = new RectF();

        setLayoutAnimation(AnimationUtils.loadLayoutAnimation(context, R.anim.layout_from_right));
    }


    void onViewPagerPageChanged(int position, float positionOffset) {
        mSelectedPosition = position;
        mSelectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int tabCount = getChildCount();

        // Set all tabs to default color
        for (int i = 0; i < tabCount; i++) {
            // The selected tab and the one after it are skipped here because the code below gives
            // them blended colors.
            if (i != mSelectedPosition && i != (mSelectedPosition + 1)) {
                ((TextView) getChildAt(i)).setTextColor(mTabTextColor);
            }
        }

        // Guards against a stored position beyond the current tabs, for example after the strip is
        // repopulated with fewer tabs.
        if (tabCount > 0 && mSelectedPosition < tabCount) {
            // Drawn only while mSelectedPosition is below the child count.
            NavigationSlidingTabLayout.TabTextView selectedTitle = (NavigationSlidingTabLayout.TabTextView) getChildAt(mSelectedPosition);
            selectedTitle.setTextColor(Utils.blendColors(mTabTextColor, mTabTextSelectedColor, mSelectionOffset));

            // Trims the indicator to the measured text width. For a 300 px tab with a text width
            // of 200, the inset is 50 on each side.
            int textInset = (selectedTitle.getWidth() - selectedTitle.getTextWidth()) / 2;
            int left = selectedTitle.getLeft() + textInset;
            int right = selectedTitle.getRight() - textInset;
            int otherOffsets = height - mIndicatorPadding * 2;
            // The edges move linearly from the current tab's text area toward the next tab's, in
            // proportion to mSelectionOffset. The last tab has no next tab, so it skips this step.
            if (mSelectionOffset > 0f && mSelectedPosition < (getChildCount() - 1)) {
                int nextTextTitleColor = Utils.blendColors(mTabTextSelectedColor, mTabTextColor, mSelectionOffset);
                NavigationSlidingTabLayout.TabTextView nextTitle = (NavigationSlidingTabLayout.TabTextView) getChildAt(mSelectedPosition + 1);

                textInset = (nextTitle.getWidth() - nextTitle.getTextWidth()) / 2;
                left = (int) (mSelectionOffset * (nextTitle.getLeft() + textInset)
                        + (1.0f - mSelectionOffset) * left);
                right = (int) (mSelectionOffset * (nextTitle.getRight() - textInset)
                        + (1.0f - mSelectionOffset) * right);
                nextTitle.setTextColor(nextTextTitleColor);
            }
            int currentWidth = right - left;
            // Both sides shrink by a share of the width that is largest at mid-swipe. At offset
            // 0.4, each side shrinks by 0.2 of the width. At 0.5, each side shrinks by 0.25, so
            // the indicator is half as wide. At 1.0, it is full width again.
            if (mSelectionOffset < 0.5) { // end
                left = (int) (left + mSelectionOffset / 2 * currentWidth);
                right = (int) (right - currentWidth * (mSelectionOffset / 2));
            } else { // beginning
                left = (int) (left + (0.5f - mSelectionOffset / 2) * currentWidth);
                right = (int) (right - currentWidth * (0.5f - mSelectionOffset / 2));
            }
            currentWidth = right - left;

            // The minimum width is the indicator's height. With a height of 48 and padding of 8,
            // that is 32, so an indicator 20 px wide grows by 6 px on each side.
            if (currentWidth < otherOffsets) { // make indicator at least as wide as it is high
                int add = (otherOffsets - currentWidth) / 2;
                left -= add;
                right += add;
            }

            mIndicator.left = left;
            mIndicator.right = right;
            mIndicator.top = mIndicatorPadding;
            mIndicator.bottom = height - mIndicatorPadding;
            otherOffsets = height - mIndicatorPadding * 2;
            // The corner radius is half the indicator's height, so the ends are fully rounded.
            canvas.drawRoundRect(mIndicator, otherOffsets / 2, otherOffsets / 2, mSelectedIndicatorPaint);
        }
    }

}
