package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnenix.android.easycoach.adapters.MonthAdapter;
import com.pelnenix.android.easycoach.interfaces.OnItemClickListener;
import com.pelnenix.android.easycoach.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Horizontally scrolling list of months.
 * Always initialized with recent months from current month to 12 months back.
 */
public class MonthsListView extends RecyclerView implements OnItemClickListener {
    /**
     * The loop in initMonths runs from 0 through this value inclusive, so 13 months are listed:
     * the current month plus 12 earlier ones.
     */
    private static final int MONTHS_VISIBLE = 12;
    private OnMonthSelectedListener mListener;
    private LinearLayoutManager mLayoutManager;

    public MonthsListView(Context context) {
        this(context, null, 0);
    }

    public MonthsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // fixed margin on the left and right
        final int spacingInPixels = Utils.getDisplayWidthInPixels(getContext()) / 3;
        addItemDecoration(new SpacesItemDecoration(spacingInPixels));

        mLayoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(mLayoutManager);
        // In the layout editor, no caller will run initMonths, so it is run here without a
        // listener so that the preview has content.
        if (isInEditMode()) {
            initMonths(null);
        }
    }

    /**
     * Must be called before setSelectedMonth or any item click. Both cast getAdapter(), which is
     * null until an adapter is set.
     */
    public void initMonths(OnMonthSelectedListener listener) {
        this.mListener = listener;
        // Day 1 of the current month is the starting point, so minusMonths always steps from the
        // start of a month.
        LocalDate currentDate = LocalDate.now().withDayOfMonth(1);
        List<MonthAdapter.MonthView> months = new ArrayList<>(MONTHS_VISIBLE + 1);
        LocalDate date;
        for (int i = 0; i <= MONTHS_VISIBLE; i++) {
            date = currentDate.minusMonths(i);
            // Each earlier month is inserted at index 0, so the list ends up oldest first, with
            // the current month last. The label is the full month name, a literal apostrophe (the
            // doubled quote in the pattern), and a two-digit year.
            months.add(0, new MonthAdapter.MonthView(date.getYear(), date.getMonthOfYear(), date.toString("MMMM ''yy")));
        }

        MonthAdapter adapter = new MonthAdapter(getContext(), months, this);
        setAdapter(adapter);
        // The newest month is last, so scrolling to the final position shows the current month
        // first.
        scrollToPosition(months.size() - 1);
    }

    public void setSelectedMonth(LocalDate date) {
        ((MonthAdapter) getAdapter()).setSelectedDate(date.getYear(), date.getMonthOfYear());
    }

    /**
     * Scroll to centered view
     */
    public void centerMonthView(View view, int position) {
        final int parentWidth = getWidth();
        final int childWidth = view.getWidth();
        // highlighted child should be centered
        mLayoutManager.scrollToPositionWithOffset(position, (parentWidth - childWidth) / 2);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped item is centered before the listener is told, so it scrolls into the middle
        // even when no listener is set.
        centerMonthView(view, position);
        MonthAdapter.MonthView monthView = ((MonthAdapter) getAdapter()).getItem(position);
        if (mListener != null) {
            mListener.onMonthSelected(monthView.year, monthView.month);
        }
    }

    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // dirty fix for item alignment with even/odd number of item in adapter
            // it will leave space at the end of list, but at least it works
            if (parent.getChildPosition(view) == 0) {
                outRect.left = space;
            } else if (parent.getChildPosition(view) == parent.getAdapter().getItemCount() -1) {
                outRect.right = space;
            }
        }
    }

    public interface OnMonthSelectedListener {
        void onMonthSelected(int year, int month);
    }
}
