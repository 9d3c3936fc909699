/*
 * Binds the recipient picker used to message a calendar entry's participants: a subtitle, a send
 * button, an all check box, three status check boxes, a contacts check box and a cancel button.
 * The send, all and cancel views get debounced click listeners. The going, declined and no-status
 * boxes each get a checked-change listener that calls the same handleCheckedChange. The
 * constructor throws unless every view is found, and unbind clears the seven fragment fields and
 * detaches all six listeners, once.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class CalendarEntryMessagingRecipientsPicker_ViewBinding implements Unbinder {
  private CalendarEntryMessagingRecipientsPicker target;

  /**
   * There is one field per view that received a listener. The contacts check box has none, so it
   * has no field here.
   */
  private View view2131624218;

  private View view2131624202;

  private View view2131624203;

  private View view2131624204;

  private View view2131624205;

  private View view2131624184;

  public CalendarEntryMessagingRecipientsPicker_ViewBinding(
      final CalendarEntryMessagingRecipientsPicker target, View source) {
    this.target = target;

    View view;
    target.mSubtitleView = Utils.findRequiredViewAsType(source, R.id.calendarEntryMessagingSubtitle, "field 'mSubtitleView'", TextView.class);
    // setButton is found once, stored as a TextView for the fragment, and given the send handler.
    view = Utils.findRequiredView(source, R.id.setButton, "field 'mSetButton' and method 'handleSendClick'");
    target.mSetButton = Utils.castView(view, R.id.setButton, "field 'mSetButton'", TextView.class);
    view2131624218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleSendClick();
      }
    });
    // The all box reacts through a click listener, so handleCheckAllClick runs on clicks but not
    // when code calls setChecked on it.
    view = Utils.findRequiredView(source, R.id.calendarEntryMessagingRecipientsAll, "field 'mAllCheckBox' and method 'handleCheckAllClick'");
    target.mAllCheckBox = Utils.castView(view, R.id.calendarEntryMessagingRecipientsAll, "field 'mAllCheckBox'", CheckBox.class);
    view2131624202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleCheckAllClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendarEntryMessagingRecipientsGoing, "field 'mGoingCheckBox' and method 'handleCheckedChange'");
    target.mGoingCheckBox = Utils.castView(view, R.id.calendarEntryMessagingRecipientsGoing, "field 'mGoingCheckBox'", CheckBox.class);
    // Not debounced. Android calls this whenever the checked state changes, including from
    // setChecked in code, so a handler that sets these boxes can trigger handleCheckedChange
    // again. The isChecked value is dropped, and the handler receives no state.
    view2131624203 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.handleCheckedChange();
      }
    });
    // Same listener shape as the going box. All three status boxes feed one handler, which is not
    // told which box changed.
    view = Utils.findRequiredView(source, R.id.calendarEntryMessagingRecipientsDeclined, "field 'mDeclinedCheckBox' and method 'handleCheckedChange'");
    target.mDeclinedCheckBox = Utils.castView(view, R.id.calendarEntryMessagingRecipientsDeclined, "field 'mDeclinedCheckBox'", CheckBox.class);
    view2131624204 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.handleCheckedChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendarEntryMessagingRecipientsNoStatus, "field 'mNoStatusCheckBox' and method 'handleCheckedChange'");
    target.mNoStatusCheckBox = Utils.castView(view, R.id.calendarEntryMessagingRecipientsNoStatus, "field 'mNoStatusCheckBox'", CheckBox.class);
    view2131624205 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.handleCheckedChange();
      }
    });
    // No listener is installed for the contacts box, so this binding never calls the fragment when
    // it changes.
    target.mContactsCheckBox = Utils.findRequiredViewAsType(source, R.id.calendarEntryMessagingRecipientsContacts, "field 'mContactsCheckBox'", CheckBox.class);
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
    CalendarEntryMessagingRecipientsPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubtitleView = null;
    target.mSetButton = null;
    target.mAllCheckBox = null;
    target.mGoingCheckBox = null;
    target.mDeclinedCheckBox = null;
    target.mNoStatusCheckBox = null;
    target.mContactsCheckBox = null;

    // Each listener is removed through the setter matching how it was installed. The three status
    // boxes need the CompoundButton cast because their fields are typed View.
    view2131624218.setOnClickListener(null);
    view2131624218 = null;
    view2131624202.setOnClickListener(null);
    view2131624202 = null;
    ((CompoundButton) view2131624203).setOnCheckedChangeListener(null);
    view2131624203 = null;
    ((CompoundButton) view2131624204).setOnCheckedChangeListener(null);
    view2131624204 = null;
    ((CompoundButton) view2131624205).setOnCheckedChangeListener(null);
    view2131624205 = null;
    view2131624184.setOnClickListener(null);
    view2131624184 = null;
  }
}
