/*
 * Binds a GroupWorkoutLocationPickerDialogFragment to its layout. A list row tap is routed to
 * onLocationClick with the row position. The simple-location and remove buttons call their
 * handlers. The location list and the simple-location button are also stored on the fragment. Each
 * listened-to view is kept here so unbind can remove its listener; unbind throws if called a
 * second time.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class GroupWorkoutLocationPickerDialogFragment_ViewBinding implements Unbinder {
  private GroupWorkoutLocationPickerDialogFragment target;

  private View view2131624107;

  private View view2131624106;

  private View view2131624108;

  public GroupWorkoutLocationPickerDialogFragment_ViewBinding(
      final GroupWorkoutLocationPickerDialogFragment target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the item-click listener, and the description names
    // both uses so a missing view reports each of them.
    view = Utils.findRequiredView(source, R.id.groupWorkoutLocationPickerList, "field 'mLocationList' and method 'onLocationClick'");
    target.mLocationList = Utils.castView(view, R.id.groupWorkoutLocationPickerList, "field 'mLocationList'", ListView.class);
    view2131624107 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the clicked row's position reaches the fragment; the row view and row id are
        // ignored. Tapping the third row, for example, calls onLocationClick(2).
        target.onLocationClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.groupWorkoutLocationPickerSimpleLocationButton, "field 'mSimpleLocationButton' and method 'handleSimpleLocationCLick'");
    // Assigned as a plain View with no castView, so any view type carrying this id is accepted.
    target.mSimpleLocationButton = view;
    view2131624106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleSimpleLocationCLick();
      }
    });
    view = Utils.findRequiredView(source, R.id.groupWorkoutLocationPickerRemoveButton, "method 'handleRemoveClick'");
    view2131624108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRemoveClick();
      }
    });
  }

  @Override
  public void unbind() {
    GroupWorkoutLocationPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The list's item listener is cleared through the same AdapterView cast used to set it,
    // because OnItemClickListener belongs to AdapterView and not to View.
    target.mLocationList = null;
    target.mSimpleLocationButton = null;

    ((AdapterView<?>) view2131624107).setOnItemClickListener(null);
    view2131624107 = null;
    view2131624106.setOnClickListener(null);
    view2131624106 = null;
    view2131624108.setOnClickListener(null);
    view2131624108 = null;
  }
}
