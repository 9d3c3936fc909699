/*
 * Shows three counts on the last onboarding page, animated up from zero. Hard-coded counts are set
 * when the view is created, and if a network is available a background task downloads highlight
 * counts and replaces them when the result is not null. animate is called by the carousel when the
 * page is selected; it runs the three count animations only the first time, staggered by 400 ms.
 * Counts that arrive after that first run are stored but not shown, since mHasAnimated is already
 * true.
 */
package com.pelnenix.android.easycoach.welcome.ui.onboarding;

import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.pelnenix.android.easycoach.App;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.api.services.PublicService;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.utils.AnimationUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.welcome.data.OnboardingNumbers;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.util.Locale;

/**
 * Shows Easycoach numbers in the onboarding carousel.
 */
public class OnboardingNumbersFragment extends EasyCoachBaseFragment implements OnboardingAnimationFragment
{
    // Views
    protected TextView mCoachesCount;
    protected TextView mAthletesCount;
    protected TextView mWorkoutsCount;

    // Member variables
    private OnboardingNumbers mOnboardingNumbers;
    private boolean mHasAnimated;
    private int mPreviousNumber;

    @Override
    public int getContentView()
    {
        return R.layout.fragment_onboarding_numbers;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Reset with each new view, so a recreated view animates again on its next selection.
        mHasAnimated = false;

        // Default starting values
        mOnboardingNumbers = new OnboardingNumbers(16000, 140000, 2000000);

        // Without a network, only the defaults above are ever shown.
        if (NetworkUtils.isNetworkAvailable(getContext()))
        {
            // Fetch real highlight values
            Utils.execute(new AsyncTask<Void, Void, OnboardingNumbers>()
            {
                @Override
                protected OnboardingNumbers doInBackground(Void... voids)
                {
                    return PublicService.downloadHighlights(App.getContext());
                }

                @Override
                protected void onPostExecute(OnboardingNumbers numbers)
                {
                    super.onPostExecute(numbers);
                    // A null result keeps whatever counts are already set.
                    if (numbers != null)
                    {
                        mOnboardingNumbers = numbers;
                    }
                }
            });
        }
    }

    private void initViews(View view)
    {
        mCoachesCount = view.findViewById(R.id.onboardingCoachesCount);
        mAthletesCount = view.findViewById(R.id.onboardingAthletesCount);
        mWorkoutsCount = view.findViewById(R.id.onboardingWorkoutsCount);
    }

    @Override
    public void animate()
    {
        // Each count starts 400 ms after the previous one, and each lasts 2000 ms.
        if (!mHasAnimated && mOnboardingNumbers != null)
        {
            animate(mOnboardingNumbers.getCoaches(), mCoachesCount, 400);
            animate(mOnboardingNumbers.getAthletes(), mAthletesCount, 800);
            animate(mOnboardingNumbers.getWorkouts(), mWorkoutsCount, 1200);
        }
        // Set even when mOnboardingNumbers is null, so later calls never animate for this view.
        mHasAnimated = true;
    }

    /**
     * Animates an increasing number in the textview
     *
     * @param value to animate
     * @param view  to set
     */
    private void animate(final int value, final TextView view, long offset)
    {
        if (view == null)
        {
            return;
        }

        ValueAnimator animator = new ValueAnimator();
        // Integer object values make getAnimatedValue return an Integer, which the listener casts.
        animator.setObjectValues(0, value);
        animator.setDuration(2000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // A one-element array so the lambda can update the threshold between frames.
        final int[] previousNumber = {0};
        animator.addUpdateListener(animation ->
        {
            int number = (Integer) animation.getAnimatedValue();

            // Pulse and enlarge the view each time the number grows tenfold
            if (number > previousNumber[0])
            {
                AnimationUtils.pulse(view, 0.95f, 1.2f).start();
                previousNumber[0] = number * 10;
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * 1.2f);
            }

            // Format number with spaces as thousands separators
            String numberString = String.format(Locale.US, "%,d", number).replace(",", " ");

            // On last number append a plus
            view.setText(number == value ? (numberString + " +") : numberString);
        });
        animator.setStartDelay(offset);
        animator.start();
    }
}
