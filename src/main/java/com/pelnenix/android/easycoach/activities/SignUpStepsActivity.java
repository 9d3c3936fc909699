/*
 * Runs a four-page sign-up wizard in a pager whose swiping is turned off, so pages move forward
 * only through nextStep. One SignUpData object holds the wizard state and is exposed through
 * getSignUpData. It survives recreation in the saved-state Bundle, together with the current page
 * index. Each page change is posted on the bus and logged as a page load. While the activity is
 * resumed, back presses open a cancel dialog that logs which fields were filled before finishing.
 */
package com.pelnenix.android.easycoach.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.helpers.AlertDialogBuilder;
import com.pelnenix.android.easycoach.signup.data.SignUpData;
import com.pelnenix.android.easycoach.signup.data.SignUpStep;
import com.pelnenix.android.easycoach.signup.ui.group.SignUpGroupFragment;
import com.pelnenix.android.easycoach.signup.ui.loading.SignUpLoadingFragment;
import com.pelnenix.android.easycoach.signup.ui.members.SignUpMembersFragment;
import com.pelnenix.android.easycoach.signup.ui.schedule.SignUpScheduleFragment;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.LogUtils;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.library.views.DisabledViewPager;

public class SignUpStepsActivity extends EasyCoachBaseActivity implements
        EasyCoachBaseActivity.OnBackPressedListener {

    /**
     * Bundle key under which the current pager index is saved and read back in onCreate.
     */
    private static final String ARG_SIGN_UP_STEP = "signup_step";
    private static final String ARG_SIGN_UP_DATA = "signup_data";

    DisabledViewPager mViewPager;

    /**
     * Created empty on a fresh start and replaced by the parcelled copy after recreation; onCreate
     * is the only place it is assigned.
     */
    private SignUpData mSignUpData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        wic.setAppearanceLightStatusBars(false);

        if (savedInstanceState != null) {
            mSignUpData = savedInstanceState.getParcelable(ARG_SIGN_UP_DATA);

            // The restored page decides the keyboard: GROUP and MEMBERS open with the soft
            // keyboard shown, every other step with it hidden.
            int currentPosition = savedInstanceState.getInt(ARG_SIGN_UP_STEP);
            if (currentPosition == SignUpStep.GROUP || currentPosition == SignUpStep.MEMBERS) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }

        } else {
            mSignUpData = new SignUpData();
        }

        initViews();
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.SIGNUP_LITE_CLUB.toEvent();
    }

    private void initViews() {
        mViewPager = (DisabledViewPager) findViewById(R.id.signupViewPager);
        // With swiping disabled the user cannot skip or revisit steps by gesture, and nextStep is
        // the only forward path in this class.
        mViewPager.setPagingEnabled(false);
        mViewPager.setAdapter(new SignUpFragmentPagerAdapter(getSupportFragmentManager()));
        // Keeping as many offscreen pages as the adapter has (4) keeps every step fragment alive,
        // so earlier steps are not destroyed while later ones are shown.
        mViewPager.setOffscreenPageLimit(mViewPager.getAdapter().getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Posts the new index on the event bus, then logs the matching page-load event;
                // getPageLoadEvent throws for an index outside the four steps.
                bus().post(new BusEvents.BusEventSignUpStepSelected(position));
                logAnalyticsEvent(getPageLoadEvent(position));
            }
        });
    }

    private void logAnalyticsEvent(LogEvent event) {
        if (event != null) {
            LogUtils.onEvent(event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering in onResume and removing in onPause limits back handling to the time this
        // activity is in the foreground.
        addOnBackPressedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        removeOnBackPressedListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_SIGN_UP_DATA, mSignUpData);
        // Stores the pager index so that onCreate can choose the soft input mode for the restored
        // step.
        outState.putInt(ARG_SIGN_UP_STEP, mViewPager.getCurrentItem());
    }

    public SignUpData getSignUpData() {
        return mSignUpData;
    }

    /**
     * Advances one page; on the last page ViewPager clamps the index to getCount() - 1, so the
     * call has no effect there.
     */
    public void nextStep() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
    }

    @Override
    public boolean onBackPressedConsumed() {
        // Always returns true, so the default back behaviour never runs and leaving requires the
        // dialog.
        AlertDialog.Builder alertDialog = AlertDialogBuilder.newInstance(this,
                R.string.fragment_signup_cancel_dialog_msg,
                R.string.no, R.string.yes, new AlertDialogBuilder.AlertDialogListener() {
                    // This button only lets the dialog close, and the wizard stays open.
                    @Override
                    public void onPositiveClick() {
                    }

                    @Override
                    public void onNegativeClick() {
                        // Records which parts were filled in before finishing. Each flag is true
                        // when its field is non-empty. The phone flag also needs more than 5
                        // characters, e.g. "+12345" counts but "12345" does not, and the schedule
                        // flag needs at least one calendar.
                        logAnalyticsEvent(new LogEvent(LogEvent.EventL.SIGNUP_CANCELLED)
                                .param("step", getPageLoadEvent(mViewPager.getCurrentItem()).getId())
                                .param("name", !TextUtils.isEmpty(mSignUpData.getGroupName()))
                                .param("phone", !TextUtils.isEmpty(mSignUpData.getPhone()) && mSignUpData.getPhone().length() > 5)
                                .param("color", !TextUtils.isEmpty(mSignUpData.getGroupColor()))
                                .param("activity", mSignUpData.getGroupActivity() != null)
                                .param("members", !Utils.isEmpty(mSignUpData.getMembers()))
                                .param("schedule", mSignUpData.getSchedule() != null && !Utils.isEmpty(mSignUpData.getSchedule().getCalendars()))
                        );
                        finish();
                    }
                });
        alertDialog.show();
        return true;
    }

    /**
     * Maps a pager index to its analytics page-load event, using the same SignUpStep constants as
     * the adapter.
     */
    private LogEvent getPageLoadEvent(int position) {
        switch (position) {
            case SignUpStep.GROUP:
                return LogEvent.PageLoad.SIGNUP_TEAM.toEvent();
            case SignUpStep.MEMBERS:
                return LogEvent.PageLoad.SIGNUP_MEMBERS.toEvent();
            case SignUpStep.SCHEDULE:
                return LogEvent.PageLoad.SIGNUP_SCHEDULE.toEvent();
            case SignUpStep.LOADING:
                return LogEvent.PageLoad.SIGNUP_LOADING.toEvent();
            default:
                throw new IllegalArgumentException("Invalid position");
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_signup_steps;
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for that
     * position yet, so each step is created once per manager state.
     */
    private static class SignUpFragmentPagerAdapter extends FragmentPagerAdapter {

        public SignUpFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case SignUpStep.GROUP:
                    return new SignUpGroupFragment();
                case SignUpStep.MEMBERS:
                    return new SignUpMembersFragment();
                case SignUpStep.SCHEDULE:
                    return new SignUpScheduleFragment();
                case SignUpStep.LOADING:
                    return new SignUpLoadingFragment();
                default:
                    throw new IllegalArgumentException("Invalid position");
            }
        }

        @Override
        public int getCount() {
            // The fixed step count must match the cases in getItem and getPageLoadEvent, or the
            // pager would request an unhandled position and throw.
            return 4;
        }
    }
}
