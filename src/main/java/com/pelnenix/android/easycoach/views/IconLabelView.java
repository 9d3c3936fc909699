/*
 * A horizontal, clickable row holding an icon and a label, inflated from icon_label_view with
 * initial values taken from the IconLabelView XML attributes. The setters return this so calls can
 * be chained. Setting a click listener also applies the item background, keeping the row's
 * padding.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public class IconLabelView extends LinearLayout {

    protected ImageView mIconView;
    protected TextView mLabelView;

    public IconLabelView(Context context) {
        this(context, null);
    }

    public IconLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.icon_label_view, this, true);
        ButterKnife.bind(this);

        // Initialize view references
        mIconView = findViewById(R.id.iconLabelViewIcon);
        mLabelView = findViewById(R.id.iconLabelViewLabel);

        setBaselineAligned(false);
        setClickable(true);
        setFocusable(true);

        // Set attrs from xml
        Resources.Theme theme = getContext().getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.IconLabelView, 0, 0);
        final CharSequence label;
        final Drawable icon;
        try {
            // Indexes 1 and 0 are positions in the R.styleable.IconLabelView array, so they must
            // match that array's order.
            label = typedArray.getText(1);
            icon = typedArray.getDrawable(0);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws; the label and
            // icon are already held in locals.
            typedArray.recycle();
        }
        // A null label clears the text, while a null icon leaves whatever image the layout set.
        mLabelView.setText(label);
        if (icon != null) {
            mIconView.setImageDrawable(icon);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);

        ViewUtils.setBackgroundKeepPadding(this, R.drawable.item_background);
    }

    public IconLabelView setLabel(String text) {
        // A null text is ignored and keeps the current label, unlike setLabel(int), which always
        // writes.
        if (text != null) {
            mLabelView.setText(text);
        }
        return this;
    }

    public IconLabelView setLabel(int resId) {
        mLabelView.setText(resId);
        return this;
    }

    public IconLabelView setIcon(Drawable icon) {
        mIconView.setImageDrawable(icon);
        return this;
    }

    public IconLabelView setIcon(int resId) {
        mIconView.setImageResource(resId);
        return this;
    }

    public void setIconColor(int color) {
        mIconView.setColorFilter(color);
    }
}
