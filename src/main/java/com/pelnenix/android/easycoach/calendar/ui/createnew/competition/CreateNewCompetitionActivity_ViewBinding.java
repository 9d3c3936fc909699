/*
 * Binds the competition-entry screen's views onto a CreateNewCompetitionActivity. The parent
 * binding first wires the shared calendar-entry views. This class then fills the discipline and
 * priority fields and sends clicks on the discipline row to handleActivityClick. unbind undoes
 * both steps, and afterwards the activity's bound fields are null.
 */
package com.pelnenix.android.easycoach.calendar.ui.createnew.competition;

import android.view.View;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.easycoach.calendar.ui.createnew.CreateNewCalendarEntryActivity_ViewBinding;
import com.pelnenix.android.easycoach.views.LabelValueView;

public class CreateNewCompetitionActivity_ViewBinding extends CreateNewCalendarEntryActivity_ViewBinding {
  private CreateNewCompetitionActivity target;

  private View disciplineView;

  /**
   * Uses the window's decor view as the lookup root, so views are searched across the whole
   * activity layout.
   */
  public CreateNewCompetitionActivity_ViewBinding(CreateNewCompetitionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateNewCompetitionActivity_ViewBinding(final CreateNewCompetitionActivity target,
      View source) {
    // The base binding runs first, so its fields are already set on the activity before the
    // competition-specific lookups below.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.competitionDetailActivity, "field 'mDisciplineView' and method 'handleActivityClick'");
    target.mDisciplineView = Utils.castView(view, R.id.competitionDetailActivity, "field 'mDisciplineView'", LabelValueView.class);
    // Kept only so unbind can detach the click listener later.
    disciplineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleActivityClick();
      }
    });
    target.mPriorityLabel = Utils.findRequiredViewAsType(source, R.id.competitionDetailPriorityLabel, "field 'mPriorityLabel'", LabelValueView.class);
    target.mPrioritySpinner = Utils.findRequiredViewAsType(source, R.id.competitionDetailPriority, "field 'mPrioritySpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    CreateNewCompetitionActivity target = this.target;
    // A second unbind fails here because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDisciplineView = null;
    target.mPriorityLabel = null;
    target.mPrioritySpinner = null;

    disciplineView.setOnClickListener(null);
    disciplineView = null;

    // Called last, after this class has detached its own listener, so the base binding releases
    // its views afterwards.
    super.unbind();
  }
}
