/*
 * Drives the sign-up schedule step. The user first ticks weekdays in a list of seven checkable
 * rows, then steps through one pager page for each chosen day before the sign-up moves on. The
 * fragment is a passive view for SignUpSchedulePresenterImpl. Each tick goes to
 * validateSelectedDays, which answers through enableSelectDaysContinue. The done button sends the
 * ticks to onSelectedDaysDoneClick, which answers with initScheduleRows, and the continue button
 * on the last page calls continueToNextStep, which answers with goToNextStep.
 */
package com.pelnenix.android.easycoach.signup.ui.schedule;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.helpers.SimpleImageViewPagerIndicator;
import com.pelnenix.android.easycoach.helpers.SimpleViewPagerAdapter;
import com.pelnenix.android.easycoach.signup.ui.SignUpStepFragment;
import com.pelnenix.android.easycoach.views.periodcalendar.SignUpPeriodCalendarEditView;

import java.util.List;

import org.joda.time.LocalDate;

public class SignUpScheduleFragment extends SignUpStepFragment implements SignUpScheduleView {

    private SignUpSchedulePresenter mPresenter;

    protected TextView mGroupNameView;
    protected LinearLayout mHeaderLayout;
    protected ViewGroup mScheduleContainer;
    protected ViewPager mScheduleViewPager;
    protected SimpleImageViewPagerIndicator mScheduleViewPagerIndicator;
    protected LinearLayout mSelectDaysContainer;
    protected Button mSelectDaysDoneButton;
    protected LinearLayout mSelectDaysLayout;

    /**
     * Toggles the tapped row and re-validates the whole selection after every tap, so the done
     * button tracks the current ticks. It reads mPresenter only at click time, and the presenter
     * is set in onViewCreated before the rows are created.
     */
    private final View.OnClickListener mSelectDayClickListener = view -> {
        CheckedTextView checkedTextView = (CheckedTextView) view;
        checkedTextView.setChecked(!checkedTextView.isChecked());
        mPresenter.validateSelectedDays(getSelectedDays());
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mGroupNameView = view.findViewById(R.id.signupScheduleGroupName);
        mHeaderLayout = view.findViewById(R.id.signupScheduleHeaderLayout);
        mScheduleContainer = view.findViewById(R.id.signupScheduleContainer);
        mScheduleViewPager = view.findViewById(R.id.signupScheduleViewPager);
        mScheduleViewPagerIndicator = view.findViewById(R.id.signupScheduleViewPagerIndicator);
        mSelectDaysContainer = view.findViewById(R.id.signupScheduleSelectDaysContainer);
        mSelectDaysDoneButton = view.findViewById(R.id.signupScheduleSelectDaysDoneButton);
        mSelectDaysLayout = view.findViewById(R.id.signupScheduleSelectDaysLayout);

        mSelectDaysDoneButton.setOnClickListener(v -> handleSelectDaysDoneClick());

        // The presenter is built before initViews, so any row click already finds it set.
        mPresenter = new SignUpSchedulePresenterImpl(this, getSignUpData());

        initViews();
    }

    private void initViews() {
        initSelectDaysContainer();
        // Each page the user swipes or advances to has its calendar flagged as confirmed. The
        // first page is flagged in the adapter constructor instead, because showing it involves no
        // page change.
        mScheduleViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SchedulePagerAdapter adapter = (SchedulePagerAdapter) mScheduleViewPager.getAdapter();
                PeriodCalendar calendar = adapter.getItem(position);
                calendar.setUserHasConfirmed(true);
            }
        });
    }

    private void initSelectDaysContainer() {
        // Clearing first means a repeated call never stacks a second set of rows, which keeps the
        // seven-row layout that getSelectedDays relies on.
        mSelectDaysContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Days run from 1 to 7 as in Joda's withDayOfWeek, Monday to Sunday. Each row is labelled
        // with that weekday's full name in the current week and tagged with its number, so row
        // index i holds day i + 1.
        for (int day = 1; day <= 7; day++) {
            LocalDate date = LocalDate.now().withDayOfWeek(day);
            CheckedTextView checkedTextView = (CheckedTextView) inflater.inflate(
                    R.layout.layout_signup_schedule_day_row, mSelectDaysContainer, false);
            checkedTextView.setTag(day);
            checkedTextView.setOnClickListener(mSelectDayClickListener);
            checkedTextView.setText(date.toString("EEEE"));
            mSelectDaysContainer.addView(checkedTextView);
        }
    }

    /**
     * Maps row index to array slot, so slot 0 is Monday and slot 6 is Sunday, matching the
     * presenter's selected[day - 1] lookup. For example, ticking Monday and Wednesday gives [true,
     * false, true, false, false, false, false].
     */
    private boolean[] getSelectedDays() {
        boolean[] selected = new boolean[7];
        for(int i = 0; i < mSelectDaysContainer.getChildCount(); i++) {
            CheckedTextView checkedTextView = (CheckedTextView) mSelectDaysContainer.getChildAt(i);
            selected[i] = checkedTextView.isChecked();
        }
        return selected;
    }

    @Override
    public void initScheduleRows(final List<PeriodCalendar> scheduleRows) {
        // Swaps the day picker out for the schedule pager.
        mScheduleContainer.setVisibility(View.VISIBLE);
        mSelectDaysLayout.setVisibility(View.GONE);
        final int calendarCount = scheduleRows.size();
        SchedulePagerAdapter adapter = new SchedulePagerAdapter(requireActivity(), scheduleRows, new SignUpPeriodCalendarEditView.OnPeriodCalendarContinueClickListener() {
            @Override
            public void onPeriodCalendarContinueClicked() {
                // With two pages, continue on page 0 advances to page 1 with animation. Continue
                // on page 1 (equal to 2 minus 1) hands over to the presenter to finish the step.
                if (mScheduleViewPager.getCurrentItem() == calendarCount - 1) {
                    mPresenter.continueToNextStep();
                } else {
                    mScheduleViewPager.setCurrentItem(mScheduleViewPager.getCurrentItem() + 1, true);
                }
            }
        });
        mScheduleViewPager.setAdapter(adapter);
        mScheduleViewPagerIndicator.setUpWithViewPager(mScheduleViewPager);
    }

    @Override
    public void goToNextStep() {
        nextStep();
    }

    @Override
    public void initGroup(String groupName, String groupColor) {
        // isAlive guards the header update. A null colour keeps the layout's own background, and a
        // colour string that Color.parseColor cannot read throws IllegalArgumentException.
        if (isAlive) {
            mGroupNameView.setText(groupName);
            if (groupColor != null) {
                mHeaderLayout.setBackgroundColor(Color.parseColor(groupColor));
            }
        }
    }

    @Override
    public void enableSelectDaysContinue(boolean enable) {
        mSelectDaysDoneButton.setEnabled(enable);
    }

    @Override
    protected void onStepSelected() {
        // Runs when this step becomes current and refreshes the header from the sign-up data.
        mPresenter.loadData();
    }

    void handleSelectDaysDoneClick() {
        mPresenter.onSelectedDaysDoneClick(getSelectedDays());
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_signup_schedule;
    }

    @Override
    protected int getStepPosition() {
        return 2;
    }

    /**
     * Holds one PeriodCalendar per page, rendered as a SignUpPeriodCalendarEditView, and every
     * page shares the fragment's continue listener.
     */
    private static class SchedulePagerAdapter
            extends SimpleViewPagerAdapter<PeriodCalendar, SignUpPeriodCalendarEditView> {

        private SignUpPeriodCalendarEditView.OnPeriodCalendarContinueClickListener mContinueClickListener;

        public SchedulePagerAdapter(FragmentActivity fragmentActivity, List<PeriodCalendar> data,
                                    SignUpPeriodCalendarEditView.OnPeriodCalendarContinueClickListener continueClickListener) {
            super(fragmentActivity, data);
            // Page 0 is marked confirmed here because showing it involves no page change. An empty
            // list is skipped so that get(0) is never called on it.
            if (!data.isEmpty()) {
                data.get(0).setUserHasConfirmed(true);
            }
            mContinueClickListener = continueClickListener;
        }

        @Override
        public SignUpPeriodCalendarEditView getView(Context context) {
            return new SignUpPeriodCalendarEditView(context);
        }

        /**
         * The two-argument bindData is left empty; pages are rendered in the position-aware
         * overload below.
         */
        @Override
        public void bindData(SignUpPeriodCalendarEditView view, PeriodCalendar calendar) {

        }

        @Override
        public void bindData(SignUpPeriodCalendarEditView view, PeriodCalendar item, int position) {
            super.bindData(view, item, position);
            // The last flag tells the view whether this page is the final one, e.g. true for
            // position 2 of 3 pages.
            view.setPeriodCalendar(item, (FragmentActivity) getContext(),
                    mContinueClickListener, position == getCount() - 1);
        }

    }

}
