/*
 * Shows the onboarding carousel as a ViewPager of four pages: three slides built in
 * getOnboardingSlides followed by the numbers page. When a page is selected, the step indicator is
 * updated, the page's fragment is told to animate through OnboardingAnimationFragment, and a
 * page-load event is logged. The first page gets no selection callback, so it is animated after a
 * one-second delay instead. A tap detector on the pager advances one page per single tap.
 */
package com.pelnenix.android.easycoach.welcome.ui.onboarding;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.welcome.data.OnboardingItem;
import com.pelnenix.android.easycoach.welcome.data.OnboardingSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding carousel at the beginning
 */
public class OnboardingFragment extends EasyCoachBaseFragment
{
    // Views
    protected ViewPager mOnboardingViewPager;
    /**
     * Its children are assumed to line up one-to-one with pager pages, child i being selected when
     * page i is shown.
     */
    protected ViewGroup mOnboardingStepIndicator;

    @Override
    public int getContentView()
    {
        return R.layout.fragment_onboarding;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        List<OnboardingSlide> slides = getOnboardingSlides();
        if (mOnboardingViewPager != null)
        {
            // The adapter uses the child fragment manager, which is also the manager animateSlide
            // searches to find page fragments.
            mOnboardingViewPager.setAdapter(new OnboardingFragmentAdapter(getChildFragmentManager(), slides));
            // A limit of 3 around any page covers all four pages, so every page fragment stays
            // created and can be found for animation.
            mOnboardingViewPager.setOffscreenPageLimit(3);
            mOnboardingViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
            {
                @Override
                public void onPageSelected(int position)
                {
                    if (mOnboardingStepIndicator != null)
                    {
                        // Only the child at the selected position is marked selected; if there are
                        // fewer children than pages, no dot is selected on the later pages.
                        for (int i = 0; i < mOnboardingStepIndicator.getChildCount(); i++)
                        {
                            mOnboardingStepIndicator.getChildAt(i).setSelected(i == position);
                        }
                    }

                    animateSlide(position);
                    LogUtils.onEvent(getPageLoadEvent(position));
                }
            });

            // The first dot is selected by hand because onPageSelected does not fire for the
            // initial page.
            if (mOnboardingStepIndicator != null && mOnboardingStepIndicator.getChildCount() > 0)
            {
                mOnboardingStepIndicator.getChildAt(0).setSelected(true);
            }

            // Animation for the first slide, only once
            mOnboardingViewPager.postDelayed(() -> animateSlide(0), 1000);

            setViewPagerOnClickListener();
        }
    }

    private void initViews(View view)
    {
        mOnboardingViewPager = view.findViewById(R.id.onboardingViewPager);
        mOnboardingStepIndicator = view.findViewById(R.id.onboardingSlideIndicator);
    }

    @Override
    public LogEvent logPageLoad()
    {
        return LogEvent.PageLoad.ONBOARDING.toEvent();
    }

    /**
     * Sets a tap gesture listener to the viewpager
     * in order to allow moving to the next onboarding slide by tapping on it.
     */
    private void setViewPagerOnClickListener()
    {
        if (mOnboardingViewPager == null)
        {
            return;
        }

        // The listener below returns false, so the detector only watches touches and the ViewPager
        // still receives every event for swiping.
        final GestureDetectorCompat gestureDetector = new GestureDetectorCompat(requireContext(), new TapGestureListener());
        mOnboardingViewPager.setOnTouchListener((v, event) ->
        {
            gestureDetector.onTouchEvent(event);
            return false;
        });
    }

    /**
     * @return a list of slides that the user sees on the onboarding screen.
     */
    private List<OnboardingSlide> getOnboardingSlides()
    {
        // Slide order sets page positions 0 to 2, which must match the cases in getPageLoadEvent.
        List<OnboardingSlide> slides = new ArrayList<>();

        // Slide 1 for attendance
        List<OnboardingItem> item1 = new ArrayList<>();
        item1.add(new OnboardingItem(R.drawable.onboarding_male, R.string.fragment_onboarding_male_name_1, R.drawable.onboarding_plus));
        item1.add(new OnboardingItem(R.drawable.onboarding_male, R.string.fragment_onboarding_male_name_2, R.drawable.onboarding_plus));
        item1.add(new OnboardingItem(R.drawable.onboarding_female, R.string.fragment_onboarding_female_name_1, R.drawable.onboarding_minus));
        slides.add(new OnboardingSlide(
                R.string.fragment_onboarding_attendance_title,
                R.string.fragment_onboarding_attendance_subtitle,
                item1));

        // Slide 2 for availability
        List<OnboardingItem> item2 = new ArrayList<>();
        item2.add(new OnboardingItem(R.drawable.onboarding_calendar_8, R.string.fragment_onboarding_availability_event_1, R.drawable.onboarding_attendance_1));
        item2.add(new OnboardingItem(R.drawable.onboarding_calendar_11, R.string.fragment_onboarding_availability_event_2, R.drawable.onboarding_attendance_2));
        item2.add(new OnboardingItem(R.drawable.onboarding_calendar_12, R.string.fragment_onboarding_availability_event_3, R.drawable.onboarding_attendance_3));
        slides.add(new OnboardingSlide(
                R.string.fragment_onboarding_availability_title,
                R.string.fragment_onboarding_availability_subtitle,
                item2));

        // Slide 3 for schedule
        List<OnboardingItem> item3 = new ArrayList<>();
        item3.add(new OnboardingItem(R.drawable.onboarding_male, R.string.fragment_onboarding_male_name_1, R.drawable.onboarding_logo));
        item3.add(new OnboardingItem(R.drawable.onboarding_female, R.string.fragment_onboarding_female_name_1, R.drawable.onboarding_email_phone));
        item3.add(new OnboardingItem(R.drawable.onboarding_male, R.string.fragment_onboarding_male_name_2, R.drawable.onboarding_calendars));
        slides.add(new OnboardingSlide(
                R.string.fragment_onboarding_schedule_title,
                R.string.fragment_onboarding_schedule_subtitle,
                item3));

        return slides;
    }

    /**
     * Calls the view pager child fragment to play the corresponding animation.
     *
     * @param position slide position
     */
    private void animateSlide(int position)
    {
        // This can run up to a second after onViewCreated through postDelayed, so it stops when
        // isAlive is false or the pager is missing.
        if (!isAlive || mOnboardingViewPager == null)
        {
            return;
        }

        Fragment fragment = Utils.getFragmentFromViewPager(getChildFragmentManager(), mOnboardingViewPager, position);
        // Only pages implementing OnboardingAnimationFragment animate; a null or other fragment is
        // skipped.
        if (fragment instanceof OnboardingAnimationFragment)
        {
            ((OnboardingAnimationFragment) fragment).animate();
        }
    }

    /**
     * @param position slide position
     * @return Page load log event for the corresponding slide position
     */
    private LogEvent getPageLoadEvent(int position)
    {
        // Positions 0 to 2 are the three slides and 3 is the numbers page added by the adapter;
        // any other position throws, so adding a page needs a case here.
        switch (position)
        {
            case 0:
                return LogEvent.PageLoad.ONBOARDING_ATTENDANCE.toEvent();
            case 1:
                return LogEvent.PageLoad.ONBOARDING_AVAILABILITY.toEvent();
            case 2:
                return LogEvent.PageLoad.ONBOARDING_SCHEDULE.toEvent();
            case 3:
                return LogEvent.PageLoad.ONBOARDING_NUMBERS.toEvent();
            default:
                throw new IllegalArgumentException("Invalid position");
        }
    }

    /**
     * Adapter for onboarding fragment slides
     */
    private static class OnboardingFragmentAdapter extends FragmentPagerAdapter
    {
        private final List<OnboardingSlide> mSlides;

        public OnboardingFragmentAdapter(FragmentManager fm, List<OnboardingSlide> slides)
        {
            super(fm);
            mSlides = slides;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Position equal to the slide count is the extra last page: with three slides,
            // positions 0 to 2 get slide fragments and position 3 gets the numbers fragment.
            if (position == mSlides.size())
            {
                return new OnboardingNumbersFragment();
            }

            return OnboardingSlideFragment.newInstance(mSlides.get(position));
        }

        @Override
        public int getCount()
        {
            // Add 1 for the fragment that shows numbers
            return mSlides.size() + 1;
        }
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            if (mOnboardingViewPager != null && mOnboardingViewPager.getAdapter() != null)
            {
                int numberOfSlides = mOnboardingViewPager.getAdapter().getCount();
                int currentPosition = mOnboardingViewPager.getCurrentItem();
                // Example: with 4 pages, taps move from 0 to 1 to 2 to 3; at position 3 the check
                // fails and the tap is still consumed but does nothing.
                if (currentPosition < numberOfSlides - 1)
                {
                    mOnboardingViewPager.setCurrentItem(currentPosition + 1, true);
                }

                return true;
            }

            return false;
        }
    }
}
