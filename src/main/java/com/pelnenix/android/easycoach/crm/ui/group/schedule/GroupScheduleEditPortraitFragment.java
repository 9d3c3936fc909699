/*
 * Portrait variant of the schedule edit dialog: it fills the screen, groups calendar rows into
 * seven per-day sections and shows each row as a compact view. Each section is tagged with its
 * Joda day number and has its own add button. Tapping a compact row asks the presenter to open a
 * full PeriodCalendarEditView, which is laid over the whole layout until
 * hidePeriodCalendarEditView removes it. The sections are built in initViews, so every lookup of a
 * section by tag depends on that having run.
 */
package com.pelnenix.android.easycoach.crm.ui.group.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.PeriodCalendar;
import com.pelnenix.android.easycoach.views.periodcalendar.PeriodCalendarCompactView;
import com.pelnenix.android.easycoach.views.periodcalendar.PeriodCalendarEditView;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.List;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

public class GroupScheduleEditPortraitFragment extends GroupScheduleEditFragment
        implements GroupScheduleEditView, PeriodCalendarCompactView.OnPeriodCalendarClickListener {

    /**
     * Prefix of each day section's tag, followed by the Joda day number; for example, Wednesday is
     * "day_container:3".
     */
    private static final String VIEW_TAG_DAY_CONTAINER = "day_container:";

    /**
     * Root layout that receives the full-screen editor overlay.
     */
    protected ViewGroup mContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContainer = view.findViewById(R.id.groupScheduleEditContainer);
        return view;
    }

    @Override
    protected ViewGroup.LayoutParams getSize() {
        // take full display size in portrait mode
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initPeriodCalendarContainers();
    }

    @Override
    public void initPeriodCalendars(List<PeriodCalendar> calendars, long clubId, long groupId, PeriodCalendarEditView.PeriodCalendarDeleteListener deleteListener) {
        removePeriodCalendarViews();
        for (PeriodCalendar calendar : calendars) {
            addPeriodCalendar(calendar, clubId, groupId, deleteListener);
        }
    }

    private void removePeriodCalendarViews() {
        // Joda numbers the days from 1 (Monday) to 7 (Sunday), so the loop visits all seven
        // sections. In each one, the last child is kept and every row before it is removed.
        for (int day = DateTimeConstants.MONDAY; day <= DateTimeConstants.SUNDAY; ++day) {
            ViewGroup viewContainer = getPeriodCalendarEditViewContainer(day);
            // The empty check avoids passing a count of -1 when a section has no children.
            if (viewContainer.getChildCount() != 0)
                viewContainer.removeViews(0, viewContainer.getChildCount() - 1);
        }
    }

    @Override
    public void addPeriodCalendar(PeriodCalendar calendar, long clubId, long groupId, PeriodCalendarEditView.PeriodCalendarDeleteListener deleteListener) {
        // Clicking the row goes to onPeriodCalendarClick, which asks the presenter to open the
        // full editor; deletion goes through the presenter's listener.
        PeriodCalendarCompactView view = new PeriodCalendarCompactView(requireActivity());
        view.setCalendar(calendar);
        view.setPeriodCalendarDeleteListener(deleteListener);
        view.setOnPeriodCalendarClickListener(this);
        addPeriodCalendarView(view, calendar);
    }

    @Override
    public void removePeriodCalendar(PeriodCalendar calendar) {
        // Searches only the section for the calendar's current day of week.
        ViewGroup container = getPeriodCalendarEditViewContainer(calendar.getDayOfWeek());

        for (int i = 0; i < container.getChildCount(); ++i) {
            View childAt = container.getChildAt(i);
            if (childAt instanceof PeriodCalendarCompactView && ((PeriodCalendarCompactView) childAt).getPeriodCalendar().getId() == calendar.getId()) {
                container.removeView(childAt);
                break;
            }
        }
    }

    @Override
    public void onPeriodCalendarClick(PeriodCalendar calendar) {
        mPresenter.showCalendarEditView(calendar);
    }

    private void addPeriodCalendarView(PeriodCalendarCompactView view, PeriodCalendar calendar) {
        ViewGroup container = getPeriodCalendarEditViewContainer(calendar.getDayOfWeek());
        // Inserting before the section's last child keeps that child at the end.
        container.addView(view, container.getChildCount() - 1);
    }

    private void initPeriodCalendarContainers() {
        LocalDate currentWeekDate = new LocalDate();
        LocalDate date = DateUtils.toMonday(currentWeekDate);

        LayoutInflater inflater = LayoutInflater.from(requireActivity());

        // Seven consecutive dates cover each weekday once, so each tag is created exactly once.
        // Only the day name and day number are used, not the date itself. Sections are appended in
        // date order, starting from the date that DateUtils.toMonday returns for today.
        for (int i = 0; i < DateTimeConstants.DAYS_PER_WEEK; ++i) {
            LocalDate week = date.plusDays(i);
            addPeriodCalendarContainer(inflater, week);
        }
    }

    private void addPeriodCalendarContainer(LayoutInflater inflater, final LocalDate day) {
        // The Joda pattern "EEEE" gives the full day name in the default locale.
        String dayOfWeek = day.toString("EEEE");

        // The section is inflated without being attached, then appended below as the outer
        // container's last child.
        View view = inflater.inflate(R.layout.period_calendar_edit_view_container, mPeriodCalendarContainer, false);
        view.setTag(getDayContainerTag(day.getDayOfWeek()));

        ((TextView) view.findViewById(R.id.periodCalendarEditViewContainerDate)).setText(dayOfWeek);
        view.findViewById(R.id.periodCalendarEditViewContainerAddButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured date supplies the Joda day number (1–7) of this section's
                        // new row.
                        mPresenter.addPeriodCalendarRow(day.getDayOfWeek());
                    }
                });

        mPeriodCalendarContainer.addView(view);
    }

    private String getDayContainerTag(int dayOfWeek) {
        return VIEW_TAG_DAY_CONTAINER + dayOfWeek;
    }

    @Override
    public void showPeriodCalendarEditView(PeriodCalendar periodCalendar, long clubId, long groupId, PeriodCalendarEditView.PeriodCalendarDoneCancelListener listener) {
        PeriodCalendarEditView view = new PeriodCalendarEditView(requireActivity());
        // The fixed id lets hidePeriodCalendarEditView find the editor again, and the background
        // covers the views beneath it.
        view.setId(R.id.periodCalendarEditView);
        view.setPeriodCalendar(periodCalendar, clubId, groupId, requireActivity(), listener);
        view.setBackgroundResource(R.color.background);
        mContainer.addView(view);
    }

    @Override
    public void hidePeriodCalendarEditView() {
        // Removes the first view in mContainer that has the editor's id.
        mContainer.removeView(mContainer.findViewById(R.id.periodCalendarEditView));
    }

    private ViewGroup getPeriodCalendarEditViewContainer(int dayOfWeek) {
        // Requires initViews to have run and dayOfWeek to be between 1 and 7; otherwise
        // findViewWithTag finds no section.
        View dayContainer = mPeriodCalendarContainer.findViewWithTag(getDayContainerTag(dayOfWeek));
        return dayContainer.findViewById(R.id.periodCalendarEditViewContainer);
    }
}
