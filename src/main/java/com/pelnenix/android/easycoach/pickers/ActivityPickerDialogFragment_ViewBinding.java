/*
 * Attaches the views of an activity picker dialog's layout to the fragment's fields and sends
 * clicks on the show-all button to the fragment's handler. The constructor looks up each view by
 * id under the given root and throws if any is absent. Calling unbind later undoes every
 * assignment, and it may run only once per binding.
 */
package com.pelnenix.android.easycoach.pickers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;
import com.pelnenix.android.library.views.ClearableEditText;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ActivityPickerDialogFragment_ViewBinding implements Unbinder {
  private ActivityPickerDialogFragment target;

  /**
   * Kept only so unbind can remove the click listener installed below. That listener holds the
   * fragment through the final constructor parameter, not through the target field.
   */
  private View view2131624177;

  public ActivityPickerDialogFragment_ViewBinding(final ActivityPickerDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing under source or the view is not of the requested
    // class. The quoted text names the dependent member in that error.
    target.mAllActivitiesList = Utils.findRequiredViewAsType(source, R.id.activityPickerStickyList, "field 'mAllActivitiesList'", StickyListHeadersListView.class);
    target.mFrequentActivitiesList = Utils.findRequiredViewAsType(source, R.id.activityPickerFrequentList, "field 'mFrequentActivitiesList'", ListView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.activityPickerSearch, "field 'mSearchView'", ClearableEditText.class);
    target.mAllActivitiesLayout = Utils.findRequiredViewAsType(source, R.id.activityPickerAllLayout, "field 'mAllActivitiesLayout'", ViewGroup.class);
    target.mPopularActivitiesLayout = Utils.findRequiredViewAsType(source, R.id.activityPickerPopularLayout, "field 'mPopularActivitiesLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.activityPickerShowAllButton, "method 'handleShowAllActivitiesClick'");
    view2131624177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleShowAllActivitiesClick();
      }
    });
  }

  @Override
  public void unbind() {
    ActivityPickerDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes any later unbind call hit the exception above instead of clearing
    // fields a second time.
    this.target = null;

    target.mAllActivitiesList = null;
    target.mFrequentActivitiesList = null;
    target.mSearchView = null;
    target.mAllActivitiesLayout = null;
    target.mPopularActivitiesLayout = null;

    // Removing the listener ends the view's hold on the fragment, which clearing target alone does
    // not reach, because the listener captured the fragment directly.
    view2131624177.setOnClickListener(null);
    view2131624177 = null;
  }
}
