/*
 * Shows one onboarding slide: a title, a subtitle and a row for each item. The OnboardingSlide
 * travels as a Parcelable in the fragment arguments set by newInstance and is read back in
 * onViewCreated, where one OnboardingView per item is added to the container. When the carousel
 * selects this page, animate starts each row's animation with a growing delay.
 */
package com.pelnenix.android.easycoach.welcome.ui.onboarding;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.welcome.data.OnboardingItem;
import com.pelnenix.android.easycoach.welcome.data.OnboardingSlide;

import java.util.List;

/**
 * Shows a slide from the onboarding carousel
 */
public class OnboardingSlideFragment extends EasyCoachBaseFragment implements OnboardingAnimationFragment
{
    private static final String ARG_SLIDE = "slide";

    // Views
    protected LinearLayout mItemContainer;
    protected TextView mTitleView;
    protected TextView mSubtitleView;

    public static OnboardingSlideFragment newInstance(OnboardingSlide slide)
    {
        OnboardingSlideFragment fragment = new OnboardingSlideFragment();
        Bundle args = new Bundle();
        // Keeping the slide in arguments lets the fragment be recreated with the same content.
        args.putParcelable(ARG_SLIDE, slide);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentView()
    {
        return R.layout.fragment_onboarding_slide;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        Bundle args = getArguments();
        // With no arguments or no slide, the layout is left as inflated and no rows are added, so
        // animate has nothing to start.
        if (args == null)
        {
            return;
        }

        OnboardingSlide slide = args.getParcelable(ARG_SLIDE);
        if (slide == null)
        {
            return;
        }

        if (mTitleView != null)
        {
            mTitleView.setText(slide.getTitleRes());
        }
        if (mSubtitleView != null)
        {
            mSubtitleView.setText(slide.getSubtitleRes());
        }

        if (mItemContainer != null && getContext() != null)
        {
            List<OnboardingItem> items = slide.getItems();
            // Rows are added in list order, which sets each row's index and so its animation
            // delay.
            if (items != null)
            {
                for (OnboardingItem item : items)
                {
                    OnboardingView row = new OnboardingView(getContext());
                    row.setOnboardingItem(item);

                    mItemContainer.addView(row);
                }
            }
        }
    }

    private void initViews(View view)
    {
        mItemContainer = view.findViewById(R.id.onboardingSlideItemContainer);
        mTitleView = view.findViewById(R.id.onboardingSlideTitle);
        mSubtitleView = view.findViewById(R.id.onboardingSlideSubtitle);
    }

    @Override
    public void animate()
    {
        // Example: three rows start at 400, 700 and 1000 ms.
        if (mItemContainer != null)
        {
            for (int i = 0; i < mItemContainer.getChildCount(); i++)
            {
                View childView = mItemContainer.getChildAt(i);
                if (childView instanceof OnboardingView)
                {
                    ((OnboardingView) childView).startAnimation(400 + i * 300);
                }
            }
        }
    }
}
