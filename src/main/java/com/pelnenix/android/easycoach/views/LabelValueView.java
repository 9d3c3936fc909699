/*
 * A clickable row pairing a label with a value, with an optional hint, link detection, a copy and
 * paste context menu and trailing icon buttons. The constructor inflates the layout from
 * getLayoutRes and applies the LabelValueView XML attributes. When a context menu opens, this view
 * adds the copy and paste items and supplies a LabelValueViewContextMenuInfo snapshot of its id,
 * value and multiline state for whoever handles the selection.
 */
package com.pelnenix.android.easycoach.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.helpers.Clipboard;
import com.pelnenix.android.easycoach.utils.AnimationUtils;
import com.pelnenix.android.easycoach.utils.ViewUtils;

public class LabelValueView extends LinearLayout implements View.OnCreateContextMenuListener {

    public static final int MAX_LINES_WHEN_MULTILINE = Integer.MAX_VALUE;

    private final TextView mLabelView;
    private final TextView mValueView;

    private boolean mIsMultiline;

    public LabelValueView(Context context) {
        this(context, null);
    }

    public LabelValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Views without their own id get labelValueView, so the context menu info always carries
        // an id; all such views share that same id.
        if (getId() == View.NO_ID) {
            setId(R.id.labelValueView);
        }
        // getLayoutRes is an overridable call made during construction, before a subclass's
        // constructor body runs, so overrides must not depend on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutRes(), this, true);
        setBaselineAligned(false);

        // Initialize view references
        mLabelView = findViewById(R.id.labelValueViewLabel);
        mValueView = findViewById(R.id.labelValueViewValue);

        setClickable(true);
        setFocusable(true);
        ViewUtils.setBackgroundKeepPadding(this, R.drawable.item_background);

        // Set attrs from xml
        Resources.Theme theme = context.getTheme();
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.LabelValueView, 0, 0);
        final CharSequence hint;
        final CharSequence label;
        final CharSequence value;
        final int autoLinkMask;
        final boolean copyPaste;
        try {
            // The indexes are positions in the R.styleable.LabelValueView array: the integer link
            // mask defaults to 0 (no links), and copy and paste defaults to off.
            autoLinkMask = typedArray.getInteger(0, 0);
            hint = typedArray.getText(1);
            label = typedArray.getText(3);
            value = typedArray.getText(4);
            copyPaste = typedArray.getBoolean(2, false);
        } finally {
            typedArray.recycle();
        }
        mLabelView.setText(label);
        mValueView.setText(value);
        // The hint is applied only when given, so the layout's own hint stays otherwise.
        if (hint != null) {
            mValueView.setHint(hint);
        }
        mValueView.setAutoLinkMask(autoLinkMask);
        canCopyPaste(copyPaste);
    }

    public void pulse() {
        AnimationUtils.pulseIncrease(mValueView, 1.15f).start();
    }

    public LabelValueView setLabel(String label) {
        mLabelView.setText(label);
        return this;
    }

    public LabelValueView setLabel(int labelResId) {
        // A resource id of 0 clears the label instead of being looked up, since looking up id 0
        // throws Resources.NotFoundException.
        if (labelResId != 0) {
            mLabelView.setText(labelResId);
        } else {
            mLabelView.setText("");
        }
        return this;
    }

    public LabelValueView setValue(String value) {
        mValueView.setText(value);
        return this;
    }

    public LabelValueView setValue(int stringResId) {
        if (stringResId != 0) {
            mValueView.setText(stringResId);
        } else {
            mValueView.setText("");
        }
        return this;
    }

    public LabelValueView setValueHint(int hintResId) {
        mValueView.setHint(hintResId);
        return this;
    }

    public LabelValueView disable() {
        setClickable(false);
        setFocusable(false);
        ViewUtils.removeBackground(this);
        return this;
    }

    /**
     * Registering the listener makes Android mark the view long-clickable; passing null removes
     * the menu but does not reset that flag.
     */
    public LabelValueView canCopyPaste(boolean canCopyPaste) {
        if (canCopyPaste) {
            setOnCreateContextMenuListener(this);
        } else {
            setOnCreateContextMenuListener(null);
        }
        return this;
    }

    public TextView getLabelView() {
        return mLabelView;
    }

    public TextView getValueView() {
        return mValueView;
    }

    public void setMultiline() {
        mIsMultiline = true;
        // Replaces any link mask set from XML or by setAutoLink with web and email links.
        mValueView.setMaxLines(MAX_LINES_WHEN_MULTILINE);
        mValueView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }

    public LabelValueView setAutoLink(int autoLinkMask) {
        mValueView.setAutoLinkMask(autoLinkMask);
        return this;
    }

    public String getValue() {
        return mValueView.getText().toString();
    }

    public String getLabel() {
        return mLabelView.getText().toString();
    }

    /**
     * Turns an empty value into null.
     */
    public String getValueOrNull() {
        String value = getValue();
        return TextUtils.isEmpty(value) ? null : value;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The copy item's title includes the current value. The paste items appear only when
        // Clipboard.paste returns non-null, and each title shows the clipboard text.
        menu.add(0, R.id.menu_copy, 0, getContext().getString(R.string.copy_value, getValue()));
        String clipboardValue = Clipboard.paste(getContext());
        if (clipboardValue != null) {
            menu.add(0, R.id.menu_paste_append, 0, getContext().getString(R.string.paste_append_value, clipboardValue));
            menu.add(0, R.id.menu_paste_overwrite, 0, getContext().getString(R.string.paste_overwrite_value, clipboardValue));
        }
    }

    private boolean isMultiline() {
        // Multiline is judged from the value view's max lines, so setting Integer.MAX_VALUE on it
        // directly also counts as multiline.
        return mValueView.getMaxLines() == MAX_LINES_WHEN_MULTILINE;
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Android calls this while building the context menu, so the info is a snapshot taken at
        // that moment.
        return new LabelValueViewContextMenuInfo(this);
    }

    /**
     * Each call appends a button after the existing children and gives the value view width 0 with
     * weight 1, so the value fills whatever space the buttons leave.
     */
    public void addIconButton(int iconResId, OnClickListener listener) {
        ImageButton button = new ImageButton(getContext(), null, R.attr.imageButtonStyle);
        button.setImageResource(iconResId);
        button.setOnClickListener(listener);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        button.setLayoutParams(lp);
        button.setColorFilter(getResources().getColor(R.color.button_icon_normal));

        // Make value view to take all the horizontal space
        LayoutParams valueLayoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        mValueView.setLayoutParams(valueLayoutParams);
        addView(button);
    }

    public void removeIconButtons() {
        // Treats the first two children as the label and value from the layout and removes
        // everything after them.
        removeViews(2, getChildCount() - 2);
    }

    int getLayoutRes() {
        return R.layout.label_value_view;
    }

    /**
     * Holds a copy of the view's id, value and multiline state, so a handler of the selected item
     * needs no reference to the view.
     */
    public static class LabelValueViewContextMenuInfo implements ContextMenu.ContextMenuInfo {
        public int viewId;
        public String value;
        public boolean isMultiline;

        public LabelValueViewContextMenuInfo(LabelValueView view) {
            viewId = view.getId();
            this.value = view.getValue();
            isMultiline = view.isMultiline();
        }
    }
}
