/*
 * Group row with a checkbox: setGroup writes the name and then copies group.isChecked() into the
 * box, and a click on the box reports only the row's list position, leaving the listener to update
 * its own data. hasIndicator returns false, so the base class removes the name's left padding.
 */
package com.pelnenix.android.easycoach.views.group;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;

/**
 * Class that is the same as {@link SimpleGroupView} and has
 * checkbox view on the right side
 * This views also supports click
 */
public class GroupCheckableView extends SimpleGroupView {

    protected CheckBox mCheckBox;
    private OnGroupCheckBoxClickListener mListener;

    public GroupCheckableView(Context context) {
        this(context, null);
    }

    public GroupCheckableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupCheckableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The checkbox is optional here; with no groupViewCheckBox in the layout no click is reported.
     */
    private void initViews() {
        mCheckBox = findViewById(R.id.groupViewCheckBox);
        if (mCheckBox != null) {
            mCheckBox.setOnClickListener(view -> handleCheckBoxClick());
        }
    }

    public void setOnGroupCheckBoxClickListener(OnGroupCheckBoxClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onGroupSet(Group group) {
        super.onGroupSet(group);
        if (mCheckBox != null) {
            mCheckBox.setChecked(group.isChecked());
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.group_view_checkable;
    }

    @Override
    public boolean hasIndicator() {
        return false;
    }

    /**
     * The box toggles itself on click, so its state can differ from the Group until the next
     * setGroup copies isChecked() back into it.
     */
    void handleCheckBoxClick() {
        if (mListener != null) {
            mListener.onGroupCheckBoxClicked(getListPosition());
        }
    }

    public interface OnGroupCheckBoxClickListener {

        void onGroupCheckBoxClicked(int listPosition);
    }
}
