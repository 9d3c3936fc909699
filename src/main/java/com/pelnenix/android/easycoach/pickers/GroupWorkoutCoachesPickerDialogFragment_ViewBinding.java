/*
 * Extends the CalendarEntryManagersPickerDialogFragment binding for
 * GroupWorkoutCoachesPickerDialogFragment. It adds the title and the two label TextViews of the
 * calendar-entry-managers picker layout on top of whatever the parent binds. Binding runs parent
 * first; unbinding runs child first.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupWorkoutCoachesPickerDialogFragment_ViewBinding extends CalendarEntryManagersPickerDialogFragment_ViewBinding {
  private GroupWorkoutCoachesPickerDialogFragment target;

  public GroupWorkoutCoachesPickerDialogFragment_ViewBinding(
      GroupWorkoutCoachesPickerDialogFragment target, View source) {
    // The parent binds its fields and listeners first, so the three text views below are looked up
    // in the same source afterwards.
    super(target, source);
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.calendarEntryManagersPickerTitle, "field 'mTitleView'", TextView.class);
    target.mRemoveLabelView = Utils.findRequiredViewAsType(source, R.id.calendarEntryManagersPickerRemoveLabel, "field 'mRemoveLabelView'", TextView.class);
    target.mSelectLabelView = Utils.findRequiredViewAsType(source, R.id.calendarEntryManagersPickerAddLabel, "field 'mSelectLabelView'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupWorkoutCoachesPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRemoveLabelView = null;
    target.mSelectLabelView = null;

    // This class's fields are cleared before delegating. The parent keeps its own target
    // reference, so it runs its own already-cleared check and releases the views it bound.
    super.unbind();
  }
}
