/*
 * Group row with plus and minus sign images: each sign's click reports the row's stored list
 * position to the matching method of OnGroupPlusMinusClickListener, and showPlusSign or
 * showMinusSign choose which sign is offered. Both images are optional and get a click handler
 * only when present in group_view_plus_minus.
 */
package com.pelnenix.android.easycoach.views.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.ViewUtils;

/**
 * Class that is the same as {@link SimpleGroupView} and has plus/minus sign views on the right side
 * This views also supports click
 */
public class GroupPlusMinusView extends SimpleGroupView {

    protected ImageView mMinusView;
    protected ImageView mPlusView;
    private OnGroupPlusMinusClickListener mListener;

    public GroupPlusMinusView(Context context) {
        this(context, null);
    }

    public GroupPlusMinusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupPlusMinusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mMinusView = findViewById(R.id.groupViewMinus);
        mPlusView = findViewById(R.id.groupViewPlus);
        if (mMinusView != null) {
            mMinusView.setOnClickListener(view -> handleMinusClick());
        }
        if (mPlusView != null) {
            mPlusView.setOnClickListener(view -> handlePlusClick());
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.group_view_plus_minus;
    }

    /**
     * The minus sign is always passed false first, so one call never requests both signs;
     * showPlusSign(false) requests both hidden.
     */
    public void showPlusSign(boolean show) {
        ViewUtils.setVisibility(mMinusView, false);
        ViewUtils.setVisibility(mPlusView, show);
    }

    /**
     * Mirror of showPlusSign: the plus sign is passed false and the minus sign takes show.
     */
    public void showMinusSign(boolean show) {
        ViewUtils.setVisibility(mPlusView, false);
        ViewUtils.setVisibility(mMinusView, show);
    }

    /**
     * A click with no listener set is dropped.
     */
    void handleMinusClick() {
        if (mListener != null) {
            mListener.onGroupMinusClicked(getListPosition());
        }
    }

    void handlePlusClick() {
        if (mListener != null) {
            mListener.onGroupPlusClicked(getListPosition());
        }
    }

    public void setOnGroupPlusMinusClickListener(OnGroupPlusMinusClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Returns the same value as the base default, so the name keeps its layout left padding.
     */
    @Override
    public boolean hasIndicator() {
        return true;
    }

    public interface OnGroupPlusMinusClickListener {

        void onGroupPlusClicked(int listPosition);

        void onGroupMinusClicked(int listPosition);
    }
}
