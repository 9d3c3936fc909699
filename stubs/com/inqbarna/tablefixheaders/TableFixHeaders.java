// Stand-in for the unserved TableFixHeaders library: only what this app calls.
package com.inqbarna.tablefixheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

/**
 * A table whose header row (row -1) and header column (column -1) stay in place while the body is
 * dragged. Every cell is made once by the adapter when it is set; sizes come from the adapter's
 * getWidth(column) and getHeight(row).
 */
public class TableFixHeaders extends ViewGroup {
    private final int mTouchSlop;
    private BaseTableAdapter mAdapter;
    private int[] mWidths = new int[1];
    private int[] mHeights = new int[1];
    private int mScrollX;
    private int mScrollY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Replaces all cells with the adapter's and scrolls back to the start. Body cells are added
     * first, then the header column, the header row and the corner, so headers draw on top.
     */
    public void setAdapter(BaseTableAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        mScrollX = 0;
        mScrollY = 0;
        int rows = adapter.getRowCount();
        int columns = adapter.getColumnCount();
        mWidths = new int[columns + 1];
        mHeights = new int[rows + 1];
        for (int column = -1; column < columns; column++) {
            mWidths[column + 1] = adapter.getWidth(column);
        }
        for (int row = -1; row < rows; row++) {
            mHeights[row + 1] = adapter.getHeight(row);
        }
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                addCell(row, column);
            }
        }
        for (int row = 0; row < rows; row++) {
            addCell(row, -1);
        }
        for (int column = 0; column < columns; column++) {
            addCell(-1, column);
        }
        addCell(-1, -1);
        requestLayout();
    }

    private void addCell(int row, int column) {
        // The convert view is always null and every cell is built once in setAdapter, unlike the
        // library, which recycles cell views and only adds the cells on screen.
        View cell = mAdapter.getView(row, column, null, this);
        addViewInLayout(cell, -1, new CellLayoutParams(row, column), true);
    }

    private static int row(View cell) {
        return ((CellLayoutParams) cell.getLayoutParams()).mRow;
    }

    private static int column(View cell) {
        return ((CellLayoutParams) cell.getLayoutParams()).mColumn;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(mWidths[column(child) + 1], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mHeights[row(child) + 1], MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(sum(mWidths, mWidths.length), widthMeasureSpec),
                resolveSize(sum(mHeights, mHeights.length), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mScrollX = clamp(mScrollX, sum(mWidths, mWidths.length) - (r - l));
        mScrollY = clamp(mScrollY, sum(mHeights, mHeights.length) - (b - t));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = row(child);
            int column = column(child);
            int left = sum(mWidths, column + 1) - (column == -1 ? 0 : mScrollX);
            int top = sum(mHeights, row + 1) - (row == -1 ? 0 : mScrollY);
            child.layout(left, top, left + mWidths[column + 1], top + mHeights[row + 1]);
        }
    }

    /**
     * Body cells are clipped to the area right of the header column and below the header row,
     * header cells to their own strip, so cells scrolled under the headers do not show through.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int left = column(child) == -1 ? 0 : mWidths[0];
        int top = row(child) == -1 ? 0 : mHeights[0];
        canvas.save();
        canvas.clipRect(left, top, getWidth(), getHeight());
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mLastX) > mTouchSlop || Math.abs(event.getY() - mLastY) > mTouchSlop) {
                    mDragging = true;
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollX += (int) (mLastX - event.getX());
                mScrollY += (int) (mLastY - event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private static int clamp(int scroll, int max) {
        return Math.max(0, Math.min(scroll, max));
    }

    private static int sum(int[] sizes, int count) {
        int total = 0;
        for (int i = 0; i < count; i++) {
            total += sizes[i];
        }
        return total;
    }

    /**
     * Where a cell sits in the table.
     */
    private static class CellLayoutParams extends LayoutParams {
        final int mRow;
        final int mColumn;

        CellLayoutParams(int row, int column) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            mRow = row;
            mColumn = column;
        }
    }
}
