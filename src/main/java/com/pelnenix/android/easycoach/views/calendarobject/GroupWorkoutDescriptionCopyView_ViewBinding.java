/*
 * Binds the workout description copy view: a required title TextView, a required HtmlTextView for
 * the description, and a required copy button whose clicks go to handleCopyClick. The button view
 * is kept in copyButtonView so unbind can remove its listener after clearing the target's fields.
 */
package com.pelnenix.android.easycoach.views.calendarobject;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class GroupWorkoutDescriptionCopyView_ViewBinding implements Unbinder {
  private GroupWorkoutDescriptionCopyView target;

  private View copyButtonView;

  public GroupWorkoutDescriptionCopyView_ViewBinding(GroupWorkoutDescriptionCopyView target) {
    this(target, target);
  }

  public GroupWorkoutDescriptionCopyView_ViewBinding(final GroupWorkoutDescriptionCopyView target,
      View source) {
    this.target = target;

    View view;
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionViewTitle, "field 'mTitleView'", TextView.class);
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.workoutDescriptionViewDescription, "field 'mDescriptionView'", HtmlTextView.class);
    // One lookup serves both the field and the click binding, so the error message names both.
    view = Utils.findRequiredView(source, R.id.workoutDescriptionViewCopy, "field 'mCopyButton' and method 'handleCopyClick'");
    // Cast separately, so a view with this id that is not a Button throws with the field name.
    target.mCopyButton = Utils.castView(view, R.id.workoutDescriptionViewCopy, "field 'mCopyButton'", Button.class);
    copyButtonView = view;
    // Debounced. The listener captures the final target parameter, so the target stays reachable
    // from the button until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleCopyClick();
      }
    });
  }

  @Override
  public void unbind() {
    GroupWorkoutDescriptionCopyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mDescriptionView = null;
    target.mCopyButton = null;

    // No null check is needed here: the constructor either sets copyButtonView or throws.
    copyButtonView.setOnClickListener(null);
    copyButtonView = null;
  }
}
