/*
 * Group row with a profile button and a divider: clicking the button reports the row's stored list
 * position to OnGroupProfileSelectedListener, showDivider passes its flag to
 * ViewUtils.setVisibility for the divider, and groups flagged not premium get the red half-size
 * notice under the name. All views come from group_view_crm, inflated in the base constructor
 * before initViews runs.
 */
package com.pelnenix.android.easycoach.views.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.utils.ViewUtils;

/**
 * Class that is the same as {@link SimpleGroupView} and has one button "Profile" view on the right side
 * This views also supports click
 */
public class GroupCrmView extends SimpleGroupView {

    protected Button mProfileButton;
    protected View mDividerView;
    private OnGroupProfileSelectedListener mListener;

    public GroupCrmView(Context context) {
        super(context);
        initViews();
    }

    public GroupCrmView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GroupCrmView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The divider may be absent, but the profile button is dereferenced directly, so the layout
     * must contain groupViewProfileButton.
     */
    private void initViews() {
        mDividerView = findViewById(R.id.groupViewDivider);
        mProfileButton = findViewById(R.id.groupViewProfileButton);
        mProfileButton.setOnClickListener(view -> handleProfileButtonClick());
    }

    /**
     * Chooses the premium-notice text for non-premium groups and the plain name otherwise, on each
     * rebind.
     */
    @Override
    void initName(Group group) {
        if (group.isNotPremium()) {
            super.initNameWithPremiumCheck(group);
        } else {
            super.initName(group);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.group_view_crm;
    }

    public void showDivider(boolean show) {
        ViewUtils.setVisibility(mDividerView, show);
    }

    public void setOnGroupProfileSelectedListener(OnGroupProfileSelectedListener listener) {
        this.mListener = listener;
    }

    void handleProfileButtonClick() {
        if (mListener != null) {
            mListener.onGroupProfileSelected(getListPosition());
        }
    }

    public interface OnGroupProfileSelectedListener {

        void onGroupProfileSelected(int listPosition);
    }
}
