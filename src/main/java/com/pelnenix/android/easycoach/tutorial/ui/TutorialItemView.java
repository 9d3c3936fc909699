/*
 * Renders one tutorial step as an icon, a label and an order number, inflated from its own layout
 * into this vertical LinearLayout. The three view fields are bound once in init, and
 * setTutorialItem fills them from a TutorialItem, optionally tinting the number to mark the final
 * step.
 */
package com.pelnenix.android.easycoach.tutorial.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.tutorial.data.TutorialItem;

public class TutorialItemView extends LinearLayout {

    protected ImageView mImageView;
    protected TextView mLabelView;
    protected AppCompatTextView mOrderView;
    int mColorGreen;

    public TutorialItemView(Context context) {
        this(context, null);
    }

    public TutorialItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TutorialItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context) {
        // Passing this as root attaches the layout's children to this view, so the findViewById
        // calls below search them.
        inflate(context, R.layout.tutorial_item_view, this);
        ButterKnife.bind(this);
        mImageView = findViewById(R.id.tutorialItemImage);
        mLabelView = findViewById(R.id.tutorialItemLabel);
        mOrderView = findViewById(R.id.tutorialItemOrder);
    }

    public void setTutorialItem(TutorialItem item, boolean isLastItem) {
        mImageView.setImageResource(item.getIconRes());
        // A label resource of 0 means the item was built with a raw string, which is parsed as
        // HTML so it can carry markup.
        if (item.getLabelRes() == 0) {
            //noinspection deprecation
            mLabelView.setText(Html.fromHtml(item.getLabel()));
        } else {
            mLabelView.setText(item.getLabelRes());
        }
        mOrderView.setText(String.valueOf(item.getOrder()));
        // Only the last step gets a tint here; other items keep whatever background tint the
        // layout gives them.
        if (isLastItem) {
            int color = ContextCompat.getColor(getContext(), R.color.green);
            mOrderView.setSupportBackgroundTintList(ColorStateList.valueOf(color));
        }
    }
}
