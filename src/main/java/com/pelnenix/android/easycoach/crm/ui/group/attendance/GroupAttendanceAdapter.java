/*
 * Supplies the cells of a scrollable attendance grid with a fixed header row and a fixed first
 * column. The grid has one column per calendar entry of the month, then six summary columns, and
 * one row per participant, then two blank rows. The table asks getItemViewType about each cell,
 * passing -1 for the header row or the first column. getView then picks a bind method by that type
 * and fills a reused or new GroupAttendanceCellView. Tapping a date header reads the entry index
 * stored in the view's tag and reports that entry's type and id to the listener passed in.
 */
package com.pelnenix.android.easycoach.crm.ui.group.attendance;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.GroupMonthAttendance;
import com.pelnenix.android.easycoach.crm.data.GroupMonthAttendance.GroupAttendanceEntry;
import com.pelnenix.android.easycoach.crm.data.GroupMonthAttendance.GroupAttendanceParticipant;
import com.pelnenix.android.easycoach.utils.Res;
import com.pelnenix.android.easycoach.utils.Utils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupAttendanceAdapter extends BaseTableAdapter {

    /**
     * Shows at most one fraction digit and drops a trailing zero, so 66.666 becomes "66.7" and 3.0
     * becomes "3".
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.#");

    /**
     * These are the cell kinds returned by getItemViewType; getViewTypeCount must stay equal to
     * how many there are (seven, 0 to 6).
     */
    private static final int TYPE_HEADER_FIRST = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_HEADER_SUMMARY = 2;
    private static final int TYPE_BODY_FIRST = 3;
    private static final int TYPE_BODY = 4;
    private static final int TYPE_BODY_SUMMARY = 5;
    private static final int TYPE_EXTRA_ROW = 6;

    private static final int ROW_HEIGHT_DP = 48;
    private static final int COLUMN_WIDTH_DP = 48;
    /**
     * The summary columns sit after all entry columns; the SUMMARY_COL_ values below are offsets
     * within that block.
     */
    private static final int SUMMARY_COLUMNS = 6;
    /**
     * These are blank rows appended after the last participant and counted in getRowCount.
     */
    private static final int BOTTOM_PADDING_ROWS = 2;

    private static final int SUMMARY_COL_DONE = 0;
    private static final int SUMMARY_COL_PLAN = 1;
    private static final int SUMMARY_COL_PERCENTAGE = 2;
    private static final int SUMMARY_COL_WORKOUTS = 3;
    private static final int SUMMARY_COL_EVENTS = 4;
    private static final int SUMMARY_COL_COMPETITIONS = 5;

    private GroupMonthAttendance mReport;
    private final Context mContext;
    private final int mRowHeight;
    private final int mColumnWidth;
    private boolean mPortrait;
    private String mFirstHeader;
    private int mColorGreen;
    private int mColorRed;
    private int mColorAccent;
    /**
     * Holds a String for text headers and an Integer drawable id for the percentage header, in
     * SUMMARY_COL_ order; bindHeaderSummary tells them apart with instanceof.
     */
    private List<Object> mSummaryHeaderLabels;
    private OnAttendanceReportCalendarEntryClickListener mListener;

    // Header cells carry the entry index as their tag
    private final View.OnClickListener mCalendarEntryClickListener = view -> {
        // The tag is the Integer column index set in bindHeader, turned back into a number here
        // with -1 as the fallback.
        int position = Utils.parseInt(String.valueOf(view.getTag()), -1);
        // When no index comes back, no entry is looked up and the tap is ignored.
        if (position != -1) {
            // Header columns index the entries list directly, so a tap on column 3 opens
            // entries.get(3).
            GroupAttendanceEntry entry = (GroupAttendanceEntry) this.mReport.getEntries().get(position);
            OnAttendanceReportCalendarEntryClickListener listener = this.mListener;
            // With no listener set, taps do nothing.
            if (listener != null) {
                listener.onCalendarEntryClick(entry.getType(), entry.getApiId());
            }
        }
    };

    public GroupAttendanceAdapter(Context context, GroupMonthAttendance report, OnAttendanceReportCalendarEntryClickListener clickListener) {
        mReport = report;
        mContext = context;
        mListener = clickListener;
        // Read once here; getWidth uses it to make the name column wider outside portrait.
        mPortrait = context.getResources().getBoolean(R.bool.portrait);
        mFirstHeader = context.getString(R.string.name);
        mRowHeight = Utils.convertDpToPx(ROW_HEIGHT_DP, context);
        mColumnWidth = Utils.convertDpToPx(COLUMN_WIDTH_DP, context);
        mColorGreen = Res.color(R.color.green);
        mColorRed = Res.color(R.color.red);
        mColorAccent = Res.color(R.color.accent);
        // Filled with six nulls first so each label can be set by its SUMMARY_COL_ index in any
        // order.
        mSummaryHeaderLabels = new ArrayList<>(Collections.nCopies(SUMMARY_COLUMNS, null));
        mSummaryHeaderLabels.set(SUMMARY_COL_DONE, context.getString(R.string.fragment_group_attendance_attended));
        mSummaryHeaderLabels.set(SUMMARY_COL_PLAN, context.getString(R.string.fragment_group_attendance_planned));
        mSummaryHeaderLabels.set(SUMMARY_COL_PERCENTAGE, R.drawable.ic_percent_dark);
        mSummaryHeaderLabels.set(SUMMARY_COL_WORKOUTS, context.getString(R.string.fragment_group_attendance_workouts));
        mSummaryHeaderLabels.set(SUMMARY_COL_EVENTS, context.getString(R.string.fragment_group_attendance_events));
        mSummaryHeaderLabels.set(SUMMARY_COL_COMPETITIONS, context.getString(R.string.fragment_group_attendance_competitions));
    }
    @Override
    public int getRowCount() {
        // For example, 12 participants give 14 rows, the last two being padding.
        return mReport.getParticipants().size() + BOTTOM_PADDING_ROWS;
    }
    @Override
    public int getColumnCount() {
        // The first column is not counted, since the table requests it as column -1; 10 entries
        // give 16 columns, with columns 10 to 15 being summaries.
        return mReport.getEntries().size() + SUMMARY_COLUMNS;
    }
    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        final View view;
        final GroupAttendanceCellView cellView;
        // A new cell is built only when no view is passed in for reuse; either way the bind method
        // below sets its content and visibility again.
        if (convertView == null) {
            cellView = new GroupAttendanceCellView(mContext, mRowHeight);
            view = cellView;
        } else {
            view = convertView;
            cellView = (GroupAttendanceCellView) view;
        }
        int type = getItemViewType(row, column);
        switch (type) {
            case TYPE_HEADER_FIRST:
                bindFirstHeader(cellView);
                break;
            case TYPE_HEADER:
                bindHeader(column, cellView);
                break;
            case TYPE_HEADER_SUMMARY:
                bindHeaderSummary(column, cellView);
                break;
            case TYPE_BODY_FIRST:
                bindFirstBody(row, cellView);
                break;
            case TYPE_BODY:
                bindBody(row, column, cellView);
                break;
            case TYPE_BODY_SUMMARY:
                bindBodySummary(row, column, cellView);
                break;
            case TYPE_EXTRA_ROW:
                bindExtraRow(cellView);
                break;
            default:
                // Unreachable while getItemViewType returns only the seven constants above.
                throw new IllegalArgumentException("Invalid item view type");
        }
        return view;
    }

    private void bindFirstHeader(GroupAttendanceCellView cellView) {
        // First row - first column containing header label
        cellView.initLabel(mFirstHeader, true, Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    private void bindHeader(int column, GroupAttendanceCellView cellView) {
        GroupAttendanceEntry header = (GroupAttendanceEntry) mReport.getEntries().get(column);
        // Two-digit day of the entry's start date, shown with the entry's icon in the accent
        // color.
        String date = header.getStartDate().toString("dd");

        cellView.initIconAndLabel(date, header.getIconRes(), mColorAccent);
        cellView.setOnClickListener(mCalendarEntryClickListener);
        cellView.setBackgroundResource(R.drawable.item_background);
        // This column index is what mCalendarEntryClickListener reads back on a tap.
        cellView.setTag(column);
    }

    private void bindExtraRow(GroupAttendanceCellView cellView) {
        // Bottom padding rows stay empty
        cellView.setVisibility(View.INVISIBLE);
    }

    private void bindFirstBody(int row, GroupAttendanceCellView cellView) {
        // First column with participant's name
        GroupAttendanceParticipant participant = (GroupAttendanceParticipant) mReport.getParticipants().get(row);
        cellView.initLabel(participant.getName(), false, Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    private void bindBody(int row, int column, GroupAttendanceCellView cellView) {
        // Entries are indexed by column, and each participant's attendance list is read with the
        // same index.
        GroupAttendanceEntry header = (GroupAttendanceEntry) mReport.getEntries().get(column);
        // Unmarked entries show a grey dot whatever the participant's stored value.
        if (header.isAttendanceMarked()) {
            boolean present = (Boolean) ((GroupAttendanceParticipant) mReport.getParticipants().get(row))
                    .getAttendances().get(column);
            if (present) {
                cellView.initIcon(R.drawable.ic_plus_dark, mColorGreen);
            } else {
                cellView.initIcon(R.drawable.ic_minus_dark, mColorRed);
            }
        } else {
            cellView.initIcon(R.drawable.ic_dot_grey);
        }
    }

    private void bindHeaderSummary(int column, GroupAttendanceCellView cellView) {
        // Maps the table column to an offset in the summary block: with 16 columns, column 10
        // gives 6 - 6 = 0 (attended) and column 15 gives 6 - 1 = 5 (competitions).
        int columnIndex = SUMMARY_COLUMNS - (getColumnCount() - column);
        Object header = mSummaryHeaderLabels.get(columnIndex);
        if (header instanceof String) {
            cellView.initLabel((String) header, true);
        } else {
            // The non-String label is the Integer drawable id, unboxed here and tinted with the
            // cell's default icon color.
            cellView.initIcon((int) header);
        }
    }

    private void bindBodySummary(int row, int column, GroupAttendanceCellView cellView) {
        // Summary columns at the end
        GroupAttendanceParticipant participant = (GroupAttendanceParticipant) mReport.getParticipants().get(row);
        double number = 0;
        String suffix = null;
        // Uses the same column-to-offset mapping as bindHeaderSummary, so each value lines up
        // under its header.
        int columnIndex = SUMMARY_COLUMNS - (getColumnCount() - column);
        switch (columnIndex) {
            case SUMMARY_COL_DONE:
                number = participant.getAttended();
                break;
            case SUMMARY_COL_PLAN:
                number = participant.getPlanned();
                break;
            case SUMMARY_COL_PERCENTAGE:
                number = participant.getPercentage();
                // Only the percentage column adds a suffix, so 87.5 prints as "87.5%".
                suffix = "%";
                break;
            case SUMMARY_COL_WORKOUTS:
                number = participant.getWorkouts();
                break;
            case SUMMARY_COL_EVENTS:
                number = participant.getEvents();
                break;
            case SUMMARY_COL_COMPETITIONS:
                number = participant.getCompetitions();
                break;
        }
        // Counts and the percentage share one format, so 4.0 attended shows as "4".
        String label = DECIMAL_FORMAT.format(number);
        if (suffix != null) {
            label += suffix;
        }
        cellView.initLabel(label, false);
    }

    @Override
    public int getWidth(int column) {
        // Classifies the column by asking about row 0, the first participant row; column -1
        // therefore comes back as the name column.
        int itemViewType = getItemViewType(0, column);
        if (itemViewType == TYPE_BODY_FIRST) {
            // The name column is two cell widths in portrait and three otherwise, that is 96 dp or
            // 144 dp.
            return mColumnWidth * (mPortrait ? 2 : 3);
        } else if (itemViewType == TYPE_BODY_SUMMARY || itemViewType == TYPE_HEADER_SUMMARY) {
            // Summary columns are 7/3 of a cell with integer division on pixels: at 144 px per
            // cell that is 1008 / 3 = 336 px.
            return mColumnWidth * 7 / 3;
        } else {
            return mColumnWidth;
        }
    }
    @Override
    public int getHeight(int row) {
        return mRowHeight;
    }
    @Override
    public int getItemViewType(int row, int column) {
        // The corner is tested first, since -1 on both axes would also match the row and column
        // tests below.
        if (row == -1 && column == -1) {
            return TYPE_HEADER_FIRST;
        }
        if (row == -1) {
            // Header columns from entries.size() onward are summary headers.
            return column >= mReport.getEntries().size() ? TYPE_HEADER_SUMMARY : TYPE_HEADER;
        } else if (row >= mReport.getParticipants().size()) {
            return TYPE_EXTRA_ROW;
        } else if (column == -1) {
            return TYPE_BODY_FIRST;
        } else {
            // This is the same boundary as entries.size(), written in terms of the total column
            // count.
            return column >= getColumnCount() - SUMMARY_COLUMNS
                    ? TYPE_BODY_SUMMARY
                    : TYPE_BODY;
        }
    }
    @Override
    public int getViewTypeCount() {
        // Must cover all seven TYPE_ values, 0 to 6.
        return 7;
    }
    /**
     * Receives the entry type and id of a tapped date header.
     */
    public interface OnAttendanceReportCalendarEntryClickListener {
        void onCalendarEntryClick(String type, long eventId);
    }
    /**
     * One table cell: a vertical LinearLayout holding a label and an icon, of which the init
     * methods show one or both. Its bottom and right edges are drawn as divider lines, so
     * neighbouring cells form a grid.
     */
    static class GroupAttendanceCellView extends LinearLayout {

        private final Paint mPaint = new Paint();
        int mIconColorDefault;
        int mTextSizeTiny;
        int mTextSizeNormal;
        int mTextColorBody;
        int mTextColorHeader;
        int mHorizontalPadding;
        int mBorderWidth;
        int mColorDivider;
        protected TextView mLabelView;
        protected ImageView mIconView;

        public GroupAttendanceCellView(Context context, int height) {
            super(context);
            init(context, height);
        }

        private void init(Context context, int height) {
            // Inflates the cell layout into this view itself, then looks up its text1 and icon
            // children.
            inflate(context, R.layout.group_attendance_cell, this);
            mLabelView = (TextView) findViewById(android.R.id.text1);
            mIconView = (ImageView) findViewById(android.R.id.icon);

            Resources resources = context.getResources();
            mTextColorBody = resources.getColor(R.color.text_primary);
            mTextColorHeader = resources.getColor(R.color.text_secondary);
            mIconColorDefault = resources.getColor(R.color.button_icon_normal);
            mHorizontalPadding = resources.getDimensionPixelSize(R.dimen.margin_small);
            mTextSizeTiny = resources.getDimensionPixelSize(R.dimen.text_size_tiny);
            mTextSizeNormal = resources.getDimensionPixelSize(R.dimen.text_size_small);
            mBorderWidth = resources.getDimensionPixelSize(R.dimen.divider_width);
            mColorDivider = resources.getColor(R.color.divider);

            // Manually draw cell borders
            setWillNotDraw(false);
            // A LinearLayout skips onDraw unless setWillNotDraw(false) is called above; without
            // it, onDraw would not run and no borders would appear.
            mPaint.setColor(mColorDivider);
            mPaint.setStyle(Paint.Style.STROKE);
            // At least 2 px wide, because the lines lie on the view's far edges, where the centred
            // stroke falls partly outside the bounds.
            mPaint.setStrokeWidth(Math.max(2, mBorderWidth));

            setOrientation(VERTICAL);
            // Width fills the slot the table gives the cell; height is the fixed row height passed
            // in.
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            setPadding(mHorizontalPadding, 0, mHorizontalPadding, 0);
        }

        public void initLabel(String label, boolean isHeader) {
            initLabel(label, isHeader, Gravity.CENTER);
        }

        /**
         * Shows only the text; headers use the secondary text colour and body cells the primary
         * one.
         */
        public void initLabel(String label, boolean isHeader, int gravity) {
            mLabelView.setText(label);
            ViewUtils.setVisibility(mIconView, false);
            ViewUtils.setVisibility(mLabelView, true);
            mLabelView.setTextColor(isHeader ? mTextColorHeader : mTextColorBody);
            mLabelView.setGravity(gravity);
            mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
            // Visibility is restored because a reused cell may have been hidden by bindExtraRow.
            setVisibility(View.VISIBLE);
        }

        /**
         * Shows only the icon, tinted with the given colour.
         */
        public void initIcon(int iconRes, int color) {
            mIconView.setImageResource(iconRes);
            mIconView.setColorFilter(color);
            ViewUtils.setVisibility(mIconView, true);
            ViewUtils.setVisibility(mLabelView, false);
            setVisibility(View.VISIBLE);
        }

        public void initIcon(int iconRes) {
            initIcon(iconRes, mIconColorDefault);
        }

        /**
         * Shows both views, with the label in the tiny text size and the same tint as the icon, as
         * used for date headers.
         */
        public void initIconAndLabel(String label, int iconRes, int color) {
            mLabelView.setText(label);
            mLabelView.setTextColor(color);
            mLabelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeTiny);
            mIconView.setImageResource(iconRes);
            mIconView.setColorFilter(color);
            ViewUtils.setVisibility(true, mIconView, mLabelView);
            setVisibility(View.VISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            drawCellBorders(canvas);
        }

        private void drawCellBorders(Canvas canvas) {
            // Each cell draws only its bottom and right edges, so two adjacent cells share one
            // line between them.
            canvas.drawLine(0, getHeight(), getWidth(), getHeight(), mPaint);
            canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), mPaint);
        }
    }
}
