/*
 * Base row view for a Group: it inflates the subclass's layout into itself, finds the name
 * TextView and, when hasIndicator returns false, sets that view's left padding to zero. setGroup
 * ignores null and hands any other group to the subclass's onGroupSet, while setListPosition
 * stores the row index that subclasses pass to their click listeners.
 */
package com.pelnenix.android.easycoach.views.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public abstract class AbsGroupView extends FrameLayout {
    protected TextView mNameView;
    private int mListPosition;

    public AbsGroupView(Context context) {
        this(context, null);
    }

    public AbsGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs inside the super constructor, so overrides of getLayoutRes and hasIndicator are called
     * before any subclass field initializer or constructor body has run; they must return
     * constants.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        ButterKnife.bind(this);
        mNameView = findViewById(R.id.groupViewName);
        if (mNameView != null && !hasIndicator()) {
            // Fix padding when indicator not shown
            ViewUtils.setPaddingLeftPx(mNameView, 0);
        }
    }

    public void setGroup(Group group) {
        if (group != null) {
            onGroupSet(group);
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void onGroupSet(Group group);

    public TextView getNameView() {
        return mNameView;
    }

    public void setListPosition(int listPosition) {
        this.mListPosition = listPosition;
    }

    protected int getListPosition() {
        return mListPosition;
    }

    public boolean hasIndicator() {
        return true;
    }
}
