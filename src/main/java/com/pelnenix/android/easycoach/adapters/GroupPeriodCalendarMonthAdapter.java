/*
 * Shows calendar months in a RecyclerView, one GroupPeriodCalendarMonthView per month, and tracks
 * which week is active. Each month view reports week taps to this adapter. The adapter forwards
 * each tap to the outer listener, stores the new active week and rebinds every month so the
 * highlight moves. The constructor finds the month that holds the initial active week. Callers use
 * that position and getActiveMonthViewWidth to scroll to the active month and size around it.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnenix.android.easycoach.crm.data.GroupPeriodCalendarMonth;
import com.pelnenix.android.easycoach.views.GroupPeriodCalendarMonthView;
import com.pelnenix.android.library.utils.DateUtils;

import java.util.List;

import org.joda.time.LocalDate;

public class GroupPeriodCalendarMonthAdapter
        extends RecyclerView.Adapter<GroupPeriodCalendarMonthAdapter.GroupPeriodCalendarMonthViewHolder>
        implements GroupPeriodCalendarMonthView.OnWeekSelectedListener {

    private List<GroupPeriodCalendarMonth> mMonths;
    private LocalDate mActiveWeek;
    private GroupPeriodCalendarMonthView.OnWeekSelectedListener mListener;
    /**
     * Captured once at construction and passed to every bound view as today, so a long-lived
     * adapter keeps the day on which it was created.
     */
    private LocalDate mToday;
    /**
     * Index of the first month whose month equals the initial active week's month. It stays 0 when
     * no month matches or the list is empty, and later week selections do not update it.
     */
    private int mActiveMonthPosition;

    public GroupPeriodCalendarMonthAdapter(List<GroupPeriodCalendarMonth> months,
                                           GroupPeriodCalendarMonthView.OnWeekSelectedListener listener,
                                           LocalDate activeWeek) {
        mMonths = months;
        mListener = listener;
        mToday = new LocalDate();
        mActiveWeek = activeWeek;

        for (int i = 0; i < months.size(); i++) {
            if (DateUtils.equalMonths(months.get(i).getValue(), mActiveWeek)) {
                mActiveMonthPosition = i;
                break;
            }
        }
    }

    @Override
    public GroupPeriodCalendarMonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GroupPeriodCalendarMonthView view = new GroupPeriodCalendarMonthView(parent.getContext());
        // The adapter receives taps rather than the outer listener, so it can record mActiveWeek
        // before rebinding.
        view.setOnWeekSelectedListener(this);
        return new GroupPeriodCalendarMonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupPeriodCalendarMonthViewHolder holder, int position) {
        GroupPeriodCalendarMonthView monthView = (GroupPeriodCalendarMonthView) holder.itemView;
        monthView.setMonth(mMonths.get(position), mToday, mActiveWeek);
    }

    @Override
    public int getItemCount() {
        return mMonths.size();
    }

    @Override
    public void onWeekSelected(LocalDate date) {
        if (mListener != null) {
            mListener.onWeekSelected(date);
        }
        // The previous active week may sit in a different month view than the new one, so every
        // item is rebound.
        mActiveWeek = date;
        notifyDataSetChanged();
    }

    public int getActiveMonthPosition() {
        return mActiveMonthPosition;
    }

    /**
     * Measures an off-screen view of the active month with unspecified specs to get its natural
     * width without attaching it to the list. This throws when mMonths is empty, because index 0
     * is still read.
     */
    public int getActiveMonthViewWidth(Context context) {
        GroupPeriodCalendarMonthView dummyView = new GroupPeriodCalendarMonthView(context);
        dummyView.setMonth(mMonths.get(mActiveMonthPosition), mToday, mActiveWeek);

        // Allow the view to resize based on contents
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(0, 0);
        dummyView.setLayoutParams(params);
        dummyView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return dummyView.getMeasuredWidth();
    }


    static class GroupPeriodCalendarMonthViewHolder extends RecyclerView.ViewHolder {
        public GroupPeriodCalendarMonthViewHolder(GroupPeriodCalendarMonthView view) {
            super(view);
        }
    }
}
