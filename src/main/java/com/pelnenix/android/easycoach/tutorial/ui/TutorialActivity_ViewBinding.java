/*
 * Binds a TutorialActivity to its header text, its item container and two buttons, and wires each
 * button's debounced click to handlePrimaryButtonClick or handleSecondaryButtonClick. The
 * single-argument constructor searches the window's decor view, so the layout must already be set
 * on the activity when it runs. All four lookups are required, so a missing id or the wrong widget
 * type stops construction. unbind clears the view fields and then detaches both click listeners,
 * and it can run only once.
 */
package com.pelnenix.android.easycoach.tutorial.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  private View primaryClickView;

  private View secondaryClickView;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // The decor view covers the whole window, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.tutorialHeader, "field 'mHeaderView'", TextView.class);
    target.mItemContainer = Utils.findRequiredViewAsType(source, R.id.tutorialItemContainer, "field 'mItemContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.tutorialPrimaryButton, "field 'mPrimaryButton' and method 'handlePrimaryButtonClick'");
    // castView checks that the found view is a Button and throws if it is not. The same view
    // object is kept in primaryClickView for unbind.
    target.mPrimaryButton = Utils.castView(view, R.id.tutorialPrimaryButton, "field 'mPrimaryButton'", Button.class);
    primaryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePrimaryButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tutorialSecondaryButton, "field 'mSecondaryButton' and method 'handleSecondaryButtonClick'");
    target.mSecondaryButton = Utils.castView(view, R.id.tutorialSecondaryButton, "field 'mSecondaryButton'", Button.class);
    secondaryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSecondaryButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderView = null;
    target.mItemContainer = null;
    target.mPrimaryButton = null;
    target.mSecondaryButton = null;

    primaryClickView.setOnClickListener(null);
    primaryClickView = null;
    secondaryClickView.setOnClickListener(null);
    secondaryClickView = null;
  }
}
