/*
 * Binds the club search screen's views onto a SearchClubFragment: a search field, an expandable
 * club list, their containers, and a button that calls showMainClubsList. Only that button gets a
 * click listener, so unbind nulls the seven view fields and removes a single listener.
 */
package com.pelnenix.android.easycoach.finder.ui.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnenix.android.easycoach.R;

public class SearchClubFragment_ViewBinding implements Unbinder {
  private SearchClubFragment target;

  private View view7f0804a9;

  public SearchClubFragment_ViewBinding(final SearchClubFragment target, View source) {
    this.target = target;

    View view;
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.searchClubSearchView, "field 'mSearchView'", EditText.class);
    target.mMainClubsList = Utils.findRequiredViewAsType(source, R.id.searchClubMainClubsList, "field 'mMainClubsList'", ExpandableListView.class);
    // findRequiredView without a type returns a plain View, so these containers are kept as View
    // and no cast can fail.
    target.mMainListContainer = Utils.findRequiredView(source, R.id.searchClubMainClubsListContainer, "field 'mMainListContainer'");
    view = Utils.findRequiredView(source, R.id.searchClubMainListExpandButton, "field 'mMainListExpandButton' and method 'showMainClubsList'");
    // The expand button is stored uncast, as the same View instance that receives the listener
    // below.
    target.mMainListExpandButton = view;
    view7f0804a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showMainClubsList();
      }
    });
    target.mMarkerListContainer = Utils.findRequiredViewAsType(source, R.id.searchClubMarkerClubsListContainer, "field 'mMarkerListContainer'", ViewGroup.class);
    target.mMainListExpandButtonContainer = Utils.findRequiredViewAsType(source, R.id.searchClubMainListExpandButtonContainer, "field 'mMainListExpandButtonContainer'", ViewGroup.class);
    target.mSearchViewContainer = Utils.findRequiredView(source, R.id.searchClubSearchContainer, "field 'mSearchViewContainer'");
  }

  @Override
  public void unbind() {
    SearchClubFragment target = this.target;
    // Throws on a second call, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchView = null;
    target.mMainClubsList = null;
    target.mMainListContainer = null;
    target.mMainListExpandButton = null;
    target.mMarkerListContainer = null;
    target.mMainListExpandButtonContainer = null;
    target.mSearchViewContainer = null;

    view7f0804a9.setOnClickListener(null);
    view7f0804a9 = null;
  }
}
