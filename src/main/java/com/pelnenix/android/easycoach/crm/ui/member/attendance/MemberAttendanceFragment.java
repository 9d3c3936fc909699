/*
 * Shows one member's attendance for a chosen month as a month picker, a summary header and a list
 * of per-entry reports. onCreate builds a presenter from a directly assigned member or from the
 * parent MemberFragment, and onViewCreated wires the views before asking that presenter to load or
 * refresh. The presenter answers through the view callbacks, such as initAttendanceReport,
 * showMissingInformationMessage and the progress and error methods, which fill the UI. Month
 * picks, list taps and the refresh menu item are all passed back to the presenter. A sticky
 * refresh event on the event bus, if one is waiting, is consumed once and turns the first load
 * into a refresh.
 */
package com.pelnenix.android.easycoach.crm.ui.member.attendance;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachMainActivity;
import com.pelnenix.android.easycoach.calendar.data.OverallSummary;
import com.pelnenix.android.easycoach.crm.data.Member;
import com.pelnenix.android.easycoach.crm.data.MemberMonthAttendance;
import com.pelnenix.android.easycoach.crm.model.MemberModel;
import com.pelnenix.android.easycoach.crm.ui.member.MemberFragment;
import com.pelnenix.android.easycoach.data.BusEvents;
import com.pelnenix.android.easycoach.data.SummaryReport;
import com.pelnenix.android.easycoach.fragments.CustomeLegendDialogFragment;
import com.pelnenix.android.easycoach.fragments.EasyCoachBaseFragment;
import com.pelnenix.android.easycoach.helpers.EmptyViewFactory;
import com.pelnenix.android.easycoach.pickers.MonthPicker;
import com.pelnenix.android.easycoach.utils.LogEvent;
import com.pelnenix.android.easycoach.utils.MenuColorizer;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;
import com.pelnenix.android.library.data.Toaster;
import com.pelnenix.android.library.utils.NetworkUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDate;

public class MemberAttendanceFragment extends EasyCoachBaseFragment implements MemberAttendanceView {

    /**
     * Its selection follows the month of each loaded report, and each change the user makes
     * reloads through the presenter.
     */
    protected MonthPicker mMonthPicker;
    protected ListView mAttendanceList;
    protected View mProgressView;

    private TextView mSummaryAttendedView;
    private TextView mSummaryPercentageView;
    private TextView mSummaryWorkoutsView;
    private TextView mSummaryEventsView;
    private TextView mSummaryCompetitionsView;

    private CheckedTextView legendDialogView;

    private TextView mSummaryLateView;
    private TextView mSummaryUnExcusedView;
    private TextView mSummaryExcusedView;
    private TextView mSummarySickView;

    /**
     * Stays null when onCreate had neither a member nor a parent MemberFragment; onViewCreated
     * checks this before touching any view.
     */
    private MemberAttendancePresenter mPresenter;
    private MemberAttendanceReportAdapter mAdapter;

    /**
     * When set before onCreate, this member and model are used instead of the parent's;
     * onDestroyView also checks it to decide whether to reset up navigation.
     */
    public Member member;
    public MemberModel model;

    /**
     * A directly assigned member/model takes precedence over the parent MemberFragment's. If
     * neither exists, no presenter is created and onViewCreated closes the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (member != null) {
            mPresenter = new MemberAttendancePresenterImpl(this, member, model);
        } else {
            MemberFragment mf = (MemberFragment) getParentFragment();
            if (mf != null) {
                mPresenter = new MemberAttendancePresenterImpl(this, mf.getMember(), mf.getModel());
            } else {
                Log.e(TAG, "Parent fragment is null");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Recreated on its own (e.g. after a rotation), it no longer has its member: it closes.
        if (mPresenter == null) {
            // The fragment is popped from the parent manager's back stack, and the return skips
            // view setup that would call the null presenter.
            getParentFragmentManager().popBackStack();
            return;
        }

        mMonthPicker = view.findViewById(R.id.memberAttendanceMonthPicker);

        mAttendanceList = view.findViewById(R.id.memberAttendanceReportList);
        mProgressView = view.findViewById(R.id.memberAttendanceProgressBar);

        initViews();

        // The sticky event is removed before refreshing, so only one view creation acts on it;
        // later creations fall back to loadData.
        BusEvents.BusEventMemberAttendanceRefresh eventRefresh = EventBus.getDefault().getStickyEvent(BusEvents.BusEventMemberAttendanceRefresh.class);
        if (eventRefresh != null) {
            EventBus.getDefault().removeStickyEvent(eventRefresh);
            mPresenter.refresh();
        } else {
            mPresenter.loadData();
        }
    }

    @Override
    public LogEvent logPageLoad() {
        return LogEvent.PageLoad.MEMBER_ATTENDANCE.toEvent();
    }

    private void initViews() {
        // The list is passed as parent only for layout params and the view is not attached here;
        // addHeaderView attaches it below.
        View summary = LayoutInflater.from(getContext()).inflate(R.layout.attendance_report_member_list_header, mAttendanceList, false);
        mSummaryAttendedView = summary.findViewById(R.id.attendanceReportMemberSummaryAttended);
        mSummaryPercentageView = summary.findViewById(R.id.attendanceReportMemberSummaryPercentage);

        legendDialogView = summary.findViewById(R.id.pickerDialogTitle);

        mSummaryWorkoutsView = summary.findViewById(R.id.attendanceReportMemberSummaryWorkouts);
        mSummaryEventsView = summary.findViewById(R.id.attendanceReportMemberSummaryEvents);
        mSummaryCompetitionsView = summary.findViewById(R.id.attendanceReportMemberSummaryCompetitions);

        mSummaryLateView = summary.findViewById(R.id.attendanceReportMemberSummaryLate);
        mSummaryUnExcusedView = summary.findViewById(R.id.attendanceReportMemberSummaryUnkown);
        mSummaryExcusedView = summary.findViewById(R.id.attendanceReportMemberSummaryAbsent);
        mSummarySickView = summary.findViewById(R.id.attendanceReportMemberSummarySick);

        // The header is added before setAdapter, which older platform versions require, and is
        // marked not selectable so its taps don't reach the item listener.
        mAttendanceList.addHeaderView(summary, null, false);
        mAttendanceList.setEmptyView(EmptyViewFactory.buildForList(this, mAttendanceList));

        mAdapter = new MemberAttendanceReportAdapter(getContext(), new ArrayList<>(), getParentFragmentManager());
        mAttendanceList.setAdapter(mAdapter);

        LocalDate now = new LocalDate();
        // Months after the current one cannot be picked.
        mMonthPicker.setMaximumMonth(now.getYear(), now.getMonthOfYear());
        // Each picked year and month is turned into the first day of that month before it reaches
        // the presenter.
        mMonthPicker.setOnMonthPickerDateChangedListener((year, month) -> mPresenter.onMonthSelected(new LocalDate(year, month, 1)));

        // Show legend dialog cumstome content
        legendDialogView.setOnClickListener(view -> {
            CustomeLegendDialogFragment legendDialog = new CustomeLegendDialogFragment();
            legendDialog.show(getParentFragmentManager(), "LegendDialog");
        });

        mAttendanceList.setOnItemClickListener((parent, view, position, id) -> {
            // Positions count the summary header, so getItemAtPosition is used rather than
            // indexing the adapter directly.
            SummaryReport summaryReport = (SummaryReport) parent.getItemAtPosition(position);
            mPresenter.openCalendarEntry(summaryReport);
        });
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_member_attendance;
    }

    @Override
    public boolean hasToolbarMenu() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.add(Menu.NONE, R.id.menu_refresh, Menu.NONE, R.string.menu_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // Menu icons are tinted only when isPortraitOrientation() returns false.
        if (!isPortraitOrientation()) {
            MenuColorizer.colorMenu(requireActivity(), menu, getResources().getColor(R.color.toolbar_action_icons));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_refresh) {
            mPresenter.refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMissingInformationMessage(LocalDate month) {
        // When isAlive is false, these presenter callbacks touch no views.
        if (isAlive) {
            mMonthPicker.setSelectedMonth(month.getYear(), month.getMonthOfYear());
            // The current rows stay in the adapter; only its empty flag changes, and the picker
            // moves to the requested month.
            mAdapter.setEmpty(true);
        }
    }

    @Override
    public void initAttendanceReport(MemberMonthAttendance report) {
        if (!isAlive) return;
        mMonthPicker.setSelectedMonth(report.getMonth().getYear(), report.getMonth().getMonthOfYear());
        // Rows are replaced rather than appended, so the adapter is cleared before addAll.
        mAdapter.clear();
        mAdapter.addAll(report.getAttendances());
        mAdapter.setEmpty(false);

        // The summary header keeps its previous text when the report has no overall summary.
        initSummary(report.getOverallSummary());
    }

    private void initSummary(OverallSummary summary) {
        if (summary == null) {
            return;
        }

        // The denominator counts every scheduled event, competition and training.
        int totalAttendances = summary.getEventsCount() + summary.getCompetitionsCount()
                + summary.getTrainings_count();

        int totalAttendedLate = summary.getCompetitionsAttendedLateCount()
                + summary.getEventsAttendedLateCount()
                + summary.getTrainingsAttendedLateCount();

        // Late attendances are added to the attended counts, e.g. 3 trainings, 2 events and 0
        // competitions attended plus 1 late gives 6.
        int totalAttended = summary.getEventsAttendedCount()
                + summary.getTrainingsAttendedCount()
                + summary.getCompetitionsAttendedCount()
                + totalAttendedLate;

        double percentage;
        // With no scheduled entries, 100 * 0.0 / 0 would be NaN, so the percentage is set to 0.
        if (totalAttendances == 0) {
            percentage = 0;
        } else {
            percentage = 100 * (double) totalAttended / totalAttendances;
        }

        // The default locale's format is used for both formatting and parsing so that the round
        // trip below accepts its own output.
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());

        // Formatting rounds to the format's maximum fraction digits (three by default), e.g. 6 of
        // 9 gives 66.666… and then "66.667".
        String percentageString = format.format(percentage);

        float myNumer = 0f;
        try {
            Number number = format.parse(percentageString);
            // The rounded text is parsed back to a float, e.g. 66.667f; parse returns a non-null
            // Number whenever it does not throw.
            myNumer = Objects.requireNonNull(number).floatValue();
        } catch (ParseException e) {
            // If parsing fails, the percentage is shown as 0.0.
            Log.e(TAG, "initSummary: ", e);
        }


        // Float's own toString is used here, so this text ignores the locale, e.g. 75f is shown as
        // "(75.0%)".
        String percentageStringRounded = "(" + myNumer + "%)";

        // The header shows attended over scheduled, e.g. "6/9".
        mSummaryAttendedView.setText(Utils.format("%d/%d", totalAttended, totalAttendances));
        mSummaryPercentageView.setText(percentageStringRounded);
        mSummaryLateView.setText(String.valueOf(totalAttendedLate));
        mSummaryWorkoutsView.setText(String.valueOf(summary.getTrainingsAttendedCount()));
        mSummaryEventsView.setText(String.valueOf(summary.getEventsAttendedCount()));
        mSummaryCompetitionsView.setText(String.valueOf(summary.getCompetitionsAttendedCount()));
        // All three missed counts come from trainings only; events and competitions have no missed
        // breakdown in this header.
        mSummaryUnExcusedView.setText(String.valueOf(summary.getTrainingsMissedUnexplainedCount()));
        mSummaryExcusedView.setText(String.valueOf(summary.getTrainingsMissedExplainedCount()));
        mSummarySickView.setText(String.valueOf(summary.getTrainingsMissedSickCount()));
    }

    @Override
    public void showNetworkUnavailableMessage() {
        if (isAlive) NetworkUtils.showNoNetworkConnectionDialog(requireContext());
    }

    @Override
    public void showUnknownErrorMessage() {
        if (isAlive) Toaster.showShort(requireContext(), R.string.unknown_error_something_went_wrong_please_try_again);
    }

    @Override
    public void showChangesAutomaticallySavedMessage() {

    }

    @Override
    public void showProgress() {
        // The progress view is looked up in onViewCreated, so these calls expect the view to
        // exist.
        ViewUtils.setVisibility(mProgressView, true);
    }

    @Override
    public void hideProgress() {
        ViewUtils.setVisibility(mProgressView, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Up navigation is reset only for a directly assigned member, and only when the host is
        // EasyCoachMainActivity.
        if (member != null && getActivity() instanceof EasyCoachMainActivity) {
            ((EasyCoachMainActivity) getActivity()).showUpNavigation(false, false);
        }
    }
}
