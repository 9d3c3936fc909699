/*
 * Displays month labels in a RecyclerView and highlights the one that matches the selected year
 * and month. Each row stores its adapter position as a tag, and the single adapter-level click
 * handler reads that tag back to report which item was clicked. Callers map the position to a
 * MonthView with getItem and move the highlight with setSelectedDate.
 */
package com.pelnenix.android.easycoach.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.interfaces.OnItemClickListener;

import java.util.List;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> implements View.OnClickListener {

    private OnItemClickListener mListener;
    private LayoutInflater mInflater;
    private List<MonthView> mMonths;
    /**
     * Both selected fields start at 0, so until setSelectedDate is called an item is highlighted
     * only if its year and month are both 0.
     */
    private int mSelectedMonth;
    private int mSelectedYear;
    private int mColorSecondary;
    private int mColorSelected;

    public MonthAdapter(Context context, List<MonthView> months, OnItemClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mMonths = months;
        mColorSecondary = ContextCompat.getColor(context, R.color.text_secondary);
        mColorSelected = ContextCompat.getColor(context, R.color.accent);
    }

    @Override
    public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.month_view, parent, false);
        // One listener serves every row; the clicked row is identified by the tag set on bind, not
        // by the view object.
        v.setOnClickListener(this);
        return new MonthViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MonthViewHolder holder, int position) {
        MonthView item = mMonths.get(position);

        holder.month.setText(item.date);
        // The tag is reset on every bind so a recycled view reports its current position, not the
        // one it was created for.
        holder.itemView.setTag(position);

        // Only the numeric year and month are compared; the display string in item.date plays no
        // part.
        if (mSelectedYear == item.year && mSelectedMonth == item.month) {
            holder.month.setTextColor(mColorSelected);
        } else {
            holder.month.setTextColor(mColorSecondary);
        }
    }

    @Override
    public int getItemCount() {
        return mMonths.size();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public MonthView getItem(int position) {
        return mMonths.get(position);
    }

    public void setSelectedDate(int year, int month) {
        mSelectedYear = year;
        mSelectedMonth = month;
        // Rebinds every row because both the old and the new highlighted row need recoloring.
        notifyDataSetChanged();
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView month;

        public MonthViewHolder(View itemView) {
            super(itemView);
            month = (TextView) itemView.findViewById(R.id.monthViewMonthName);
        }
    }

    /**
     * Year and month drive the selection match, and date is the text shown.
     */
    public static class MonthView {
        public int year;
        public int month;
        public String date;

        public MonthView(int year, int month, String date) {
            this.year = year;
            this.month = month;
            this.date = date;
        }
    }
}
