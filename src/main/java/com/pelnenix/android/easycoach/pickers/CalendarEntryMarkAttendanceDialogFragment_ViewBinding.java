/*
 * Binds the attendance-marking dialog for a calendar entry: a participants list, an
 * add-participants button, a title that doubles as a mark-all toggle, an attendance text, a
 * loading view, a legend trigger, and save and cancel buttons. Views that are both stored and
 * clickable are looked up once, cast for the field, and kept in a view field so unbind can detach
 * their listener. Each of the five listeners calls one fragment method. Calling unbind clears the
 * six fragment fields and all five listeners, and throws if repeated.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryMarkAttendanceDialogFragment_ViewBinding implements Unbinder {
  private CalendarEntryMarkAttendanceDialogFragment target;

  private View view2131624186;

  private View view2131624198;

  private View view2131624201;

  private View view2131624183;

  private View view2131624184;

  public CalendarEntryMarkAttendanceDialogFragment_ViewBinding(
      final CalendarEntryMarkAttendanceDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mParticipantsList = Utils.findRequiredViewAsType(source, R.id.calendarEntryMarkAttendanceList, "field 'mParticipantsList'", ListView.class);
    // Stored as a plain View, so no type check is made. The same reference also receives the
    // add-participants click listener.
    view = Utils.findRequiredView(source, R.id.calendarEntryMarkAttendanceAddParticipants, "field 'mAddParticipantsButton'");
    target.mAddParticipantsButton = view;
    view2131624186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleAddParticipantsClick();
      }
    });
    // The quoted text names both the field and the method, so the error for a missing
    // pickerDialogTitle identifies every member that depends on it.
    view = Utils.findRequiredView(source, R.id.pickerDialogTitle, "field 'mMarkAllView' and method 'handleMarkAllClick'");
    // castView throws if the title view is not a CheckedTextView. The uncast view is still the one
    // kept for listener removal.
    target.mMarkAllView = Utils.castView(view, R.id.pickerDialogTitle, "field 'mMarkAllView'", CheckedTextView.class);
    view2131624198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleMarkAllClick();
      }
    });
    target.mAllAttendanceView = Utils.findRequiredViewAsType(source, R.id.pickerDialogTextView, "field 'mAllAttendanceView'", TextView.class);
    // loadingView gets no listener, so unbind only nulls the field for it.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    view = Utils.findRequiredView(source, R.id.legendTitle, "field 'legendView' and method 'handleLegendDialog'");
    target.legendView = view;
    view2131624201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleLegendDialog();
      }
    });
    // saveButton and cancelButton are only clickable; the fragment holds no field for them.
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'handleSaveClick'");
    view2131624183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'handleCancelClick'");
    view2131624184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    CalendarEntryMarkAttendanceDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParticipantsList = null;
    target.mAddParticipantsButton = null;
    target.mMarkAllView = null;
    target.mAllAttendanceView = null;
    target.loadingView = null;
    target.legendView = null;

    // Listeners are removed in the same order they were installed, though no step depends on that
    // order.
    view2131624186.setOnClickListener(null);
    view2131624186 = null;
    view2131624198.setOnClickListener(null);
    view2131624198 = null;
    view2131624201.setOnClickListener(null);
    view2131624201 = null;
    view2131624183.setOnClickListener(null);
    view2131624183 = null;
    view2131624184.setOnClickListener(null);
    view2131624184 = null;
  }
}
