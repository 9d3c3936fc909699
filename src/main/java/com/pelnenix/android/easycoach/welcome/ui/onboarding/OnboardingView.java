/*
 * Custom layout for one onboarding row: an image, a label, a trailing animated image and a line.
 * Constructing it inflates the row layout and sets the line width to a random value between three
 * quarters of the label width and just under the full width. setOnboardingItem fills the images
 * and label, and startAnimation later fades the trailing image in after a delay.
 */
package com.pelnenix.android.easycoach.welcome.ui.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.welcome.data.OnboardingItem;
import com.pelnenix.android.library.animations.AlphaVisibilityAnimation;

import java.util.Random;

/**
 * Custom view used for onboarding row.
 */
public class OnboardingView extends RelativeLayout
{
    // Views
    protected ImageView mImageView;
    protected TextView mLabelView;
    protected ImageView mAnimationView;
    protected View mLineView;

    // Member variables
    int mLabelWidth;

    public OnboardingView(Context context)
    {
        // The constructors chain down to the three-argument one, so the row is inflated and the
        // line width set however it is created.
        this(context, null);
    }

    public OnboardingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public OnboardingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(context);

        // Get the column width that is needed to generate a line with that width
        mLabelWidth = getResources().getDimensionPixelSize(R.dimen.onboarding_label_width);
        // Side note: The line is 75 - 100% of the label width
        mLineView.getLayoutParams().width = new Random().nextInt(mLabelWidth / 4) + ((mLabelWidth / 4) * 3);
    }

    private void init(Context context)
    {
        inflate(context, R.layout.layout_onboarding_row, this);
        ButterKnife.bind(this);

        mImageView = findViewById(R.id.onboardingRowImage);
        mLabelView = findViewById(R.id.onboardingRowLabel);
        mAnimationView = findViewById(R.id.onboardingRowAnimation);
        mLineView = findViewById(R.id.onboardingRowLine);
    }

    public void setOnboardingItem(OnboardingItem onboardingItem)
    {
        // The item must not be null; each resource id is used as given.
        mImageView.setImageResource(onboardingItem.getImageRes());
        mLabelView.setText(onboardingItem.getLabelRes());
        mAnimationView.setImageResource(onboardingItem.getAnimationRes());
    }

    /**
     * Starts the check appear animation
     *
     * @param offset in milliseconds
     */
    public void startAnimation(int offset)
    {
        // Apply animation
        mAnimationView.postDelayed(() ->
        {
            // Show animation
            AlphaVisibilityAnimation anim = new AlphaVisibilityAnimation(mAnimationView, 200, View.VISIBLE);
            anim.start();
        }, offset);
    }
}
