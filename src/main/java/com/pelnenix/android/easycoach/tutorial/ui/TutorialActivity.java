/*
 * Base screen for step-by-step tutorials: it binds a header, an item container and two buttons,
 * asks the subclass for their texts and for the list of steps, and renders one item view per step.
 * Subclasses supply content and click behaviour through the abstract hooks. Every hook except the
 * click ones is called from onCreate, so these run inside a subclass's super.onCreate call, before
 * any of the subclass's own onCreate code.
 */
package com.pelnenix.android.easycoach.tutorial.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.activities.EasyCoachBaseActivity;
import com.pelnenix.android.easycoach.tutorial.data.TutorialItem;

import java.util.ArrayList;
import java.util.List;

public abstract class TutorialActivity extends EasyCoachBaseActivity {

    protected TextView mHeaderView;
    protected ViewGroup mItemContainer;
    protected Button mPrimaryButton;
    protected Button mSecondaryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHeaderView = findViewById(R.id.tutorialHeader);
        mItemContainer = findViewById(R.id.tutorialItemContainer);
        mPrimaryButton = findViewById(R.id.tutorialPrimaryButton);
        mSecondaryButton = findViewById(R.id.tutorialSecondaryButton);

        mPrimaryButton.setOnClickListener(v -> this.handlePrimaryButtonClick());
        mSecondaryButton.setOnClickListener(v -> this.handleSecondaryButtonClick());

        mHeaderView.setText(getHeaderRes());
        mPrimaryButton.setText(getPrimaryButtonLabelRes());
        mSecondaryButton.setText(getSecondaryButtonLabelRes());

        // Items are shown in list order, not sorted by getOrder. The item whose order equals the
        // list size is flagged as last; for example, with four items only the one numbered 4 gets
        // the highlight.
        List<TutorialItem> tutorialItems = new ArrayList<>();
        populateItems(tutorialItems);
        mItemContainer.removeAllViews();
        for (TutorialItem item : tutorialItems) {
            TutorialItemView itemView = new TutorialItemView(this);
            itemView.setTutorialItem(item, item.getOrder() == tutorialItems.size());
            mItemContainer.addView(itemView);
        }
    }

    protected abstract int getHeaderRes();

    protected abstract int getPrimaryButtonLabelRes();

    protected abstract int getSecondaryButtonLabelRes();

    protected abstract void populateItems(List<TutorialItem> tutorialItems);

    protected abstract void onPrimaryButtonClick();

    protected abstract void onSecondaryButtonClick();

    /**
     * Clicks reach the abstract hooks through these overridable methods, so a subclass can wrap
     * the hook call.
     */
    protected void handlePrimaryButtonClick() {
        onPrimaryButtonClick();
    }

    protected void handleSecondaryButtonClick() {
        onSecondaryButtonClick();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_tutorial;
    }
}
