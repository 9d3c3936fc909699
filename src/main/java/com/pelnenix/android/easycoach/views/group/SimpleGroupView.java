/*
 * Group row that shows the group name, with a variant that appends a red, half-size not-premium
 * notice on a second line. The notice string and red color are loaded after the base constructor
 * has inflated the layout, so they are ready before any setGroup call but not during inflation.
 */
package com.pelnenix.android.easycoach.views.group;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.crm.data.Group;

/**
 * Simple view that shows group name
 */
public class SimpleGroupView extends AbsGroupView {

    String mGroupNotPremium;
    int mColorError;

    public SimpleGroupView(Context context) {
        super(context);
        initResources();
    }

    public SimpleGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public SimpleGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initResources();
    }

    private void initResources() {
        mGroupNotPremium = getResources().getString(R.string.fragment_crm_group_not_premium);
        mColorError = ContextCompat.getColor(getContext(), R.color.red);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.group_view;
    }

    /**
     * Uses plain initName here; subclasses that override initName decide when the premium notice
     * appears.
     */
    @Override
    protected void onGroupSet(Group group) {
        initName(group);
    }

    void initName(Group group) {
        if (getNameView() != null) {
            getNameView().setText(group.getName());
        }
    }

    /**
     * The span range is the last mGroupNotPremium.length() characters, which is the notice alone:
     * for name "Kids" and a 10-character notice the text has 15 characters and both spans cover 5
     * to 15, leaving the name and newline unstyled.
     */
    void initNameWithPremiumCheck(Group group) {
        if (getNameView() != null) {
            Spannable spannable = new SpannableString(group.getName() + "\n" + mGroupNotPremium);
            spannable.setSpan(new ForegroundColorSpan(mColorError),
                    spannable.length() - mGroupNotPremium.length(), spannable.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new RelativeSizeSpan(0.5f),
                    spannable.length() - mGroupNotPremium.length(), spannable.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            getNameView().setText(spannable);
        }
    }
}
