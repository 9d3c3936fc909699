/*
 * Binds the bar container and the title text of a WorkoutAbilityGeneralSpecificView and clears
 * them on unbind. The two lookups throw at construction if either id is missing or has the wrong
 * type. A second unbind throws because the target is already cleared.
 */
package com.pelnenix.android.easycoach.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class WorkoutAbilityGeneralSpecificView_ViewBinding implements Unbinder {
  private WorkoutAbilityGeneralSpecificView target;

  public WorkoutAbilityGeneralSpecificView_ViewBinding(WorkoutAbilityGeneralSpecificView target) {
    this(target, target);
  }

  public WorkoutAbilityGeneralSpecificView_ViewBinding(WorkoutAbilityGeneralSpecificView target,
      View source) {
    this.target = target;

    // mBarContainer must be a LinearLayout; any other ViewGroup at this id fails the type check.
    target.mBarContainer = Utils.findRequiredViewAsType(source, R.id.workoutAbilityViewBarContainer, "field 'mBarContainer'", LinearLayout.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.workoutAbilityGeneralSpecificTitle, "field 'mTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    WorkoutAbilityGeneralSpecificView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarContainer = null;
    target.mTitleText = null;
  }
}
