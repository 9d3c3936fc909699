/*
 * Simpler member row base without attendance controls: it inflates the subclass layout into
 * itself, sets the shared memberView id and looks up the icon, name and letter views, which
 * subclasses reach through the getters. setMember skips null and forwards other members to
 * onMemberSet; no click handling is wired here, so the stored list position is only for
 * subclasses.
 */
package com.pelnenix.android.easycoach.views.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Member;

/**
 * Each member should have also a drawing/image (first letter of name - ic_drawer_group TextView on a colored background)
 * positioned to the left of Name TextView.
 */
public abstract class AbsMemberView extends FrameLayout {
    protected TextView mNameView;
    protected ImageView mIconView;
    protected TextView mLetterView;

    private int mListPosition;

    public AbsMemberView(Context context) {
        this(context, null);
    }

    public AbsMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getLayoutRes is called from this constructor, before subclass fields are initialized, so it
     * must return a constant.
     */
    public AbsMemberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The three lookups may return null if the layout lacks the view, so users of the getters must
     * check.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        ButterKnife.bind(this);
        setId(R.id.memberView);

        mIconView = findViewById(R.id.memberViewIcon);
        mNameView = findViewById(R.id.memberViewName);
        mLetterView = findViewById(R.id.memberViewIconLetter);
    }

    protected abstract int getLayoutRes();

    protected abstract void onMemberSet(Member member);

    public void setMember(Member member) {
        if (member != null) {
            onMemberSet(member);
        }
    }

    /**
     * Defaults to 0 until set.
     */
    public void setListPosition(int listPosition) {
        this.mListPosition = listPosition;
    }

    protected TextView getNameView() {
        return mNameView;
    }

    protected ImageView getIconView() {
        return mIconView;
    }

    protected TextView getLetterView() {
        return mLetterView;
    }

    protected int getListPosition() {
        return mListPosition;
    }
}
